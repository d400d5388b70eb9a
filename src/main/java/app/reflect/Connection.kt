/*
 * Tracks whether the subclass's advertising runs and reports each change to the callback. open
 * starts it only when it is available and not already running. close and disconnect stop it and
 * report an end or a pause. The subclass reports advertising and broadcast results through the
 * protected methods, which set the two flags that isActive reads.
 */
package app.reflect

import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * The phone's side of a peripheral connection: it advertises while it runs and tells its callback
 * how that goes.
 */
abstract class Connection(
    private val bleContext: BleContext,
    private val context: Context,
    private val settings: ConnectionSettings,
    private val callback: ConnectionCallback
) {
    /**
     * Set from the result of start, so a failed start leaves it false and open can be tried again.
     */
    var isRunning = false
        private set
    private var connectable = false
    private var timed = false

    abstract fun start(): Boolean
    abstract fun stop(): Boolean
    abstract fun isAvailable(): Boolean

    fun context(): Context = context

    fun settings(): ConnectionSettings = settings

    fun bluetoothManager(): BluetoothManager? = context.getSystemService(BluetoothManager::class.java)

    /**
     * Running is not enough: either the connectable advertising or the timed broadcast must also
     * have started.
     */
    fun isActive(): Boolean = isRunning && (connectable || timed)

    fun open() {
        if (!isRunning && isAvailable()) {
            callback.onConnecting()
            isRunning = start()
        }
    }

    fun close() {
        if (isRunning) {
            stop()
            isRunning = false
            callback.onEnd()
        }
    }

    fun disconnect() {
        if (isRunning) {
            callback.onDisconnecting()
            stop()
            isRunning = false
            callback.onPaused()
        }
    }

    protected fun onAdvertisingStarted() {
        connectable = true
        callback.onConnected()
    }

    protected fun onAdvertisingFailed() {
        connectable = false
    }

    protected fun onBroadcastStarted() {
        timed = true
    }

    protected fun onBroadcastFailed() {
        timed = false
    }

    protected fun finishConnectable() {
        connectable = false
    }

    protected fun finishTimed() {
        timed = false
    }

    /** The advertising ran its time: it stops until it is opened again. */
    protected fun notifyFinished() {
        stop()
        isRunning = false
        callback.onIdle()
    }
}
