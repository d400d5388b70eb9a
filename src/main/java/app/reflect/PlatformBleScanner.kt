/*
 * Runs Bluetooth LE scans with the platform BluetoothLeScanner on behalf of BaseScanner.
 * onBluetoothReady maps the configured ScanMode to a platform mode, builds one service-UUID filter
 * per lock service code and starts the scan, keeping the callback so doStop can end it. Monitor
 * start and stop events flip the enabled flag and restart, so the mode can change. Each result is
 * posted to the scheduler and dispatched as a ScanResultEntry whose RSSI has a signal-level bonus
 * added.
 */
package app.reflect

import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid

import com.assaabloy.mobilekeys.api.ble.ScanMode

import java.util.Collections
import java.util.Comparator
import java.util.TreeMap

import org.slf4j.Logger
import org.slf4j.LoggerFactory

internal open class PlatformBleScanner(context: Context, bleContext: BleContext, listener: ScanStateListener, config: ScanConfig) : BaseScanner(context, bleContext, listener, config), ScanControl {
    /**
     * True while the monitor is stopped. scanModeFor treats that as the restricted case.
     */
    private var enabled = false
    var mode = 0
        private set
    private var callback: ScanCallback? = null

    val isEnabled: Boolean
        get() = enabled

    private val leScanner: BluetoothLeScanner?
        get() = bluetoothAdapter.bluetoothLeScanner

    private fun scanModeFor(restricted: Boolean): Int {
        // Any other ScanMode throws. onBluetoothReady catches the exception and returns false, so
        // no scan starts.
        return when (settings.scanMode()) {
            ScanMode.OPTIMIZE_PERFORMANCE -> ScanSettings.SCAN_MODE_LOW_LATENCY
            ScanMode.OPTIMIZE_POWER_CONSUMPTION -> if (restricted) ScanSettings.SCAN_MODE_BALANCED else ScanSettings.SCAN_MODE_LOW_POWER
            else -> throw UnsupportedOperationException(
                StringDecoder2.decode(
                    "",
                    (PrimaryCharKey.value() xor 0x9b265f63.toInt()).toChar(),
                    (PrimaryCharKey.value() xor 0x9b265ff7.toInt()).toChar(),
                    (SecondaryCharKey.value() xor 0x1728b281).toChar()
                )
            )
        }
    }

    open fun createSettingsBuilder(mode: Int): ScanSettings.Builder {
        return ScanSettings.Builder()
            .setScanMode(mode)
            .setReportDelay(0)
    }

    override fun onMonitorStarted() {
        enabled = false
        restart()
    }

    override fun onMonitorPaused() {}
    override fun onMonitorStopped() {
        enabled = true
        restart()
    }

    override fun onMonitorResumed() {}
    override fun onBluetoothReady(): Boolean {
        return try {
            val restricted = isEnabled
            val newMode = scanModeFor(restricted)
            // Already scanning with the wanted mode: nothing to do
            if (checkRunning()) {
                val currentMode = mode
                if (newMode == currentMode) return false
            }
            val scanner = leScanner
            if (scanner != null) {
                val serviceUuids = settings.lockServiceCodeUuids()
                val filterBuilder = settings.scanFilterBuilder() ?: ScanFilter.Builder()
                // The one builder is reused, so each filter carries the configured builder's
                // criteria plus its own service UUID.
                val filters = serviceUuids.values.map { uuidPair ->
                    filterBuilder.setServiceUuid(ParcelUuid(uuidPair.getServiceUuid())).build()
                }
                // A ScanSettings from the configuration takes precedence, and the mode-based
                // builder is only the fallback. mode still records newMode for the comparison
                // above.
                val scanSettings = settings.scanSettings()
                scanner.startScan(
                    filters,
                    scanSettings ?: createSettingsBuilder(newMode).build(),
                    ScanCallbackImpl().also { callback = it }
                )
                mode = newMode
                true
            } else {
                false
            }
        } catch (e: SecurityException) {
            // A SecurityException from missing Bluetooth permissions, like any other failure,
            // means no scan was started.
            false
        } catch (e: Exception) {
            false
        }
    }

    override fun onStopping() {
        doStop()
    }

    override fun onPreStop() {
        doStop()
    }

    override fun isReady(): Boolean {
        return isBleEnabled() && !checkRunning()
    }

    @Throws(SecurityException::class)
    override fun doStop(): Boolean {
        // Stopping needs the callback that was given to startScan. With no callback there is
        // nothing to stop, and while the scanner is unavailable the callback is kept.
        callback?.let {
            leScanner?.run {
                stopScan(it)
                callback = null
            }
        }
        return true
    }

    private class RssiComparator : Comparator<ScanResult> {
        override fun compare(lhs: ScanResult, rhs: ScanResult): Int {
            // Sorts in ascending order: -80 against -50 gives -30, so the weaker result comes
            // first.
            return lhs.rssi - rhs.rssi
        }
    }

    private inner class ScanCallbackImpl : ScanCallback() {
        public override fun onScanFailed(errorCode: Int) {
            restart()
        }

        public override fun onScanResult(callbackType: Int, result: ScanResult) {
            // Dispatch moves onto the scheduler. The timestamp goes from elapsed-realtime
            // nanoseconds to milliseconds, and the entry's RSSI is the raw value plus its level,
            // for example -50 + 7 = -43.
            scheduler.post {
                try {
                    ScanResultEntry(
                        result.device.address, result.rssi + rssiToLevel(
                            result.rssi
                        ), result.scanRecord!!.bytes, result.timestampNanos / 1000000
                    ).let { dispatchEvent(it) }
                } catch (e: SecurityException) {
                }
            }
        }

        public override fun onBatchScanResults(results: MutableList<ScanResult>) {
            // Sorting first means the batch is posted, and so dispatched, weakest signal first.
            Collections.sort(results, COMPARATOR)
            for (result in results) {
                scheduler.post {
                    try {
                        ScanResultEntry(
                            result.device.address, result.rssi + rssiToLevel(
                                result.rssi
                            ), result.scanRecord!!.bytes, result.timestampNanos / 1000000
                        ).let { dispatchEvent(it) }
                    } catch (e: SecurityException) {
                    }
                }
            }
        }
    }

    companion object {
        private val logger: Logger =
            LoggerFactory.getLogger(PlatformBleScanner::class.java)

        // Lower RSSI bound (exclusive) -> signal level
        private val rssiLevels: TreeMap<Int, Int> = TreeMap<Int, Int>().apply {
            put(-43, 10)
            put(-46, 9)
            put(-49, 8)
            put(-52, 7)
            put(-55, 6)
            put(-58, 5)
            put(-61, 4)
            put(-64, 3)
            put(-67, 2)
            put(-70, 1)
            put(Int.MIN_VALUE, 0)
        }

        private val COMPARATOR: Comparator<ScanResult> = RssiComparator()

        fun rssiToLevel(rssi: Int): Int {
            // lowerEntry picks the greatest key strictly below rssi. So -50 maps through -52 to 7,
            // -43 through -46 to 9, -42 through -43 to 10, and any value at or below -70 maps to
            // 0.
            return rssiLevels.lowerEntry(rssi).value
        }
    }
}
