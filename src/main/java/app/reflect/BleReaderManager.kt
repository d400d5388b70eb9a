/*
 * Coordinates BLE reader scanning with door-opening sessions on top of the Mobile Keys API. Scan
 * results arrive in handleEvent, are cached, and are judged by the opening trigger mediator. A
 * decision either queues a network opening or starts a BLE session through handleTrigger. The
 * session then calls back through sendPacket, onSessionUpdate, scheduleWrite and onSessionEvent,
 * which report the outcome, tell the mediator, dispatch connection events and call cleanup to
 * restart scanning. The current triggerAction and sessionReport are the shared per-session state.
 * The lateinit connectionHandler must be assigned before scanning starts, because most methods
 * read it without an initialization check.
 */
package app.reflect

import android.content.Context
import android.net.Uri
import com.android.tools.r8.GeneratedOutlineSupport
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.R
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.Locale

/**
 * One object plays the scanner, session, packet, scan-event and connection-listener roles, so the
 * Controller and the sessions built here call back into the same state; settings also serves as
 * the queue that every task is posted to.
 */
internal class BleReaderManager(
    private val settings: ActionQueue,
    private val scanControl: ScanControl,
    private val scanStateTracker: ScanStateTracker,
    private val connectionMonitor: ConnectionMonitor,
    private val sessionFactory: SessionFactory,
    private val apduChannel: ApduChannel,
    private val callback: ActionHolder.ControllerHolder
) : BleScanner,
    SessionListener,
    PacketSink,
    ScanEventListener,
    ScanControl,
    ScanStateListener,
    ReaderConnectionListener {

    /**
     * Report for the BLE opening in progress; handleTrigger creates it and cleanup nulls it, so it
     * is null between sessions.
     */
    private var sessionReport: BleSessionReport? = null
    /**
     * Set only after a successful connect; hasPendingReader compares against it, and its reader
     * and opening type are used when the session outcome is reported.
     */
    private var triggerAction: OpeningTriggerAction? = null
    /**
     * Assigned from outside; only runWhenIdle, release, shutdown and dispatch check isInitialized
     * before touching it.
     */
    lateinit var connectionHandler: ConnectionHolder
    private var paused = false
    /**
     * Duration passed to recordSession; cleanup resets it to 0.
     */
    private var elapsedMillis: Long = 0
    /**
     * One-shot task stored by shutdown and run and cleared by onStopped, so each queued task runs
     * at most once per stop.
     */
    private var onStopped: (() -> Unit)? = null
    /**
     * Decides in scheduleScan whether the restart first stops the scanner through runWhenIdle or
     * posts the refresh directly.
     */
    private var scanPending: Boolean = false
    /**
     * Set by markRefreshing and cleared by setLastRefresh, which also stores the time in
     * lastRefresh.
     */
    private var refreshing = false
    private var lastRefresh = 0L

    private val logger: Logger = LoggerFactory.getLogger(BleReaderManager::class.java)!!

    /**
     * Same object as settings, viewed as the queue.
     */
    private val actionQueue: ActionQueue
        get() = settings

    private fun handleTrigger(trigger: OpeningTriggerAction) {
        // The message is built but not written anywhere.
        GeneratedOutlineSupport.outline1(StringDecoder.decodeShort("",
            (KeySeed1728.value() xor 0x1728b2f7).toChar(),
            (KeySeed9b26.value() xor 0x9b265f07.toInt()).toChar()))
            .append(trigger.action())
            .append(StringDecoder.decode("",
                (KeySeedBd09.value() xor 0xbd099d91.toInt()).toChar(),
                (KeySeedBd09.value() xor 0xbd099d26.toInt()).toChar(),
                (KeySeed9b26.value() xor 0x9b265f0f.toInt()).toChar()))
            .append(trigger.openingType()).toString()
        // The key configuration is taken per session; if another owner holds it, the trigger is
        // failed as BUSY without touching the scanner.
        if (readKeyConfiguration().acquire(this)) {
            val reader = trigger.reader()
            // A reader no longer in the scan cache is not connected; the key configuration is
            // released without restarting the scan.
            if (isScanningReader(trigger.reader())) {
                // Some scan configurations require the scanner to be disabled while a connection
                // is made.
                if (connectionHandler.scanConfig.connectingToReaderStopsScanning()) {
                    connectionHandler.reader.handleDisabled()
                }
                sessionReport = BleSessionReport(trigger)
                val conn = sessionFactory.createSession(
                    getScanConfiguration().readerConnectionParams, this, settings, apduChannel)
                // On success the method returns still holding the key configuration; cleanup later
                // releases it through scheduleScan's releaseIfOwner.
                if (connectionHandler.callback.connect(reader, conn)) {
                    triggerAction = trigger
                    connectionHandler.reader.stopScanning()
                    onReaderConnectionOpened(reader, trigger.openingType())
                    return
                } else {
                    // A failed connect queues a scan refresh before the key configuration is
                    // released.
                    startScan()
                }
            }
            readKeyConfiguration().release(this)
        } else {
            onReaderConnectionFailed(trigger.reader(), trigger.openingType(), OpeningStatus.BUSY)
        }
    }

    // A reader can be opened while the scan still sees it.
    private fun isScanningReader(reader: Reader): Boolean =
        connectionHandler.cache.findByAddress(reader.address()) != null

    /**
     * The configuration held by connectionHandler is returned as is; handleTrigger reads its
     * reader connection parameters from here.
     */
    override fun getScanConfiguration(): ScanConfiguration {
        return connectionHandler.scanConfig
    }

    /**
     * Returns the cache's readers in the cache's own sort order.
     */
    override fun listReaders(): List<Reader> {
        val cache = connectionHandler.cache
        return (cache.sortedEntries())
    }

    // Reports the connection state only while the current beacon is a reader
    private fun isBleConnected(reader: Reader): Boolean {
        // The reader argument is not consulted; any Reader beacon whose connection is not in a
        // final state counts as connected.
        val beacon = connectionHandler.callback.bleDevice
        if ((beacon as? Reader) != null) {
            return connectionHandler.callback.isNotFinal()
        }
        return false
    }

    private fun logEvent(o: Any) {
        EventLogger.getInstance(connectionHandler.appContext).post(o)
    }

    private fun isNotBleConnected(reader: Reader): Boolean {
        return !isBleConnected(reader)
    }

    /**
     * releaseIfOwner leaves a configuration held by another owner untouched, so this is harmless
     * to call when no session was acquired.
     */
    private fun scheduleScan() {
        readKeyConfiguration().releaseIfOwner(this)
        if (scanPending) {
            runWhenIdle { startScan() }
        } else {
            startScan()
        }
    }

    /**
     * Opens through the network controller only when the reader supports it and the device has a
     * network; otherwise it returns false without trying.
     */
    private fun openNetworkReader(reader: Reader): Boolean {
        val networkSupported = reader.isNetworkSupported

        return if (networkSupported && NetworkTriggerHelper.isNetworkAvailable(connectionHandler.appContext)) {
            val apiHandle = MobileKeysApi.getInstance()
            val readerConnectionController = apiHandle.readerConnectionController
            // The controller must be a ReaderControllerImpl; any other implementation makes this
            // cast throw ClassCastException.
            val networkReaderController: NetworkReaderController = (readerConnectionController as ReaderControllerImpl).networkReaderController

            // The URI is the resource scheme, followed by fixed text and the reader's address.
            val strRes = connectionHandler.appContext.getString(R.string.networkreaderscheme) +
                u3bau3bau3bau3bau3bau3b9u3b9.Р0420Р0420Р04200420("",
                    (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac932128.toInt()).toChar(),
                    (u3bau3b6u3bau3bau3bau3bau3ba.ѤѤѤ0464ѤѤ0464() xor 0x9b265ffd.toInt()).toChar(),
                    (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() xor 0xbd099d4a.toInt()).toChar()) +
                reader.address()
            val uri = Uri.parse(strRes)
            // Blocks until the network opening completes and returns its result directly.
            val result = networkReaderController.openNetworkReaderSynchronous(uri)
            result
        } else {
            false
        }
    }

    private fun readKeyConfiguration(): KeyConfiguration {
        // Needs the MobileKeys instance to be a ConnectionSession; the cast throws otherwise.
        val mkHandle = (mobileKeys() as ConnectionSession)
        return mkHandle.keyConfiguration
    }

    /**
     * This manager is passed twice because the Controller takes it in two listener roles.
     */
    fun createController(
        configuration: ScanConfiguration,
        adaptiveRate: BleContext,
        creator: SignalFilterCreator
    ): Controller {
        return Controller(configuration, adaptiveRate, this, this, creator)
    }

    /**
     * The mediator is told that no readers are in range before the scanner and scanControl are
     * notified of the start.
     */
    override fun onMonitorStarted() {
        connectionHandler.triggerMediator.noReadersInRange()
        connectionHandler.reader.onMonitorStarted()
        scanControl.onMonitorStarted()
    }

    /**
     * Also reached through onStopped, which adds the pending shutdown task afterwards.
     */
    override fun onMonitorStopped() {
        val holder = connectionHandler
        holder.cache.stop()
        holder.triggerMediator.stop()
        EventLogger.getInstance(holder.appContext).post(ScanStateEvent.scanningStopped())
    }

    /**
     * Outgoing fragments are only recorded while a session report exists; otherwise they are
     * ignored.
     */
    override fun sendData(fragment: ByteArray) {
        sessionReport?.sendingFragment(fragment)
    }

    fun scheduleStatusCheck() {
        actionQueue.enqueue(StatusCheckTask(this))
    }

    override fun startIdleScan() {}

    fun mobileKeys(): MobileKeys {
        val instance: MobileKeysApi = MobileKeysApi.getInstance()
        val mobileKeys: MobileKeys = instance.mobileKeys
        return mobileKeys
    }

    fun isScanning(): Boolean {
        return connectionHandler.reader.checkRunning()
    }

    override fun handleEvent(scanResult: ScanResultEntry) {
        // Results are ignored while a restart is pending (set in runWhenIdle), while holder.state
        // is true, or while Bluetooth is off.
        val isStopping = connectionHandler.reader.isRestartPending()
        if (!isStopping) {
            val canHandle = if (!connectionHandler.state) {
                BleSupportHelper.isBleEnabled(connectionHandler.appContext)
            } else {
                false
            }
            if (canHandle) {
                val holder = connectionHandler
                val isBusy = holder.callback.isNotFinal()
                // The cache is updated even during a busy session, so reader visibility stays
                // current; only the mediator decision is skipped.
                val reader: Reader = holder.cache.upsert(scanResult)
                if (!isBusy) {
                    val decision = holder.triggerMediator
                        .onScanReceivedInternal(holder.appContext, reader)
                    val outcome = decision.outcome
                    val action: OpeningTriggerAction? = decision.action
                    // OPEN queues openNetwork with networkFlag false, and OPEN_FORCED queues it
                    // with true.
                    if (action != null && outcome.isOneOf(ScanOutcome.OPEN, ScanOutcome.OPEN_FORCED)) {
                        val type: OpeningType = action.openingType()
                        openNetwork(reader, type, outcome == ScanOutcome.OPEN_FORCED)
                    } else if (action != null && outcome == ScanOutcome.TRIGGER) {
                        // A reader that is already being handled is reported as busy
                        if (!hasPendingReader(reader)) {
                            handleTrigger(action)
                        } else {
                            holder.triggerMediator.sessionFinished(
                                action.readerAddress, OpeningStatus.BUSY, action.openingType()
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * With no pending action the left side is null, and null.equals(address) is false; "AA:BB"
     * against "aa:bb" gives true because case is ignored.
     */
    private fun hasPendingReader(reader: Reader): Boolean =
        triggerAction?.readerAddress.equals(reader.address(), ignoreCase = true)

    override fun onStateChanged(state: SessionState) {
        if (state == SessionState.CLOSED) {
            sessionReport?.onClose()
        } else {
            // Logs the state name with only its first letter upper case
            val msg = String.format(
                StringDecoder2.decodeWithAltTable("",
                    (SecondKeySource.seed() xor 0x1728b282).toChar(),
                    (SecondKeySource.seed() xor 0x1728b227).toChar(),
                    (FirstKeySource.seed() xor 0x9b265f0e.toInt()).toChar()),
                state.name.substring(0, 1).uppercase(Locale.getDefault()) + state.name.lowercase(Locale.getDefault()).substring(1)
                    .replace(
                        StringDecoder2.decode("",
                            (FourthKeySource.seed() xor 0xbd099d4c.toInt()).toChar(),
                            (FourthKeySource.seed() xor 0xbd099d4e.toInt()).toChar()),
                        StringDecoder2.decode("",
                            (SecondKeySource.seed() xor 0x1728b2e4).toChar(),
                            (SecondKeySource.seed() xor 0x1728b28e).toChar())
                    )
            )
            sessionReport?.logEvent(msg)
        }
    }

    /**
     * Sequence for a failed connection: report the failure, close and record the report, tell the
     * mediator, then clean up. The beacon must be a non-null Reader because of the cast on the
     * next call.
     */
    override fun onSessionUpdate(beacon: Beacon?, state: SessionState) {
        val address = addressOf(beacon)
        val msg: String =
            StringDecoder2.decode("",
                (FourthKeySource.seed() xor 0xbd099ddf.toInt()).toChar(),
                (ThirdKeySource.seed() xor 0xac93210a.toInt()).toChar()) + address +
                StringDecoder2.decodeWithAltTable("",
                    (ThirdKeySource.seed() xor 0xac932142.toInt()).toChar(),
                    (FourthKeySource.seed() xor 0xbd099dc8.toInt()).toChar(),
                    (SecondKeySource.seed() xor 0x1728b281).toChar()) + state.name
        // The opening type is null when no trigger was stored for this session.
        onReaderConnectionFailed(beacon as Reader, triggerAction?.openingType(), OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED)
        sessionReport?.onDisconnect(state)
        sessionReport?.onClose(OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED)
        sessionReport?.let { connectionHandler.listener.recordSession(it, elapsedMillis) }
        connectionHandler.triggerMediator.sessionFinished(
            address,
            OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED,
            triggerAction?.openingType()
        )
        cleanup()
    }

    override fun onStarted() {
        // Clearing the cache at start means readers from an earlier scan are reported as newly
        // appeared.
        connectionHandler.cache.clear()
        connectionHandler.triggerMediator.start()
        EventLogger.getInstance(connectionHandler.appContext)
            .post(ScanStateEvent.scanningStarted())
    }

    override fun onStopped() {
        onMonitorStopped()
        // The task is cleared after it runs, so a later stop does not run it again.
        onStopped?.invoke()
        onStopped = null
    }

    override fun onMonitorPaused() {
        scanControl.onMonitorPaused()
    }

    /**
     * Every status code is recorded on the report, and a retry is requested for all of them.
     */
    override fun shouldRetry(
        readerHandle: Beacon,
        statusCode: Int
    ): Boolean {
        sessionReport?.onConnect(statusCode)
        return true
    }

    override fun setMtu(mtu: Int) {
    }

    override fun receivePacket(stream: ByteArray) {
        // Requires an active session; with no report the !! throws NullPointerException.
        sessionReport!!.fragmentReceived(stream)
    }

    override fun onMonitorResumed() {
        // Mirrors onMonitorStarted: readers are marked in range and the scanner is re-enabled
        // right away.
        connectionHandler.triggerMediator.readersInRange()
        connectionHandler.reader.scheduleEnableNow()
        scanControl.onMonitorResumed()
    }

    fun hasEnhancedTapReader(): Boolean {
        val readers = connectionHandler.cache.sortedEntries()
        // A reader whose identity is null counts as not supporting enhanced tap.
        return readers.any { it.identity()?.isEnhancedTapSupported == true }
    }

    override fun onReaderUpdated(readerHandle: Beacon) {
        val event =
            ReaderVisibilityEvent.readerUpdated(readerHandle as Reader)
        this.dispatch(event)
    }

    /**
     * Scan restarts go through a RefreshTask posted to the queue rather than running inline.
     */
    fun startScan() {
        settings.post(RefreshTask(this))
    }

    /**
     * Bundles the collaborators used by every path. state is the only mutable field, and when it
     * is true handleEvent drops scan results.
     */
    data class ConnectionHolder(
        val accessKey: EnvironmentChecker,
        val appContext: Context,
        val cache: Controller,
        val triggerMediator: OpeningTriggerMediator,
        val listener: ReaderSessionWrapper,
        val scanConfig: ScanConfiguration,
        val reader: BaseScanner,
        val callback: BleConnection,
        var state: Boolean = false
    )

    /**
     * Dispatch drops the event when connectionHandler is not yet assigned.
     */
    override fun onReaderConnectionOpened(reader: Reader?, openingType: OpeningType) {
        dispatch(ReaderConnectionEvent.opened(reader, openingType))
    }

    override fun onReaderConnectionClosed(reader: Reader?, result: OpeningResult) {
        dispatch(ReaderConnectionEvent.closed(reader, result))
    }

    /**
     * Called upon failed opening attempts; also used when a session times out.
     */
    override fun onReaderConnectionFailed(reader: Reader?, openingType: OpeningType?, status: OpeningStatus) {
        dispatch(ReaderConnectionEvent.failed(reader, openingType, status))
    }

    /**
     * Try to open user-specified device
     *
     * @param reader      Physical device to be opened
     * @param openingType Required access
     */
    override fun open(reader: Reader, openingType: OpeningType) {
        // A reader that is absent from the scan cache is ignored without any failure event.
        if (isScanningReader(reader)) {
            actionQueue.enqueue(OpeningRunnable(this, reader, openingType))
        }
    }

    /**
     * Try to open user specified device (network)
     *
     * @param reader      Reader to be opened
     * @param openingType Required access
     * @param networkFlag Passed on to the network opening action
     */
    override fun openNetwork(reader: Reader, openingType: OpeningType, networkFlag: Boolean) {
        // Unlike open, no cache check is made before the task is queued.
        actionQueue.enqueue(OpenDoorTask(this, networkFlag, reader, openingType))
    }

    override fun onSessionEvent(beacon: Beacon?, sessionState: SessionState) {
        val deviceAddresses = addressOf(beacon)
        // A summary of the session change is built but not used further.
        val message = StringEncoder.encodeWithAltTable(
            "",
            (MaskProvider.mask() xor 0x1728b2c4).toChar(),
            (SeedProvider.seed() xor 0x9b265f18.toInt()).toChar(),
            (SaltProvider.salt() xor 0xbd099d4f.toInt()).toChar()
        ) + deviceAddresses + StringEncoder.encodeWithAltTable(
            "",
            (OffsetProvider.offset() xor 0xac9321e8.toInt()).toChar(),
            (SeedProvider.seed() xor 0x9b265f95.toInt()).toChar(),
            (OffsetProvider.offset() xor 0xac93210e.toInt()).toChar()
        ) + sessionState.name
        // Unlike onSessionUpdate, this path records only the disconnect and cleans up, without
        // dispatching a failure or notifying the mediator.
        sessionReport?.onDisconnect(sessionState)
        cleanup()
    }

    override fun onReaderDisappeared(beacon: Beacon) {
        val event = ReaderVisibilityEvent.readerDisappeared(beacon as Reader)
        dispatch(event)
    }

    // Handles a session timeout: reports it, stops the callback and fails the pending opening.
    override fun scheduleWrite(event: TimeoutEvent, at: Long) {
        sessionReport?.onTimeout(event)
        // The GATT connection is disconnected before it is closed.
        connectionHandler.callback.disconnectGatt()
        connectionHandler.callback.closeGatt()
        val reader = triggerAction?.reader()
        onReaderConnectionFailed(reader, triggerAction?.openingType(), OpeningStatus.TIMED_OUT)
        cleanup()
    }

    fun getApiClient(): ApiClient {
        val mobileKeysClient = mobileKeys() as ConnectionSession
        return mobileKeysClient.apiClient
    }

    // Handles the reader's end-of-transmission response and reports the session outcome.
    override fun sendPacket(response: ByteArray) {

        val readerResponse = ReaderResponse(response)
        // Without a session report the response is dropped and the GATT connection stays up.
        val report = sessionReport ?: return
        report.onEotReceived(readerResponse)

        connectionHandler.callback.disconnectGatt()

        connectionHandler.listener.recordSession(report, elapsedMillis)

        // The mediator receives the report's status, while the events below use the status parsed
        // from the response.
        connectionHandler.triggerMediator.sessionFinished(triggerAction?.readerAddress, report.openingStatus, triggerAction?.openingType())

        // Only SUCCESS produces a closed event with the response data; every other status is
        // dispatched as a failure.
        if (readerResponse.openingStatus == OpeningStatus.SUCCESS) {
            onReaderConnectionClosed(triggerAction?.reader(),
                OpeningResult(readerResponse.openingStatus, readerResponse.data, triggerAction?.openingType()))
        } else {
            onReaderConnectionFailed(triggerAction?.reader(), triggerAction?.openingType(), readerResponse.openingStatus)
        }
    }

    override fun onReaderAppeared(reader: Beacon) {
        dispatch(ReaderVisibilityEvent.readerAppeared(reader as Reader))
    }

    /**
     * Exposes this object as its own connection listener for callers that take that role.
     */
    val readerConnectionListener: BleReaderManager
        get() = this

    fun runWhenIdle(task: () -> Unit) {
        // Marking the restart pending makes handleEvent ignore results until the queued shutdown
        // clears the flag.
        if (!actionQueue.isBusy) {
            if (::connectionHandler.isInitialized) {
                connectionHandler.reader.setRestartPending(true)
            }
        }
        actionQueue.enqueue(Runnable { shutdown(task) })
    }

    fun startScan(context: Context, scanConfiguration: ScanConfiguration) {
        // Scanning with an explicit context and configuration is set up on the queue by a
        // BleScanTask, not inline.
        actionQueue.enqueue(BleScanTask(this, context, scanConfiguration))
    }

    fun release() {
        // Before connectionHandler is assigned there is no scanner to shut down, so nothing
        // happens.
        if (::connectionHandler.isInitialized) {
            connectionHandler.reader.shutdown()
        }
    }

    override fun close() {
        connectionHandler.callback.closeGatt()
    }

    // The scanning stops, then the task runs once the scanner has reported it.
    private fun shutdown(task: () -> Unit) {
        // With no holder there is no scanner to wait for, so the task runs immediately.
        if (::connectionHandler.isInitialized) {
            // The task is stored before monitoring stops, so the onStopped callback finds it.
            onStopped = task
            connectionHandler.reader.stopMonitoring()
            connectionHandler.reader.setRestartPending(false)
            connectionHandler.reader.handleDisabled()
        } else {
            task()
        }
    }

    // Ends the current session: the key configuration is free again and the scan goes on.
    private fun cleanup() {
        // Clearing triggerAction lets hasPendingReader accept the same reader again.
        triggerAction = null
        sessionReport = null
        elapsedMillis = 0
        scheduleScan()
    }

    private fun dispatch(event: Any) {
        if (::connectionHandler.isInitialized) {
            EventLogger.getInstance(connectionHandler.appContext).post(event)
        }
    }

    /**
     * Returns the same object that serves as the action queue, typed as BleContext.
     */
    fun settingsOf(): BleContext = settings

    /**
     * Throws if connectionHandler has not been assigned.
     */
    fun isReady(): Boolean = connectionHandler.reader.isReady()

    /**
     * The static accessors let queued tasks reach the private handleTrigger and isBleConnected and
     * update the refresh fields.
     */
    companion object ScanSessionCompanion {
        private val logPrefix: String = StringDecoder.decode("",
            (KeySeedAc93.value() xor 0xac9321de.toInt()).toChar(),
            (KeySeedAc93.value() xor 0xac932171.toInt()).toChar(),
            (KeySeed9b26.value() xor 0x9b265f0a.toInt()).toChar())

        @JvmStatic
        fun runOpeningAction(manager: BleReaderManager, action: OpeningTriggerAction) = manager.handleTrigger(action)

        @JvmStatic
        fun isConnected(manager: BleReaderManager, reader: Reader): Boolean = manager.isBleConnected(reader)

        @JvmStatic
        fun markRefreshing(manager: BleReaderManager) {
            manager.refreshing = true
        }

        @JvmStatic
        fun setLastRefresh(manager: BleReaderManager, time: Long) {
            manager.lastRefresh = time
            // Recording the refresh time also ends the refreshing state set by markRefreshing.
            manager.refreshing = false
        }
    }
}
