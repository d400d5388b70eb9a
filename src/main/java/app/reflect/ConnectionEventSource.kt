/*
 * Builds network connection events tagged with the fixed connection id given at construction, and
 * hands back the event logger it was given.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.network.NetworkConnectionEvent
import com.assaabloy.seos.access.apdu.StatusWord

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ConnectionEventSource(
    val connectionId: String,
    val handler: EventLogger
) : ConnectionEventProvider {
    val logger: Logger = LoggerFactory.getLogger(ConnectionEventSource::class.java)!!

    override fun eventLogger(): EventLogger = handler
    
    /**
     * Maps the APDU status word to a reader connection info type and wraps it in a connection-info
     * event.
     */
    override fun statusEvent(statusWord: StatusWord): NetworkConnectionEvent {
        return NetworkConnectionEvent.connectionInfo(
            connectionId,
            ReaderConnectionInfoType.fromStatusWord(statusWord)
        )
    }
    
    override fun openedEvent(): NetworkConnectionEvent {
        return NetworkConnectionEvent.connectionOpened(connectionId)
    }
    
    override fun closedEvent(): NetworkConnectionEvent {
        return NetworkConnectionEvent.connectionClosed(connectionId)
    }
    
    /**
     * Only tells the observer it is attached; no reference to the observer is kept.
     */
    override fun attachObserver(observer: ReaderSessionWrapper) {

        observer.onAttached()
    }
}
