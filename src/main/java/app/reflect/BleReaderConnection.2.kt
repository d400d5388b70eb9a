package app.reflect

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ReaderVisibilityEvent
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

class BleReaderConnection(

    private val actionQueue: ActionQueue,

    private val listenerRelay: ListenerRelay
    ): ScanListener, ConnectionEvents, PacketSink,
        ReaderListenerAlt, BleScanner, ListenerRelay, ReaderConnectionListener {

    private var triggerAction: OpeningTriggerAction? = null

    private lateinit var sessionReport: BleSessionReport

    private var elapsedMillis: Long = 0

    lateinit var connectionHandler : BleReaderConnection.ConnectionHandler

    fun getApiClient(): ApiClient {
        val mobileKeysClient = getMobileKeys() as ConnectionSession
        return mobileKeysClient.apiClient
    }

    // Handles the reader's end-of-transmission response and reports the session outcome.
    override fun sendPacket(response: ByteArray) {

        val readerResponse = ReaderResponse(response)
        sessionReport.onEotReceived(readerResponse)

        connectionHandler.callback.disconnect()

        connectionHandler.policyCopy.reportSession(sessionReport, elapsedMillis)

        connectionHandler.triggerMediator.sessionFinished(triggerAction?.readerAddress, sessionReport.openingStatus, triggerAction?.openingType())

        if (readerResponse.openingStatus == OpeningStatus.SUCCESS) {
            onReaderConnectionClosed(triggerAction?.reader(),
                OpeningResult(readerResponse.openingStatus, readerResponse.data, triggerAction?.openingType()))
        } else {
            onReaderConnectionFailed(triggerAction?.reader(), triggerAction?.openingType(), readerResponse.openingStatus)
        }
    }

    override fun onReaderAppeared(reader: ReaderHandle2) {
        dispatchEvent(ReaderVisibilityEvent.readerAppeared(reader as Reader))
    }

    override val readerConnectionListener: BleReaderConnection
        get() = this

    fun runWhenIdle(task: () -> Unit) {
        if (!actionQueue.isBusy) {
            if (::connectionHandler.isInitialized) {
                connectionHandler.reader.setRestartPending(true)
            }
        }
        actionQueue.enqueue(ShutdownTask(this, task))
    }

    fun startScan(context: Context, scanConfiguration: ScanConfiguration) {
        actionQueue.enqueue(StartScanTask(this, context, scanConfiguration))
    }

    override fun release() {
        listenerRelay.release()
    }
}
