/*
 * Runs Runnables one at a time on its own HandlerThread, either now, after a delay or at an
 * uptime. Each task is posted inside a wrapper. The wrapper counts running tasks for isBusy, and
 * once the task ends it drops its map entry unless another post of the same task is still pending.
 * The wrapped map ties each caller's Runnable to one wrapper, so cancel, removeTask,
 * removeCallbacks, hasPending and isQueued can find the posted message from the original Runnable.
 * Posting and removal hold the instance lock while they touch the map.
 */
package app.reflect

import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import java.util.concurrent.atomic.AtomicInteger

/**
 * The BLE worker: runs its tasks one after another on its own thread, now or later.
 */
class ActionQueue @JvmOverloads constructor(name: String = "ActionQueue") : BleContext {
    private val thread = HandlerThread(name).apply { start() }
    private val handler = Handler(thread.looper)
    private val running = AtomicInteger()

    /** Whether a task is running or waiting to run. */
    val isBusy: Boolean
        get() = running.get() > 0 || handler.hasMessages(0)

    fun enqueue(task: Runnable) {
        post(task)
    }

    private fun wrap(task: Runnable) = Runnable {
        running.incrementAndGet()
        try {
            task.run()
        } finally {
            running.decrementAndGet()
            release(task)
        }
    }

    @Synchronized
    private fun release(task: Runnable) {
        // Returns when the entry is already gone, for example after removeCallbacks removed it
        // while this wrapper was running.
        val w = wrapped[task] ?: return
        // A task posted twice shares one wrapper. After its first run the second post is still
        // queued, so the entry stays until the last run ends.
        if (!handler.hasCallbacks(w)) wrapped.remove(task)
    }

    private val wrapped = HashMap<Runnable, Runnable>()

    @Synchronized
    private fun wrapped(task: Runnable): Runnable = wrapped.getOrPut(task) { wrap(task) }

    @Synchronized
    override fun post(runnable: Runnable): Boolean = handler.post(wrapped(runnable))

    @Synchronized
    override fun postDelayed(runnable: Runnable, lng: Long): Boolean = handler.postDelayed(wrapped(runnable), lng)

    @Synchronized
    override fun postAtTime(runnable: Runnable, lng: Long): Boolean = handler.postAtTime(wrapped(runnable), lng)

    override fun cancel(runnable: Runnable): Boolean = removeCallbacks(runnable)

    override fun removeTask(runnable: Runnable): Boolean = removeCallbacks(runnable)

    @Synchronized
    override fun removeCallbacks(runnable: Runnable): Boolean {
        // Removing the entry first means a wrapper that is already running finds nothing in
        // release. handler.removeCallbacks drops every pending post of this wrapper, not just one.
        val w = wrapped.remove(runnable) ?: return false
        handler.removeCallbacks(w)
        return true
    }

    @Synchronized
    override fun hasPending(runnable: Runnable): Boolean = wrapped[runnable]?.let { handler.hasCallbacks(it) } ?: false

    override fun isQueued(runnable: Runnable): Boolean = hasPending(runnable)

    /** The queue itself is ready while its thread runs; it does not follow connections or scans. */
    override fun isBleReady(): Boolean = thread.isAlive

    override fun isConnected(): Boolean = false

    override fun isScanning(): Boolean = false

    fun uptimeMillis(): Long = SystemClock.uptimeMillis()

    companion object {
        @JvmStatic
        fun factory(name: String): ActionQueue = ActionQueue(name)
    }
}
