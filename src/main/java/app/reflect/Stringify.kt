package app.reflect

/** A one-line description of a value; for an error its class and message. */
object Stringify {
    @JvmStatic
    fun of(value: Any?): String =
        if (value is Throwable) value.javaClass.simpleName + ": " + value.message else value.toString()
}
