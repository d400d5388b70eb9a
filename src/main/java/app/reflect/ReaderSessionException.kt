package app.reflect

import com.assaabloy.seos.access.apdu.StatusWord

/** A reader session failed; the status word is the answer the reader gets for it. */
class ReaderSessionException(message: String, cause: Throwable?, private val statusWord: StatusWord) :
    Exception(message, cause) {

    /**
     * No cause, but the reader still gets the given status word.
     */
    constructor(message: String, statusWord: StatusWord) : this(message, null, statusWord)

    fun statusWord(): StatusWord = statusWord
}
