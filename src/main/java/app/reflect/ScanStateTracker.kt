package app.reflect

/** Follows whether the central scan is running, for the controller that owns it. */
class ScanStateTracker {
    /**
     * Volatile, so a change made on one thread is seen on others.
     */
    @Volatile
    var scanning: Boolean = false
}
