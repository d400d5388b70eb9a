/*
 * Prepares a peripheral controller and starts scanning inside one run call. It resets and
 * configures the controller, supplies service UUIDs, connects a scanner, wraps session
 * diagnostics, then builds and starts a scan. Last, it registers setup and Bluetooth-state
 * listeners.
 */
package app.reflect

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

internal class ReaderScanStarter(
    private val scanHelper: PeripheralController,
    private val appContext: Context,
    private val scanConfig: ScanConfiguration,
) : Runnable {

    override fun run() {
        with(scanHelper) {
            initScanner()
            bindContext(appContext)
            setScanning(false)
            configureScan(scanConfig)
            // The UUIDs are the keys of the map from lockServiceCodeUuids(), copied into a list.
            setUuidList(
                UuidListHolder(MobileKeysApi.getInstance().readerConnectionController.scanConfiguration.lockServiceCodeUuids().keys.toList())
            )
            setScanner(PeripheralConnector.connect(appContext, settings, callbacks, scanHelper))
            // session!! throws NullPointerException if session is still null at this step.
            attachSession(ReaderSessionWrapper(session!!.createDiagnostics()))
            val scanBuilder = newScanBuilder()
                .create(settings, appContext, scanHelper, callbacks)
            // The builder is started before setBuilt stores it.
            scanBuilder.requestStart()
            setBuilt(scanBuilder)
            // Each listener is registered before it is attached.
            attachTask(ScanSetupTask(appContext, scanHelper).also { it.register() })
            attachReceiver(
                BluetoothStateChangeReceiver(scanHelper, appContext).also { it.register() }
            )
        }
    }
}
