package app.reflect

/**
 * A BLE session's transport: it carries the APDU exchange with one reader over the connection,
 * fragment by fragment.
 */
interface MtuListener {
    /** Starts a session with the reader; false if it cannot be started. */
    fun connect(peer: Any): Boolean

    fun onMtuUpdated(mtu: Int)

    fun beginReceive()

    fun receive(data: ByteArray)

    fun hasPendingPayload(): Boolean

    fun pendingPayload(): ByteArray

    fun release()
}
