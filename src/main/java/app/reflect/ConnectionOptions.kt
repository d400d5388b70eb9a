package app.reflect

/** How a BLE connection to a reader is made and timed. */
interface ConnectionOptions {
    /**
     * Plain Ints with no unit fixed here; the implementation sets what they mean.
     */
    val apduFragmentTimeout: Int
    val apduTimeout: Int
    val connectionPriority: Int
    val connectionTimeout: Int
    val disconnectionTimeout: Int
    /**
     * The bytes sent as the payload of the end of a transmission.
     */
    val eotPayload: ByteArray
    val thresholdLevel: Int

    fun autoConnect(): Boolean
    fun shouldNegotiateMtu(): Boolean
    fun transportFlags(): Int
    fun physicalFlags(): Int

    /** When a connection asks for its connection priority: once connected (A), or with the GATT request (B). */
    enum class WriteMode { MODE_A, MODE_B }
}
