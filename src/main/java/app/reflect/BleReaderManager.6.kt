package app.reflect

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

class BleReaderManager : ScanStateListener, BleScanner, SessionListener,
    PacketSink, ScanControl, ScanListener, ReaderConnectionListener {
    companion object ScanSessionCompanion

    // Bundles a connection's collaborators together with its running state.
    data class ConnectionHolder(
        val reader: BaseScanner,
        val appContext: Context,
        val connectionListener: ReaderSessionWrapper,
        val mediator: OpeningTriggerMediator,
        val accessKey: EnvironmentChecker,
        val scanConfiguration: ScanConfiguration,
        val callback: BleConnection,
        val cache: Controller,
        var running: Boolean,
    )
}
