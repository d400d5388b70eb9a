package app.reflect

/** A reader session failed while a card reader or GATT callback was using it; a fatal one ends the session. */
class ReaderRuntimeException @JvmOverloads constructor(message: String?, val fatal: Boolean = false) :
    RuntimeException(message)
