/*
 * Assembles the BLE reader pipeline for one ScanConfiguration when run. It builds a GattConnector,
 * a scan controller, a reader session wrapper and a restarting scanner, then installs them with
 * the environment checker and root opening trigger as a single ConnectionHolder in the manager's
 * connectionHandler. The scanner's receiver is started before that holder is installed. The
 * handler's state is set to true only afterwards, and onMonitorStarted is called last.
 */
package app.reflect

import android.content.Context
import android.content.IntentFilter
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.ReaderScanningParams
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator

internal class BleScanTask(
    private val blescanManager: BleReaderManager,
    private val serverContext: Context,
    private val scanConfig: ScanConfiguration
) : Runnable {


      override fun run() {
        // One checker serves two uses: its checkEnvironment() result is passed to the
        // GattConnector, and the checker object itself is kept in the holder.
        val environmentChecker = EnvironmentChecker()

        val blescanController = GattConnector(
            serverContext,
            blescanManager.settingsOf(),
            scanConfig.lockServiceCodeUuids(),
            blescanManager,
            scanConfig.getReaderConnectionParams(),
            environmentChecker.checkEnvironment())

        // The root opening trigger is created against the manager before the scan controller
        // exists; the trigger is fetched from the configuration again below for the holder.
        scanConfig.getRootOpeningTrigger().create(blescanManager)

        val readerScanningParams: ReaderScanningParams = scanConfig.getReaderScanningParams()
        val signalFilterCreator: SignalFilterCreator = readerScanningParams.getSignalFilterCreator()
        val scanController =  blescanManager.createController(scanConfig, blescanManager.settingsOf(), signalFilterCreator)

        val rootOpeningTrigger: OpeningTriggerMediator = scanConfig.getRootOpeningTrigger()
        val sessionWrapper = ReaderSessionWrapper(blescanManager.getApiClient())
        val baseScanner = RestartingBleScanner(serverContext, blescanManager.settingsOf(),  blescanManager, scanConfig)
        baseScanner.startReceiver()
        blescanManager.connectionHandler = (
            BleReaderManager.ConnectionHolder(
                environmentChecker,
                serverContext,
                scanController,
                rootOpeningTrigger,
                sessionWrapper,
                scanConfig,
                baseScanner,
                blescanController
            )
        )
        // The filter is built here but never registered.
        IntentFilter(StringDecoder2.decode("",
            (CharKeyB.nextInt() xor 0x9b265f0b.toInt()).toChar(),
            (CharKeyB.nextInt() xor 0x9b265f0a.toInt()).toChar()))
            .addAction(StringDecoder2.decode("",
                (CharKeyF.nextInt() xor 0xac9321d4.toInt()).toChar(),
                (CharKeyE.nextInt() xor 0x1728b287).toChar()))
        // This is set only after connectionHandler holds the new holder, so the flag applies to
        // this run's components.
        blescanManager.connectionHandler.state = true
        blescanManager.onMonitorStarted()

    }
}
