/*
 * Connects a BLE peripheral-mode reader session to the MobileKeys API. It takes adapter, scan and
 * session callbacks, opens one session per accepted device, and turns session traffic into a
 * BleSessionReport and reader-connection events for EventLogger. Setup and restart work is posted
 * to the bleSettings queue. ReaderScanStarter and TimestampTask then fill the lateinit fields
 * through the internal setters and companion helpers. Packet, timeout and state callbacks act only
 * after openSession has set sessionRecord, and the scan configuration's Bluetooth mode decides how
 * adapter changes are handled.
 */
package app.reflect

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Implements several listener interfaces so one object can be handed to the reader, connection and
 * session layers; many of those callbacks are no-ops here.
 */
internal class PeripheralController(
    private val bleSettings: ActionQueue,
    private val gattConnectionFactory: GattConnectionFactory,
    private val sessionFactory: SessionFactory,
    private val apduChannel: ApduChannel,
    private val actionCallback: ActionHolder.ControllerHolder,
) : PacketSink, ReaderConnectionListener, ConnectionListener, ConnectionCallback, ScanSetupTask.Listener,
    BluetoothStateChangeReceiver.BluetoothStateChangedListener {

    private val logger: Logger = LoggerFactory.getLogger(PeripheralController::class.java)!!
    /**
     * Returned by isEnabled; configure sets it to true only when BLE is off at that moment, and
     * setScanning can set it either way.
     */
    private var scanEnabled = false
    private var scanSetup: ScanSetupTask? = null
    private var context: Context? = null
    private lateinit var readerSession: ReaderSessionWrapper
    private var scanConfiguration: ScanConfiguration? = null
    private lateinit var uuidListHolder: UuidListHolder
    private var bleSessionBase: BleSessionBase? = null
    private var receiver: BluetoothStateChangeReceiver? = null
    private var onScanDone: (() -> Unit)? = null
    /**
     * Set by startScanning when no context is bound or BLE is off; only prepare clears it.
     */
    private var restartPending = false
    private lateinit var connection: Connection
    /**
     * Starts false; onSessionStateChanged reads it to decide whether the end of the tracked
     * device's session reposts the scan.
     */
    private var restartOnDisable = false
    /**
     * Null until openSession acquires a device; every report-related callback does nothing while
     * it is null.
     */
    private var sessionRecord: SessionRecord? = null
    /**
     * Written through storeTimestamp and passed to recordSession when a reader response arrives.
     */
    private var lastTimestamp = 0L

    fun isEnabled(): Boolean = scanEnabled

    fun isRestartPending(): Boolean = restartPending

    private fun mobileKeys(): MobileKeys = MobileKeysApi.getInstance().getMobileKeys()

    /**
     * Uses a hard cast, so it throws ClassCastException when the MobileKeys instance is not a
     * ConnectionSession; extendedMobileKeys returns null in that case.
     */
    private fun keyConfiguration(): KeyConfiguration =
        (mobileKeys() as ConnectionSession).getKeyConfiguration()

    private fun extendedMobileKeys(): ConnectionSession? = mobileKeys() as? ConnectionSession

    // True when every enhanced-tap reader in the scan results prefers an NFC tap.
    private fun hasNfcTapReader(): Boolean =
        actionCallback.controller?.sortedEntries()
            ?.filter { it.identity()?.isEnhancedTapSupported == true }
            ?.all { it.identity()?.isNfcTapPreferred == true }
            ?: false

    /**
     * Runs on the bleSettings queue: stop() closes the current session and connection first, then
     * the optional task runs.
     */
    fun startScanAsync(task: (() -> Unit)? = null) {
        bleSettings.post(Runnable {
            stop()
            task?.invoke()
        })
    }

    /**
     * The posted ReaderScanStarter performs the actual setup through the internal setters below.
     */
    fun configure(context: Context, configuration: ScanConfiguration) {
        if (!BleSupportHelper.isBleEnabled(context)) {
            scanEnabled = true
        }
        bleSettings.post(ReaderScanStarter(this, context, configuration))
    }

    /**
     * The isInitialized check avoids UninitializedPropertyAccessException before a connection has
     * been set.
     */
    fun isConnectionActive(): Boolean =
        if (this::connection.isInitialized) connection.isActive() else false

    /**
     * The session is closed before the connection; either one may still be absent.
     */
    fun stop() {
        bleSessionBase?.close()
        if (this::connection.isInitialized) {
            connection.close()
        }
    }

    override fun onBluetoothDisabled() = Unit

    private fun attemptNfc(): Boolean {
        val params = nfcParameters()
        return params.attemptNfcPredicate().attemptNfc()
    }

    private fun nfcParameters(): NfcParameters {
        return MobileKeysApi.getInstance().readerConnectionController.nfcParameters
    }

    /**
     * Only PERIPHERAL mode reacts here: the base session is asked to start, then the connection is
     * reopened.
     */
    override fun onBluetoothEnabled() {
        if (scanConfiguration?.bluetoothMode() == BluetoothMode.PERIPHERAL) {
            bleSessionBase?.requestStart()
            if (this::connection.isInitialized) {
                connection.open()
            }
        }
    }

    /**
     * In DUAL mode the scan is reposted. In PERIPHERAL mode the session is reset and the
     * connection disconnected rather than closed, so onBluetoothEnabled can reopen them.
     */
    override fun onBluetoothDisabling() {
        if (scanConfiguration?.bluetoothMode() == BluetoothMode.DUAL) {
            startScanAsync()
        } else if (scanConfiguration?.bluetoothMode() == BluetoothMode.PERIPHERAL) {
            bleSessionBase?.reset()
            if (this::connection.isInitialized) {
                connection.disconnect()
            }
        }
    }

    override fun onReaderConnectionOpened(reader: Reader, type: OpeningType) {
        // context!! throws if bindContext has not run yet, and the same holds for the other two
        // reader-connection callbacks.
        EventLogger.getInstance(context!!).post(ReaderConnectionEvent.opened(reader, type))
    }

    override fun onReaderConnectionClosed(reader: Reader?, result: OpeningResult) {
        EventLogger.getInstance(context!!).post(ReaderConnectionEvent.closed(reader, result))
    }

    override fun onReaderConnectionFailed(
        reader: Reader?,
        type: OpeningType?,
        status: OpeningStatus,
    ) {
        EventLogger.getInstance(context!!).post(ReaderConnectionEvent.failed(reader, type, status))
    }

    /**
     * Any mode other than DUAL, including no configuration, allows every address. In DUAL an
     * address passes only when a known reader with that address supports enhanced tap; an unknown
     * address gives null and so false.
     */
    override fun isAddressAllowed(address: String): Boolean =
        scanConfiguration?.bluetoothMode() != BluetoothMode.DUAL ||
            (actionCallback.controller?.findByAddress(address)
                ?.identity()?.isEnhancedTapSupported ?: false)

    override fun onSessionOpened() = Unit

    override fun onSessionReady() = Unit

    /**
     * The device's claim is released first. The disconnect is reported for any device, but the
     * second release and the optional restart happen only when device is the very instance stored
     * in the record.
     */
    override fun onSessionStateChanged(device: Device?, state: SessionState) {
        device?.let { keyConfiguration().releaseIfOwner(it) }
        sessionRecord?.let {
            it.report.onDisconnect(state)
            if (device === it.device) {
                keyConfiguration().releaseIfOwner(device)
                if (restartOnDisable) {
                    startScanAsync()
                }
            }
        }
    }

    override fun onConnecting() = Unit

    override fun onConnected() = Unit

    override fun onDisconnecting() = Unit

    override fun onPaused() = Unit

    /**
     * CLOSED ends the report; every other state is logged as text.
     */
    override fun onStateUpdate(state: SessionState) {
        sessionRecord?.let {
            if (state == SessionState.CLOSED) {
                it.report.onClose()
            } else {
                val name = state.name
                // Example: a state name READY_TO_SEND becomes "Ready to send".
                val text = name[0].uppercaseChar() + name.drop(1).lowercase().replace('_', ' ')
                // The logged text is the string returned by this helper call followed by the
                // formatted state name.
                it.report.logEvent(
                    u3bau3bau3bau3bau3bau3b9u3b9.Р04200420РР04200420(
                        "",
                        (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac9321f9.toInt()).toChar(),
                        (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() xor 0xbd099d4a.toInt()).toChar(),
                    ) + text
                )
            }
        }
    }

    override fun onIdle() = Unit

    override fun onEnd() = Unit

    override fun onScanStarted() = Unit

    /**
     * hasNfcTapReader gives true when no reader supports enhanced tap at all (all on an empty
     * list), and false when there is no controller.
     */
    override fun onReadersChanged() {
        if (scanConfiguration?.bluetoothMode() == BluetoothMode.DUAL &&
            NfcSupportHelper.isNfcHceEnabled(context) && attemptNfc() && hasNfcTapReader()
        ) {
            startScanAsync()
        }
    }

    /**
     * The delay is ignored. The base session is disabled, the timeout is reported, and a TIMED_OUT
     * failure is posted, with null reader and type when no record exists.
     */
    override fun scheduleWrite(event: TimeoutEvent, delay: Long) {
        bleSessionBase?.setEnabled(false)
        sessionRecord?.report?.onTimeout(event)
        onReaderConnectionFailed(
            sessionRecord?.action?.reader(),
            sessionRecord?.action?.openingType(),
            OpeningStatus.TIMED_OUT,
        )
    }

    override fun close() = Unit

    override fun setMtu(mtu: Int) = Unit

    /**
     * Received fragments are only logged into the current report.
     */
    override fun receivePacket(data: ByteArray) {
        sessionRecord?.report?.fragmentReceived(data)
    }

    override fun sendData(data: ByteArray) {
        sessionRecord?.report?.sendingFragment(data)
    }

    /**
     * The data is parsed as the reader's final response. SUCCESS posts a closed event carrying the
     * result, any other status posts a failure, and then the report is recorded with
     * lastTimestamp, which needs readerSession to be attached.
     */
    override fun sendPacket(data: ByteArray) {
        sessionRecord?.let {
            val response = ReaderResponse(data)
            it.report.onEotReceived(response)
            if (response.openingStatus == OpeningStatus.SUCCESS) {
                onReaderConnectionClosed(
                    it.action.reader(),
                    OpeningResult(response.openingStatus, response.data, it.action.openingType()),
                )
            } else {
                onReaderConnectionFailed(
                    it.action.reader(),
                    it.action.openingType(),
                    response.openingStatus,
                )
            }
            readerSession.recordSession(it.report, lastTimestamp)
        }
    }

    /**
     * TimestampTask is posted whether or not BLE is on; restartPending only marks the unavailable
     * case.
     */
    fun startScanning() {
        if (context?.let { BleSupportHelper.isBleEnabled(it) } != true) {
            restartPending = true
        }
        bleSettings.post(TimestampTask(this))
    }

    /**
     * When acquire refuses the device, null is returned and no record is made. Otherwise the
     * reader comes from the scan results by address, or a new ScanReader is built. The record is
     * replaced, and the factory builds the session with this controller as its callback.
     */
    override fun openSession(device: Device): MtuListener? {
        if (keyConfiguration().acquire(device)) {
            val reader: Reader = actionCallback.controller?.findByAddress(device.address())
                ?: ScanReader(device.address(), device.getName(), uuidListHolder.createSession())
            val action =
                OpeningTriggerAction.openReader(reader, OpeningType.PROXIMITY_ENHANCED)
            sessionRecord = SessionRecord(
                device,
                action,
                BleSessionReport(action),
            )
            readerSession.start()
            device.address()
            onReaderConnectionOpened(
                action.reader(),
                action.openingType(),
            )
            return sessionFactory.createSession(uuidListHolder, this, bleSettings, apduChannel)
        }
        return null
    }

    // What ReaderScanStarter sets the controller up with.
    internal val settings: BleContext
        get() = bleSettings
    /**
     * Throws if setUuidList has not been called yet.
     */
    internal val callbacks: ConnectionSettings
        get() = uuidListHolder
    /**
     * Null when MobileKeys is not a ConnectionSession.
     */
    internal val session: ConnectionSession?
        get() = extendedMobileKeys()

    /**
     * Setup starts by closing any existing session and connection.
     */
    internal fun initScanner() = stop()
    internal fun bindContext(context: Context) { this.context = context }
    internal fun setScanning(enabled: Boolean) { scanEnabled = enabled }
    internal fun configureScan(configuration: ScanConfiguration) { scanConfiguration = configuration }
    internal fun setUuidList(holder: UuidListHolder) { uuidListHolder = holder }
    internal fun setScanner(connection: Connection) { this.connection = connection }
    internal fun attachSession(session: ReaderSessionWrapper) { readerSession = session }
    internal fun newScanBuilder(): GattConnectionFactory = gattConnectionFactory
    internal fun setBuilt(session: BleSessionBase) { bleSessionBase = session }
    internal fun attachTask(task: ScanSetupTask) { scanSetup = task }
    internal fun attachReceiver(receiver: BluetoothStateChangeReceiver) { this.receiver = receiver }

    companion object {
        /**
         * Both getters throw if no connection has been set yet.
         */
        @JvmStatic
        fun getConnection(controller: PeripheralController): Connection = controller.connection

        @JvmStatic
        fun setConnection(controller: PeripheralController, connection: Connection) {
            controller.connection = connection
        }

        @JvmStatic
        fun prepare(controller: PeripheralController) {
            controller.restartPending = false
        }

        @JvmStatic
        fun openConnection(controller: PeripheralController): Connection = controller.connection

        /**
         * A null argument leaves the current connection in place.
         */
        @JvmStatic
        fun bindConnection(controller: PeripheralController, connection: Connection?) {
            if (connection != null) controller.connection = connection
        }

        @JvmStatic
        fun storeTimestamp(controller: PeripheralController, timestamp: Long) {
            controller.lastTimestamp = timestamp
        }
    }

    /**
     * Keeps the device together with its opening action and report, so later callbacks can match
     * the device by identity and report against the right action.
     */
    private data class SessionRecord(
        val device: Device,
        val action: OpeningTriggerAction,
        val report: BleSessionReport,
    )
}
