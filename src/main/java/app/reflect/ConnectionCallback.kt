package app.reflect

/** Hears how the peripheral's advertising connection fares. */
interface ConnectionCallback {
    /**
     * Connection calls onConnecting from open, and onConnected once advertising starts.
     */
    fun onConnecting()
    fun onConnected()
    fun onDisconnecting()
    fun onPaused()
    fun onIdle()
    fun onEnd()
}
