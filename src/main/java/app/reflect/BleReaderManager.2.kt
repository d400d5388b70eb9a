package app.reflect

import android.net.Uri
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.R
import com.assaabloy.mobilekeys.api.ble.BleScanner
import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import org.slf4j.Logger

class BleReaderManager : ReaderConnectionListener, ScanListener, PacketSink, ScanControl, BleScanner, ConnectionEvents, ScanStateListener {

  private lateinit var logger: Logger

  private lateinit var connectionMonitor: ConnectionMonitor

  private lateinit var scanStateTracker: ScanStateTracker

  private var scanPending: Boolean = false

  private var idleCallback: (() -> Unit)? = null

  private var actionCallback: ActionDispatcher.ActionCallback? = null

  private lateinit var actionQueue: ActionQueue

  private var elapsedMillis: Long = 0L

  lateinit var connectionHandler: ConnectionHolder

  override fun getScanConfiguration(): ScanConfiguration {
    return connectionHandler.scanConfigurationCopy
  }

  override fun listReaders(): List<Reader> {
    val cache = connectionHandler.cacheCopy
    return (cache.loadReaders())
  }

  // Reports the connection state only while the current beacon is a reader
  private fun isBleConnected(reader: Reader): Boolean {
    val beacon = connectionHandler.callback.beacon
    if ((beacon as? Reader) != null) {
      return connectionHandler.callback.isConnected
    }
    return false
  }

  private fun logEvent(o: Any) {
    EventLogger.forContext(connectionHandler.appContextCopy).record(o)
  }

  private fun isNotBleConnected(reader: Reader): Boolean {
    return !isBleConnected(reader)
  }

  private fun scheduleScan() {
    readKeyConfiguration().register(this)
    if (scanPending) {
      runWhenIdle()
    } else {
      startScan()
    }
  }

  private fun openNetworkReader(reader: Reader): Boolean {
    val networkSupported = reader.isNetworkSupported

    return if (networkSupported && NetworkTriggerHelper.isNetworkAvailable(connectionHandler.appContextCopy)) {
      val apiHandle = MobileKeysApi.getInstance()
      val readerConnectionController = apiHandle.readerConnectionController
      val networkReaderController: NetworkReaderController = (readerConnectionController as ReaderControllerImpl).networkReaderController

      val strRes = connectionHandler.appContextCopy.getString(R.string.networkreaderscheme) +
        u3bau3bau3bau3bau3bau3b9u3b9.Р0420Р0420Р04200420("",
          (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac932128.toInt()).toChar(),
          (u3bau3b6u3bau3bau3bau3bau3ba.ѤѤѤ0464ѤѤ0464() xor 0x9b265ffd.toInt()).toChar(),
          (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() xor 0xbd099d4a.toInt()).toChar()) +
        reader.networkAddress()
      val uri = Uri.parse(strRes)
      val result = networkReaderController.openNetworkReaderSynchronous(uri)
      result
    } else {
      false
    }
  }

  private fun readKeyConfiguration(): KeyConfiguration {
    val mkHandle = (mobileKeys() as ConnectionSession)
    return mkHandle.keyConfiguration
  }
}
