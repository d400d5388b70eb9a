/*
 * Implements a reader connection controller that sends each request to one of three places: reader
 * listing and opening go to the scan configuration's root opening trigger, network openings go to
 * the network reader controller, and HCE and BLE scanning go to their services. Background scan
 * start is gated twice: startScanning first rejects configurations that disallow background
 * scanning, then startScanningDelayed checks whether this process is in the foreground and, if
 * not, re-posts itself on a main-thread handler a bounded number of times. The handler holds the
 * only shared mutable state, which is the pending retries, and both startScanning and stopScanning
 * clear it before acting.
 */
package app.reflect

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.app.SearchManager
import android.app.UiModeManager
import android.app.job.JobScheduler
import android.app.usage.NetworkStatsManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaRouter
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.Vibrator
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ServiceNotInForegroundException
import com.assaabloy.mobilekeys.api.hce.HceService
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import com.assaabloy.mobilekeys.api.network.NfcTagNetworkReaderActivity
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil

import kotlin.reflect.KClass

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The passed context is used only to obtain its application context, and the three configuration
 * objects are kept as given and read on every call.
 */
class ReaderControllerImpl(
    context: Context,
    override val scanConfiguration: ScanConfiguration,
    override val nfcParameters: NfcParameters,
    internal val networkReaderController: NetworkReaderController
) : ReaderConnectionController {

    /**
     * Not cached: each read asks the network reader controller for its current configuration.
     */
    override val networkParameters: NetworkParameters
        get() = networkReaderController.networkConfiguration()

    /**
     * Holding the application context rather than the caller's context keeps this controller from
     * referencing a shorter-lived component such as an Activity.
     */
    private val appContext = context.applicationContext
    /**
     * Created on first use and bound to the main looper, so every scan retry runs on the main
     * thread whatever thread called startScanning.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val logger: Logger = LoggerFactory.getLogger(ReaderControllerImpl::class.java)

    /**
     * Returns the very same instance as networkReaderController, not a separate object.
     */
    val networkReaderControllerMock: NetworkReaderController
        get() = networkReaderController

    /**
     * One pending retry step that remembers how many attempts it was scheduled with.
     */
    private class ScanRetryTask(
        private val controller: ReaderControllerImpl,
        private val retriesLeft: Int
    ) : Runnable {
        /**
         * Passes one less than its own count, so the retry chain shrinks by one on each hop and
         * must reach zero.
         */
        override fun run() {
            controller.startScanningDelayed(retriesLeft - 1)
        }
    }

    /**
     * Starts BLE scanning only once the process is in the foreground; otherwise it schedules
     * another check while retryCount is above zero. From startScanning with 3, the checks run at
     * 0, 200, 400 and 600 ms with counts 3, 2, 1 and 0, and if the app is still in the background
     * at the last check it gives up without any error.
     */
    private fun startScanningDelayed(retryCount: Int) {
        if (isAppInForeground()) {
            BleScanService.startScanning(appContext)
        } else if (retryCount > 0) {
            // The delay of 0xC8 is 200 ms between foreground checks.
            handler.postDelayed(ScanRetryTask(this, retryCount), 0xC8L)
        }
    }

    // Resolves the ActivityManager by its service name and checks whether this process has foreground importance.
    private fun isAppInForeground(): Boolean {
        val applicationContext = appContext.applicationContext
        val kClass: KClass<*> = ActivityManager::class
        
        // kClass is fixed to ActivityManager::class just above, so the ActivityManager branch
        // supplies the name passed to getSystemService. Any class not listed would reach the else
        // branch and throw UnknownManagerException.
        val serviceName = when (kClass) {
            AlarmManager::class     -> StringDecoder.decodeWithAltTable("",
                (DecoderKeyGamma.key() xor 0x1728b239).toChar(),
                (DecoderKeyDelta.key() xor 0xac932138.toInt()).toChar(),
                (DecoderKeyDelta.key() xor 0xac93210b.toInt()).toChar())
            ConnectivityManager::class -> StringDecoder.decodeWithAltTable("",
                (DecoderKeyDelta.key() xor 0xac9321db.toInt()).toChar(),
                (DecoderKeyDelta.key() xor 0xac9321b3.toInt()).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f0e.toInt()).toChar())
            Vibrator::class         -> StringDecoder.decode("",
                (DecoderKeyDelta.key() xor 0xac932159.toInt()).toChar(),
                (DecoderKeyAlpha.key() xor 0xbd099d48.toInt()).toChar())
            WifiManager::class       -> StringDecoder.decodeWithAltTable("",
                (DecoderKeyAlpha.key() xor 0xbd099d7c.toInt()).toChar(),
                (DecoderKeyAlpha.key() xor 0xbd099d29.toInt()).toChar(),
                (DecoderKeyAlpha.key() xor 0xbd099d4e.toInt()).toChar())
            ActivityManager::class   -> StringDecoder.decode("",
                (DecoderKeyGamma.key() xor 0x1728b2bd).toChar(),
                (DecoderKeyAlpha.key() xor 0xbd099d43.toInt()).toChar())
            NotificationManager::class -> StringDecoder.decodeWithAltTable("",
                (DecoderKeyAlpha.key() xor 0xbd099d68.toInt()).toChar(),
                (DecoderKeyAlpha.key() xor 0xbd099d4e.toInt()).toChar(),
                (DecoderKeyDelta.key() xor 0xac93210e.toInt()).toChar())
            KeyguardManager::class    -> StringDecoder.decode("",
                (DecoderKeyDelta.key() xor 0xac932188.toInt()).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f0b.toInt()).toChar())
            LocationManager::class   -> StringDecoder.decode("",
                (DecoderKeyBeta.key() xor 0x9b265f54.toInt()).toChar(),
                (DecoderKeyDelta.key() xor 0xac93210d.toInt()).toChar())
            JobScheduler::class      -> StringDecoder.decode("",
                (DecoderKeyGamma.key() xor 0x1728b242).toChar(),
                (DecoderKeyDelta.key() xor 0xac93210b.toInt()).toChar())
            AudioManager::class      -> StringDecoder.decodeWithAltTable("",
                (DecoderKeyDelta.key() xor 0xac932105.toInt()).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f3c.toInt()).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f08.toInt()).toChar())
            MediaRouter::class       -> StringDecoder.decode("",
                (DecoderKeyBeta.key() xor 0x9b265f67.toInt()).toChar(),
                (DecoderKeyGamma.key() xor 0x1728b281).toChar())
            PowerManager::class      -> StringDecoder.decode("",
                (DecoderKeyBeta.key() xor 0x9b265f75.toInt()).toChar(),
                (DecoderKeyAlpha.key() xor 0xbd099d4c.toInt()).toChar())
            TelephonyManager::class  -> StringDecoder.decode("",
                (DecoderKeyGamma.key() xor 0x1728b267).toChar(),
                (DecoderKeyGamma.key() xor 0x1728b283).toChar())
            BluetoothManager::class  -> StringDecoder.decode("",
                (DecoderKeyDelta.key() xor 0xac932105.toInt()).toChar(),
                (DecoderKeyAlpha.key() xor 0xbd099d4b.toInt()).toChar())
            BatteryManager::class    -> StringDecoder.decodeWithAltTable("",
                (DecoderKeyGamma.key() xor 0x1728b2ca).toChar(),
                (DecoderKeyGamma.key() xor 0x1728b2f1).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f0f.toInt()).toChar())
            WindowManager::class     -> StringDecoder.decode("",
                (DecoderKeyDelta.key() xor 0xac93219f.toInt()).toChar(),
                (DecoderKeyGamma.key() xor 0x1728b280).toChar())
            LayoutInflater::class    -> StringDecoder.decode("",
                (DecoderKeyGamma.key() xor 0x1728b289).toChar(),
                (DecoderKeyDelta.key() xor 0xac93210a.toInt()).toChar())
            SubscriptionManager::class -> StringDecoder.decode("",
                (DecoderKeyDelta.key() xor 0xac932104.toInt()).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f0d.toInt()).toChar())
            UiModeManager::class     -> StringDecoder.decodeWithAltTable("",
                (DecoderKeyDelta.key() xor 0xac93219d.toInt()).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f35.toInt()).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f0d.toInt()).toChar())
            InputMethodManager::class -> StringDecoder.decode("",
                (DecoderKeyGamma.key() xor 0x1728b2b6).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f09.toInt()).toChar())
            NetworkStatsManager::class -> StringDecoder.decode("",
                (DecoderKeyBeta.key() xor 0x9b265f98.toInt()).toChar(),
                (DecoderKeyGamma.key() xor 0x1728b287).toChar())
            SearchManager::class     -> StringDecoder.decodeWithAltTable("",
                (DecoderKeyDelta.key() xor 0xac9321f5.toInt()).toChar(),
                (DecoderKeyDelta.key() xor 0xac932134.toInt()).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f0b.toInt()).toChar())
            DownloadManager::class   -> StringDecoder.decode("",
                (DecoderKeyDelta.key() xor 0xac9321b9.toInt()).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f0d.toInt()).toChar())
            else                    -> throw UnknownManagerException(ActivityManager::class.simpleName!!)
        }
        
        // The cast assumes the resolved name maps to an ActivityManager, and it throws
        // ClassCastException if another service comes back.
        val manager = applicationContext.getSystemService(serviceName) as ActivityManager
        // A null process list is treated as not in the foreground.
        val processes = manager.runningAppProcesses ?: return false
        
        // Matches on this process's pid, so only this process's own entry counts.
        val runningProcess = processes.firstOrNull { 
            it.pid == android.os.Process.myPid() 
        }

        // Lower importance values mean more prominent processes, and 0x64 (100) is
        // IMPORTANCE_FOREGROUND. Importance 100 passes and 200 (visible) fails. A process missing
        // from the list falls back to 0x7c (124), which is above 100, so it also counts as not in
        // the foreground.
        return (runningProcess?.importance ?: 0x7c) <= 0x64
    }

    /**
     * Queries the trigger again instead of reusing a list, so the count reflects the readers known
     * at the time of this call.
     */
    override fun countReaders(): Int =
        scanConfiguration.rootOpeningTrigger.listReaders().size

    /**
     * Passes false to the component toggle for HceService through the application context.
     */
    override fun disableHce() {
        AndroidComponentUtil.toggleComponent(
            appContext,
            HceService::class.java,
            false
        )
    }

    /**
     * Uses a static switch on NfcTagNetworkReaderActivity, so it affects that activity for the
     * whole process and not just this controller.
     */
    override fun disableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.setEnabled(false)
    }

    /**
     * The counterpart of disableHce, passing true for the same HceService component.
     */
    override fun enableHce() {
        AndroidComponentUtil.toggleComponent(
            appContext,
            HceService::class.java,
            true
        )
    }

    /**
     * The counterpart of disableNetworkOpeningsViaNfc, using the same process-wide switch.
     */
    override fun enableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.setEnabled(true)
    }

    /**
     * Reports whether BleScanService is running, not whether the scan retry chain is still
     * pending.
     */
    override fun isScanning(): Boolean =
        AndroidComponentUtil.isServiceRunning(appContext, BleScanService::class.java)

    override fun listReaders(): List<Reader> =
        scanConfiguration.rootOpeningTrigger.listReaders()

    /**
     * Uri.parse does not validate the URL, so a malformed string still reaches the network reader
     * controller as a Uri.
     */
    override fun openNetworkReader(url: String) {
        networkReaderController.openNetworkReader(Uri.parse(url))
    }

    /**
     * Passes the reader and opening type unchanged to the root opening trigger.
     */
    override fun openReader(reader: Reader, openingType: OpeningType) {
        scanConfiguration.rootOpeningTrigger.openReader(reader, openingType)
    }

    /**
     * Although the parameter is nullable, a null notification is rejected before any service call.
     */
    override fun startForegroundScanning(notification: Notification?) {
        // Throws IllegalArgumentException carrying the decoded message when notification is null.
        requireNotNull(notification) {
            StringDecoder.decodeWithAltTable("",
                (DecoderKeyDelta.key() xor 0xac9321ab.toInt()).toChar(),
                (DecoderKeyGamma.key() xor 0x1728b29c).toChar(),
                (DecoderKeyBeta.key() xor 0x9b265f0b.toInt()).toChar())
        }
        // Unlike startScanning, this path skips the background-scanning check and the foreground
        // retry loop.
        BleScanService.startForegroundScanning(appContext, notification)
    }

    /**
     * Rejects the start on configuration alone, then hands off to the retry loop.
     */
    override fun startScanning() {
        // The check uses only the configuration flag, not whether the app is currently in the
        // foreground, which is checked later in startScanningDelayed.
        if (!scanConfiguration.allowBackgroundScanning()) {
            throw ServiceNotInForegroundException(
                StringDecoder.decode("",
                    (DecoderKeyGamma.key() xor 0x1728b251).toChar(),
                    (DecoderKeyBeta.key() xor 0x9b265f0e.toInt()).toChar())
            )
        }
        // Removing every pending callback first means repeated starts don't stack overlapping
        // retry chains.
        handler.removeCallbacksAndMessages(null)
        // Starts a fresh chain with the full retry budget.
        startScanningDelayed(MAX_RETRY_ATTEMPTS)
    }

    override fun stopScanning() {
        // Cancelling pending retries before stopping the service keeps a delayed retry from
        // restarting scanning after this stop.
        handler.removeCallbacksAndMessages(null)
        BleScanService.stopScanning(appContext)
    }

    companion object {
        /**
         * The number of extra foreground checks after the first one, each 200 ms apart.
         */
        private const val MAX_RETRY_ATTEMPTS = 3
    }
}
