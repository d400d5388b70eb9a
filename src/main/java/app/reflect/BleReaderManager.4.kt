package app.reflect

import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent
import com.assaabloy.mobilekeys.api.ble.SessionState

import java.util.Locale

class BleReaderManager : ScanStateListener,
    BleScanner,
    ConnectionEvents,
    PacketSink,
    ScanControl,
    ScanListener,
    ReaderConnectionListener {

    private lateinit var sessionReport: BleSessionReport
    private var elapsedMillis: Long = 0
    private var triggerAction: OpeningTriggerAction? = null
    lateinit var connectionHandler: ConnectionHolder

    override fun onStateChanged(state: SessionState) {
        if (state == SessionState.CLOSED) {
            sessionReport.onClose()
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
            sessionReport.logEvent(msg)
        }
    }

    override fun onSessionUpdate(beacon: Beacon?, state: SessionState) {
        val address = DeviceAddresses.addressOf(beacon)
        val msg: String =
            StringDecoder2.decode("",
                (FourthKeySource.seed() xor 0xbd099ddf.toInt()).toChar(),
                (ThirdKeySource.seed() xor 0xac93210a.toInt()).toChar()) + address +
                StringDecoder2.decodeWithAltTable("",
                    (ThirdKeySource.seed() xor 0xac932142.toInt()).toChar(),
                    (FourthKeySource.seed() xor 0xbd099dc8.toInt()).toChar(),
                    (SecondKeySource.seed() xor 0x1728b281).toChar()) + state.name
        onReaderConnectionFailed(beacon as Reader, triggerAction?.openingType(), OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED)
        sessionReport.onDisconnect(state)
        sessionReport.onClose(OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED)
        connectionHandler.policyCopy.recordSession(sessionReport, elapsedMillis)
        connectionHandler.triggerMediator.sessionFinished(
            address,
            OpeningStatus.BLUETOOTH_COMMUNICATION_FAILED,
            triggerAction?.openingType()
        )
        finishSessionUpdate()
    }

    override fun onStarted() {
        connectionHandler.cacheCopy.prepareScan()
        connectionHandler.triggerMediator.start()
        EventLogger.getInstance(connectionHandler.appContextCopy)
            .post(ScanStateEvent.scanningStarted())
    }
}
