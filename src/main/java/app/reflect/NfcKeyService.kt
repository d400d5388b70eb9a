/*
 * Answers NFC reader commands through host card emulation, passing each command to a mobile key
 * session and returning its reply. The first command of an attempt takes ownership of the key
 * configuration, adds one to a shared attempt counter and opens a new session. After each reply a
 * timeout is armed that runs onDeactivation unless another command arrives first. onDeactivation
 * gives up ownership and closes the session. It either resets the counter once the required number
 * of transactions is reached or schedules finishAttempt on a shared main-thread handler.
 */
package app.reflect

import android.nfc.cardemulation.HostApduService
import com.assaabloy.mobilekeys.api.hce.HceConnectionEvent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.seos.access.apdu.StatusWord
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal open class NfcKeyService :
    HostApduService(),
    ConnectionEventProvider {
    private val logger: Logger = LoggerFactory.getLogger(NfcKeyService::class.java)
    private lateinit var nfcSession: ApduProcessor
    /**
     * Holds the per-command timeout; every callback on it is cleared before each transmission and
     * on deactivation, so at most one timeout is pending.
     */
    private val handler = Handler()
    /**
     * Stays -1 until the system reports a deactivation; the value is carried in the closed events.
     */
    private var deactivationReason = -1
    override fun onCreate() {
        super.onCreate()
    }

    override fun onDeactivated(reason: Int) {
        deactivationReason = reason
        onDeactivation()
    }

    override fun processCommandApdu(commandApdu: ByteArray, extras: Bundle?): ByteArray? {
        if (!shouldAttemptNfc()) return null
        // Only the first command of an attempt gets here, since later ones find this service
        // already owning the configuration; if ownership can't be taken, no reply is sent.
        if (!keyConfiguration().isOwner(this)) {
            if (!keyConfiguration().acquire(this)) return null
            attemptCount++
            sharedHandler().removeCallbacksAndMessages(null)
            nfcSession = createSession()
        }
        handler.removeCallbacksAndMessages(null)
        val response = nfcSession.transmit(commandApdu).toBytes()
        // Without a further command within the timeout the attempt is handled like a deactivation
        handler.postDelayed(this::onDeactivation, timeoutMillis())
        return response
    }

    override fun attachObserver(session: ReaderSessionWrapper) {
        // The reader is disconnected only once the counter reaches the required number of
        // transactions.
        if (attemptCount == requiredTransactions()) {
            session.disconnect()
        }
    }

    private fun readerSession(): ReaderSessionWrapper {
        return ReaderSessionWrapper((mobileKeys() as ConnectionSession).createDiagnostics())
    }

    override fun statusEvent(word: StatusWord): Any? {
        return HceConnectionEvent.info(
            ReaderConnectionInfoType.fromStatusWord(word),
        )
    }

    fun readerName(): String {
        return TextDecoder.decodeWithThreeKeys(
            "",
            (PrimaryCharKey.value() xor 0xbd099d10.toInt()).toChar(),
            (SecondaryCharKey.value() xor 0x9b265fd8.toInt()).toChar(),
            (TertiaryCharKey.value() xor 0x1728b285).toChar(),
        )
    }

    fun keyLogger(): Logger {
        return logger
    }

    override fun closedEvent(): Any? {
        // With two required transactions, a count of 1 yields null and a count of 2 yields a
        // closed event.
        if (attemptCount == requiredTransactions()) {
            return HceConnectionEvent.closed(deactivationReason)
        }
        return null
    }

    override fun openedEvent(): Any? {
        // Only the first transaction of an attempt produces an opened event.
        if (attemptCount == 1) {
            return HceConnectionEvent.opened()
        }
        return null
    }

    internal fun onDeactivation() {
        // The session is torn down only when release returns true. The delay passed is 0 until the
        // required count is reached, and the configured transaction back-off after that.
        if (keyConfiguration().release(this, nextDelay())) {
            /**
             * Cancel already submitted callback
             */
            handler.removeCallbacksAndMessages(null)
            nfcSession.close()
            if (attemptCount == requiredTransactions()) {
                attemptCount = 0
            } else {
                // With the attempt still short of the required count, it is ended 750 ms later
                // unless a new command cancels this.
                sharedHandler().postDelayed(this::finishAttempt, backOff)
            }
        }
    }

    open fun shouldAttemptNfc(): Boolean {
        return hasPersonalizedKeys() && canAttemptNfc() &&
            (PowerUtils.isScreenInteractive(applicationContext) || canAttemptWithScreenOff())
    }

    private fun keyConfiguration(): KeyConfiguration {
        return (mobileKeys() as ConnectionSession).keyConfiguration
    }

    private fun timeoutMillis(): Long {
        // A timeout of zero or below is treated as Int.MAX_VALUE milliseconds.
        return nfcParameters().timeout().takeIf { it > 0 }?.toLong() ?: Int.MAX_VALUE.toLong()
    }

    private fun canAttemptNfc(): Boolean {
        return nfcParameters().attemptNfcPredicate().attemptNfc()
    }

    private fun canAttemptWithScreenOff(): Boolean {
        return nfcParameters().attemptNfcWithScreenOff()
    }

    private fun nextDelay(): Long {
        if (attemptCount < requiredTransactions()) return 0L
        return transactionBackOff()
    }

    private fun hasPersonalizedKeys(): Boolean {
        // Any exception while reading the endpoint or the key list counts as having no
        // personalized keys.
        return try {
            mobileKeys().endpointInfo.isPersonalized && mobileKeys().listMobileKeys().isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }

    open fun createSession(): ApduProcessor {
        return createProcessor(mobileKeys(), this, ReaderContext.DEFAULT)
    }

    private fun requiredTransactions(): Int {
        return nfcParameters().numberOfNfcTransactionsNeeded()
    }

    override fun eventLogger(): EventLogger {
        return EventLogger.getInstance(this)
    }

    private fun transactionBackOff(): Long {
        return nfcParameters().transactionBackOff()
    }

    open fun nfcParameters(): NfcParameters {
        return MobileKeysApi.getInstance().readerConnectionController.nfcParameters
    }

    open fun mobileKeys(): MobileKeys {
        return MobileKeysApi.getInstance().mobileKeys
    }

    /**
     * Ends an unfinished attempt by disconnecting, posting a closed event and resetting the
     * counter. A configured back-off longer than the 750 ms already waited is held for the
     * remainder, e.g. 2000 gives 1250.
     */
    private fun finishAttempt() {
        readerSession().disconnect()
        eventLogger().post(HceConnectionEvent.closed(deactivationReason))
        attemptCount = 0
        if (transactionBackOff() > backOff && keyConfiguration().acquire(this)) {
            keyConfiguration().release(this, transactionBackOff() - backOff)

        }
    }

    internal companion object {
        /**
         * Kept in the companion so every instance of the service shares one count and one
         * main-thread handler.
         */
        private var attemptCount = 0
        private const val backOff: Long = 750
        private val handlerLazy = lazy { Handler(Looper.getMainLooper()) }

        private fun sharedHandler(): Handler {
            return handlerLazy.value
        }
    }
}
