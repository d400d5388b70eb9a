package app.reflect

/**
 * Raw key bytes with the parameters they are to be read with.
 */
interface KeyDataSource {
    /**
     * Either value may be null, so check both before reading.
     */
    val bytes: ByteArray?
    val params: Params?

    class Params
}
