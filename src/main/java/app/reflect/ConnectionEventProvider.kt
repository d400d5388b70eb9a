package app.reflect

import com.assaabloy.seos.access.apdu.StatusWord

/**
 * The side of a reader connection that reports it: the events for its opening, its status words and
 * its closing, and the event bus they go to.
 */
interface ConnectionEventProvider {
    /**
     * The events are nullable, so a provider may have none for a step.
     */
    fun openedEvent(): Any?
    fun closedEvent(): Any?
    fun statusEvent(word: StatusWord): Any?

    /** Called with the session's observer when the connection's session is over. */
    fun attachObserver(session: ReaderSessionWrapper)

    /**
     * The bus that the opening, status and closing events are sent to.
     */
    fun eventLogger(): EventLogger

    /** Drops what was still pending for the connection; nothing is pending by default. */
    fun stopPending() {}

    /** The connection failed; nothing more to do by default. */
    fun onError() {}
}
