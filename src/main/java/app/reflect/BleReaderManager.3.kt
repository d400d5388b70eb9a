package app.reflect

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ScanStateEvent
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator

class BleReaderManager : PacketSink, BleScanner, ConnectionEvents, ScanListener, ScanControl,
    ScanRateCallback, ReaderConnectionListener {

    private lateinit var sessionReport: BleSessionReport
    lateinit var connectionHandler: ConnectionHolder
    private val actionQueue: ActionQueue
    private val lifecycle: ScanControl

    fun createController(
        configuration: ScanConfiguration,
        adaptiveRate: AdaptiveScanRate,
        creator: SignalFilterCreator
    ): Controller {
        return Controller(configuration, adaptiveRate, this, this, creator)
    }

    override fun onScanStarted() {
        connectionHandler.triggerMediator.noReadersInRange()
        connectionHandler.reader.onMonitorStarted()
        lifecycle.onScanStarted()
    }

    override fun onScanStopped() {
        val holder = connectionHandler
        holder.cacheCopy.release()
        holder.triggerMediator.stop()
        EventLogger.forContext(holder.appContextCopy).log(ScanStateEvent.scanningStopped())
    }

    override fun onSendingFragment(fragment: ByteArray) {
        sessionReport.sendingFragment(fragment)
    }

    fun scheduleStatusCheck() {
        actionQueue.enqueue(StatusCheckTask(this))
    }

    override fun onScanIdle() {}

    fun mobileKeys(): MobileKeys {
        val instance: MobileKeysApi = MobileKeysApi.getInstance()
        val mobileKeys: MobileKeys = instance.mobileKeys
        return mobileKeys
    }

    fun isScanning(): Boolean {
        return connectionHandler.reader.isScanning()
    }

    override fun onScanResult(scanResult: ReaderScanResult) {
        val isStopping = connectionHandler.reader.isStopping()
        if (!isStopping) {
            val canHandle = if (!connectionHandler.isRunningCopy) {
                BleSupportHelper.isBleEnabled(connectionHandler.appContextCopy)
            } else {
                false
            }
            if (canHandle) {
                val holder = connectionHandler
                val isBusy = holder.callback.isBusy()
                val reader: Reader = holder.cacheCopy.readerFor(scanResult)
                if (!isBusy) {
                    val decision = holder.triggerMediator
                        .onScanReceivedInternal(holder.appContextCopy, reader)
                    val outcome = decision.outcome
                    val action: OpeningTriggerAction = decision.action
                    if (outcome.isOneOf(ScanOutcome.OPEN, ScanOutcome.OPEN_FORCED)) {
                        val type: OpeningType = action.openingType()
                        openNetwork(reader, type, outcome == ScanOutcome.OPEN_FORCED)
                    } else if (outcome == ScanOutcome.TRIGGER) {
                        // A reader that is already being handled is reported as busy
                        if (!hasPendingReader(reader)) {
                            notifyOpeningTrigger(action)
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
}
