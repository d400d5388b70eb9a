/*
 * Starts a tick that calls evict(null) and then posts itself again one interval later on the BLE
 * context; stop clears the flag and removes the pending tick, ending the chain.
 */
package app.reflect

/** Hands its evictable a tick every interval on the BLE thread while it runs. */
class ScanScheduler<T>(
    private val bleContext: BleContext,
    private val evictable: Evictable<T>,
    private val intervalMillis: Long
) {
    @Volatile
    private var running = false

    private val tick: Runnable = object : Runnable {
        override fun run() {
            if (running) {
                evictable.evict(null)
                bleContext.postDelayed(this, intervalMillis)
            }
        }
    }

    fun start() {
        // A second start while running would otherwise post a second tick chain and double the
        // eviction rate.
        if (!running) {
            running = true
            bleContext.postDelayed(tick, intervalMillis)
        }
    }

    fun stop() {
        running = false
        bleContext.removeCallbacks(tick)
    }

    fun cancel() = stop()
}
