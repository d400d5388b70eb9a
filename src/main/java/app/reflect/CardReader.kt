package app.reflect

/**
 * A card that a reader talks to: it is connected, exchanges APDUs, and can be copied for a new
 * connection.
 */
interface CardReader {
    fun getBufferSize(): Int
    fun isOpen(): Boolean
    /**
     * Nullable, so a caller must handle a connect that yields no bytes.
     */
    fun connect(): ByteArray?
    fun getAtr(): String?
    fun transceive(bytes: ByteArray): ByteArray
    fun isReopenNeeded(): Boolean
    fun copy(): CardReader
}
