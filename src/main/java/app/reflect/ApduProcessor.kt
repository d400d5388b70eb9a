/*
 * Sends APDU commands as bytes through a Seos session built on first use, passing failure status
 * words to a StatusWordHandler. Construction casts the keys to ConnectionSession to build a
 * ReaderSessionWrapper, and starts it only if an opened event exists. Closing stops pending work,
 * closes the session, then attaches the wrapper and posts any closed event.
 */
package app.reflect

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.StatusWord

class ApduProcessor(
    keys: MobileKeys,
    val eventProvider: ConnectionEventProvider,
    private val readerContext: ReaderContext,
) : ReaderSession {
    /**
     * Built by the first close, isSessionOpen or transmit call, so closing an unused processor
     * creates a session just to close it.
     */
    private val lazySession: Lazy<SeosReaderSession> =
        lazy { SeosReaderSession(keys, readerContext) }
    private val observer: ReaderSessionWrapper

    init {
        observer = (keys as ConnectionSession)
            .apiClient
            .let { ReaderSessionWrapper(it) }

        eventProvider.openedEvent()?.let {
            observer.start()
            eventProvider.eventLogger().post(it)
        }
    }

    private fun seosSession(): SeosReaderSession = lazySession.value

    override fun close() {
        eventProvider.stopPending()
        seosSession().close()
        eventProvider.closedEvent()?.let {
            eventProvider.attachObserver(observer)
            eventProvider.eventLogger().post(it)
        }
    }

    override fun isSessionOpen(): Boolean = seosSession().isOpen()

    override fun process(command: ApduCommand): ApduResult = command.toBytes().let {
        transmit(it)
    }

    fun transmit(apdu: ByteArray): ApduResult {
        val handler = StatusWordHandler(this)

        return try {
            seosSession()
                .transmitApdu(apdu)
                .also {
                    val sw = it.status

                    // Only statuses other than NO_ERROR reach the handler, and the reply bytes are
                    // returned either way.
                    if (sw != StatusWord.NO_ERROR) handler.invoke(sw)
                }
                .let { ApduResult(it.bytes) }

        } catch (e: Exception) {
            // Exceptions never escape: a ReaderSessionException's status word is both returned and
            // handled, while any other failure returns FILE_NOT_FOUND bytes yet reports UNKNOWN to
            // the handler.
            val sw = (e as? ReaderSessionException)?.statusWord()
            val bytes = (sw ?: StatusWord.FILE_NOT_FOUND).toBytes()
            eventProvider.stopPending()
            handler.invoke(sw ?: StatusWord.UNKNOWN)
            ApduResult(bytes)
        }
    }
}
