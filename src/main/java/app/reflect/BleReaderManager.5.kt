package app.reflect

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

class BleReaderManager internal constructor(private val appContext: Context) :
    BleScanner, ReaderConnectionListener, ScanControl, ScanStateListener, ConnectionEvents,
    PacketSink, ReaderUpdateListener {
    private lateinit var sessionReport: BleSessionReport
    lateinit var connectionHandler: ConnectionHolder
    private val settings: BleSettings

    private val lifecycle: ScanControl

    override fun onConnectionLost() {
        lifecycle.onConnectionLost()
    }

    override fun shouldRetry(
        readerHandle: ReaderHandle2,
        statusCode: Int
    ): Boolean {
        sessionReport.onConnect(statusCode)
        return true
    }

    override fun setMtu(mtu: Int) {
    }

    override fun receivePacket(stream: ByteArray) {
        sessionReport!!.fragmentReceived(stream)
    }

    override fun refreshReaders() {
        connectionHandler.triggerMediator.readersInRange()
        connectionHandler.reader.startConnect()
        lifecycle.refreshReaders()
    }

    fun hasEnhancedTapReader(): Boolean {
        val readers = connectionHandler.cache.readers()
        return readers.any { it.isEnhancedTapSupported }
    }

    override fun onReaderUpdated(readerHandle: ReaderHandle2) {
        val event =
            ReaderVisibilityEvent.readerUpdated(readerHandle as Reader)
        this.dispatchEvent(event)
    }

    fun startScan() {
        settings.post(ScanStartTask(this))
    }

    data class ConnectionHolder(
        val accessKey: EnvironmentChecker,
        val appContext: Context,
        val cache: Controller,
        val triggerMediator: OpeningTriggerMediator,
        val listener: ReaderSessionWrapper,
        val scanConfig: ScanConfiguration,
        val reader: BaseScanner,
        val callback: BleConnection,
        private var state: Boolean = false
    )
}
