package app.reflect

/** The context a reader session runs in, as reported with its errors. */
enum class ReaderContext {
    DEFAULT;

    /**
     * The payload is the constant's name, so renaming DEFAULT changes what is reported.
     */
    fun toPayload(): String = name
}
