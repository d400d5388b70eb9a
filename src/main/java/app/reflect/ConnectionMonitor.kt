package app.reflect

/** Follows whether the central controller is connected to a reader. */
class ConnectionMonitor {
    /**
     * Volatile, so a change made on one thread is seen by readers on others.
     */
    @Volatile
    var connected: Boolean = false
}
