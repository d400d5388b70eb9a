package app.reflect

import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent
import com.assaabloy.mobilekeys.api.ble.SessionState

class BleReaderConnection : ScanListener, BleScanner, ScanStateListener, PacketSink, Releaseable, ConnectionEvents, ReaderConnectionListener {

    private val actionQueue = ActionQueue()
    lateinit var connectionHandler: ConnectionHandler
    private lateinit var sessionReport: BleSessionReport
    private var triggerAction: OpeningTriggerAction? = null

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
        if (canOpen(reader)) {
            actionQueue.enqueue(OpeningAction(this, reader, openingType))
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
        actionQueue.enqueue(NetworkOpeningAction(this, networkFlag, reader, openingType))
    }

    override fun onSessionEvent(beacon: Beacon?, sessionState: SessionState) {
        val deviceAddresses = BeaconAddresses.addressOf(beacon)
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
        sessionReport.onDisconnect(sessionState)
        cleanup()
    }

    override fun onReaderDisappeared(beacon: Beacon) {
        val event = ReaderVisibilityEvent.readerDisappeared(beacon as Reader)
        dispatch(event)
    }

    // Handles a session timeout: reports it, stops the callback and fails the pending opening.
    override fun scheduleWrite(event: TimeoutEvent, at: Long) {
        sessionReport.onTimeout(event)
        connectionHandler.callback.stop()
        connectionHandler.callback.stopAll()
        val reader = triggerAction?.reader()
        onReaderConnectionFailed(reader, triggerAction?.openingType(), OpeningStatus.TIMED_OUT)
        cleanup()
    }
}
