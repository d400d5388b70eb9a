package app.reflect

import com.android.tools.r8.GeneratedOutlineSupport
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal class BleReaderManager(
    private val settings: BleSettings,
    private val scanControl: ListenerRelay,
    private val scanStateTracker: ScanStateTracker,
    private val connectionMonitor: ConnectionMonitor,
    private val sessionFactory: SessionFactory,
    private val apduChannel: ApduChannel,
    private val callback: ActionHolder.ActionCallback
) : ScanSession,
    BleScanner,
    SessionListener,
    PacketSink,
    ListenerRelay,
    ScanListener,
    ReaderConnectionListener {

    private var sessionReport: BleSessionReport? = null
    private var triggerAction: OpeningTriggerAction? = null
    lateinit var connectionHandler: ConnectionHolder
    private var paused = false
    private var elapsedMillis: Long = 0
    private var onStopped: (() -> Unit)? = null

    private val logger: Logger = LoggerFactory.getLogger(BleReaderManager::class.java)!!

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
        if (resolveKeyConfiguration().isAuthorized(this)) {
            val reader = trigger.reader()
            if (isScanningReader(trigger.reader())) {
                if (connectionHandler.getScanConfigurationCopy().connectingToReaderStopsScanning()) {
                    connectionHandler.getReader().handleDisabled()
                }
                sessionReport = BleSessionReport(trigger)
                val conn = sessionFactory.createSession(
                    getScanConfiguration().readerConnectionParams, this, settings, apduChannel)
                if (connectionHandler.getCallback().matches(reader, conn)) {
                    triggerAction = trigger
                    connectionHandler.getPolicyCopy().stopScanning()
                    onReaderConnectionOpened(reader, trigger.openingType())
                    return
                } else {
                    startScan()
                }
            }
            resolveKeyConfiguration().schedule(this)
        } else {
            onReaderConnectionFailed(trigger.reader(), trigger.openingType(), OpeningStatus.BUSY)
        }
    }


    companion object {
        private val logPrefix: String = StringDecoder.decode("",
            (KeySeedAc93.value() xor 0xac9321de.toInt()).toChar(),
            (KeySeedAc93.value() xor 0xac932171.toInt()).toChar(),
            (KeySeed9b26.value() xor 0x9b265f0a.toInt()).toChar())
    }
}
