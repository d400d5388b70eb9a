/*
 * Carries out the endpoint's mobile-key operations against a secure element through sessionOpener.
 * Startup, setup, update and unregister go through submit: each Transaction runs on a single
 * background thread, any exception becomes a failing notifier, and the notifier reports on the
 * main looper. Transactions therefore never overlap, and callbacks arrive in submission order.
 * Reads of keys and endpoint info, and opening reader sessions, run on the caller's thread inside
 * secureElement, which turns every failure into a MobileKeysException. The environment chosen at
 * setup is shared with later transactions and reads.
 */
package app.reflect

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.assaabloy.mobilekeys.api.ApiConfiguration
import com.assaabloy.mobilekeys.api.EndpointInfo
import com.assaabloy.mobilekeys.api.MobileKey
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.mobilekeys.api.tsm.Environment
import com.assaabloy.seos.access.SessionException
import com.assaabloy.seos.access.util.SeosConstants
import reflect.EndpointConfigImpl
import java.util.concurrent.Executors

/**
 * The endpoint on this device: the software secure element that holds its keys, its settings, and
 * the transactions with the credential server, which run one at a time off the main thread and
 * report to their callback on it.
 */
internal class MobileKeysSession(
    private val context: Context,
    private val configuration: ApiConfiguration
) : ConnectionSession {

    private val diagnostics: Diagnostics = LoggingDiagnostics()
    // Built on first use, so that a failure shows in the transaction that needs them.
    private val endpointConfig: EndpointConfig by lazy { EndpointConfigImpl(context) }
    private val connection: SecureElementConnection by lazy {
        PersistentSecureElementConnectionFactory(context).createConnection(diagnostics)
    }
    private val sessionOpener by lazy {
        SessionOpener(connection, object : NetworkOpener {
            override fun openReader() {}
        })
    }
    private val keyConfiguration = KeyConfiguration()
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Written on the executor thread by endpointSetup and read from caller threads, hence
     * volatile. It stays PROD until a setup picks another environment.
     */
    @Volatile
    private var environment: Environment = Environment.PROD

    override fun eventBus(): EventLogger = EventLogger.getInstance(context)

    override fun getApiClient(): ApiClient = diagnostics

    override fun createDiagnostics(): Diagnostics = diagnostics

    override fun getKeyConfiguration(): KeyConfiguration = keyConfiguration

    private fun submit(callback: MobileKeysCallback, transaction: Transaction) {
        executor.execute {
            // perform() returns the success notifier. An ApiException keeps its own error code,
            // and any other Exception is wrapped as INTERNAL_ERROR, so the callback hears back
            // either way.
            val notifier = try {
                transaction.perform()
            } catch (e: ApiException) {
                CallbackNotifier(callback, e)
            } catch (e: Exception) {
                CallbackNotifier(callback, ApiException(InternalErrorCode.INTERNAL_ERROR, e))
            }
            mainHandler.post { notifier.notifyResult() }
        }
    }

    // The server's commands for this endpoint, run against the secure element.
    private fun serverCommands(callback: MobileKeysCallback): Transaction =
        SeosHandler(environment.url(), configuration.applicationId(), endpointConfig, PinnedNetworkClient(environment),
            sessionOpener, callback, diagnostics)

    override fun applicationStartup(callback: MobileKeysCallback) {
        submit(callback, SetupTransaction(sessionOpener, callback))
    }

    /**
     * Every failure while reading the endpoint info arrives as a MobileKeysException from
     * secureElement, and it counts as setup not complete.
     */
    override fun isEndpointSetupComplete(): Boolean = try {
        endpointInfo.isPersonalized
    } catch (e: MobileKeysException) {
        false
    }

    override fun endpointSetup(callback: MobileKeysCallback, invitationCode: String) {
        submit(callback, object : Transaction {
            override fun perform(): Notifier {
                // Set before serverCommands is built below, so its URL and network client use the
                // environment taken from the invitation code.
                environment = EnvironmentLookup.fromInvitationCode(invitationCode)
                endpointConfig.setNullableString(invitationCode)
                // setStoredString is called only while storedString is null, so repeated setups
                // keep the first value.
                if (endpointConfig.storedString == null) {
                    endpointConfig.setStoredString(endpointConfig.generateAndStoreUuid())
                }
                return serverCommands(callback).perform()
            }
        })
    }

    override fun endpointUpdate(callback: MobileKeysCallback) {
        // serverCommands is built here on the calling thread. It reads environment as it stands
        // now, and it touches the lazy endpointConfig and sessionOpener on this thread rather than
        // inside the transaction.
        submit(callback, serverCommands(callback))
    }

    override fun unregisterEndpoint(callback: MobileKeysCallback) {
        submit(callback, object : Transaction {
            override fun perform(): Notifier {
                // The vault is removed before the nullable string is cleared. If removeVault
                // throws, submit reports the failure and the string stays as it was.
                sessionOpener.removeVault()
                endpointConfig.setNullableString(null)
                return CallbackNotifier(callback)
            }
        })
    }

    /**
     * SessionException and ApiException are caught before the general Exception. ApiException
     * keeps its code and status, and the rest become SECURE_ELEMENT_ERROR with no status. Because
     * the function is inline, lazy properties first touched inside block are covered too.
     */
    private inline fun <T> secureElement(block: () -> T): T = try {
        block()
    } catch (e: SessionException) {
        throw MobileKeysException(InternalErrorCode.SECURE_ELEMENT_ERROR, e, null)
    } catch (e: ApiException) {
        throw MobileKeysException(e.errorCode, e, e.errorStatus)
    } catch (e: Exception) {
        throw MobileKeysException(InternalErrorCode.SECURE_ELEMENT_ERROR, e, null)
    }


    override fun listMobileKeys(): List<MobileKey> = secureElement { MobileKeyLister(sessionOpener).keys }

    override fun getEndpointInfo(): EndpointInfo =
        secureElement { EndpointFetcher(sessionOpener, endpointConfig, environment).endpointInfo }

    override fun openReaderSession(): ReaderSession =
        secureElement { sessionOpener.openReaderSession(SeosConstants.getSeosAppletAid(), false) }

    /** The readback of a reader session goes with the network reader that asks for it; none is pending otherwise. */
    override fun scheduleReadback() {}

    override fun openNetworkReaderSynchronous(uri: Uri) {
        try {
            // Runs on the caller's thread until the session ends. Only TransportException is
            // mapped, to SERVER_COMMUNICATION_FAILED; other exceptions pass through unchanged.
            ReaderSessionRunner(sessionOpener, endpointConfig.storedString, configuration.applicationId())
                .runSession(uri.toString())
        } catch (e: TransportException) {
            throw ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e)
        }
    }
}
