/*
 * Coordinates a BLE central controller and a peripheral controller according to the Bluetooth mode
 * in the scan configuration, and reacts to mode changes, screen on/off events and central monitor
 * callbacks. activateMode must run first: applyMode builds the lateinit controllers that the other
 * methods read, then updateModeControllers starts them. Both controllers get the same
 * ControllerHolder and ActionQueue, and each gets its own Seos reader session. stopWithCallback
 * passes a semaphore with one permit per stopped controller to an optional barrier task.
 */
package app.reflect

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.util.ScreenOnOffReceiver
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import java.util.concurrent.Semaphore

internal class ActionHolder(
    private val context: Context,
    private val scanConfiguration: ScanConfiguration,
    internal val settings: ActionQueue,
    private val keys: MobileKeys
) : ScanControl, ModeListener, ScreenOnOffReceiver.ScreenOnOffListener {

    /**
     * One instance is passed to both controllers, so they share a single controller slot.
     */
    private var holder: ControllerHolder = ControllerHolder()

    /**
     * Lateinit: applyMode assigns it only when the mode includes central, and reading it before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var centralController: BleReaderManager
    private lateinit var peripheralController: PeripheralController

    /**
     * Set only when applyMode handles a peripheral mode while the configured mode is DUAL.
     */
    private var screenReceiver: ScreenOnOffReceiver? = null

    private fun getMode() = scanConfiguration.bluetoothMode()

    private fun shouldAttemptNfc(): Boolean {
        return nfcParameters().attemptNfcPredicate().attemptNfc()
    }

    private fun shouldAttemptNfcOnScreenOff(): Boolean {
        return nfcParameters().attemptNfcWithScreenOff()
    }

    fun nfcParameters(): NfcParameters {
        return MobileKeysApi.getInstance().readerConnectionController.nfcParameters
    }

    /**
     * Builds a new controller for each role the given mode sets, replacing any earlier instance.
     * The screen receiver check reads the configured mode, not the argument, so
     * applyMode(PERIPHERAL) during a CENTRAL to DUAL switch still registers it once the
     * configuration reports DUAL.
     */
    fun applyMode(bluetoothMode: BluetoothMode) {
        if (bluetoothMode.central) {
            centralController = createCentralController(settings, keys)
        }

        if (bluetoothMode.peripheral) {
            peripheralController = createPeripheralController(settings, keys)

            if (getMode() == BluetoothMode.DUAL) {
                screenReceiver = ScreenOnOffReceiver(this, context).apply { register() }
            }
        }
    }

    fun createCentralController(scanSettings: ActionQueue, keys: MobileKeys): BleReaderManager {
        return BleReaderManager(
            scanSettings,
            this,
            ScanStateTracker(),
            ConnectionMonitor(),
            SessionFactory(false),
            SeosReaderSession(keys, ReaderContext.DEFAULT),
            holder
        )
    }

    fun createPeripheralController(settings: ActionQueue, keys: MobileKeys): PeripheralController {
        return PeripheralController(settings,
            GattConnectionFactory(),
            SessionFactory(false),
            SeosReaderSession(keys, ReaderContext.DEFAULT),
            holder)
    }

    fun activateMode() {
        applyMode(getMode())
        updateModeControllers(getMode())
    }

    fun restart() {
        startMode(mode = getMode(), notify = true)
    }

    /**
     * The clear flag decides whether the scan configuration call runs, and onModeChanged passes
     * false when it drops only the peripheral. For DUAL both flags are true, so the semaphore
     * starts with 2 permits. Each branch acquires one before stopping, which leaves 0 until the
     * release actions return them.
     */
    fun stopWithCallback(mode: BluetoothMode = getMode(), clear: Boolean = true, barrier: (() -> Unit)? = null) {
        screenReceiver?.unRegister()

        if (clear) {
            scanConfiguration.ѱѱѱѱѱ0471ѱ()
        }

        // one permit per controller that has to be stopped
        val arr = arrayOf(mode.peripheral, mode.central)
        val controllers = arr.count { it == true }
        val semaphore = Semaphore(controllers)

        if (mode.central) {
            semaphore.acquire()
            centralController.runWhenIdle(ReleaseAction(semaphore))
        }

        if (mode.peripheral) {
            semaphore.acquire()
            // The release action runs as soon as stop returns, unlike the central's, which is
            // queued through runWhenIdle.
            peripheralController.stop().also { ReleaseSemaphoreAction(semaphore)() }
        }

        if (barrier != null) {
            // ScanStarter gets the barrier together with the semaphore and the permit count, and
            // runAsync gets empty callbacks.
            runAsync(ScanStarter(this, semaphore, controllers, barrier), {}, {})
        }
    }

    fun startMode(mode: BluetoothMode = getMode(), notify: Boolean = true) {
        if (notify) {
            scanConfiguration.ѱ0471047104710471ѱѱ(this)
        }

        if (mode.central) {
            centralController.startScan()
        } else {
            peripheralController.stop()
        }
    }

    /**
     * The peripheral is configured here only for exactly PERIPHERAL mode. In DUAL it is driven by
     * the screen and monitor callbacks instead.
     */
    fun updateModeControllers(mode: BluetoothMode) {
        if (mode.central) {
            centralController.startScan(context, scanConfiguration)
        }

        if (mode.peripheral && mode == BluetoothMode.PERIPHERAL) {
            peripheralController.configure(context, scanConfiguration)
        }
    }

    override fun onModeChanged(oldMode: BluetoothMode, newMode: BluetoothMode) {
        if (oldMode == newMode) {
            return
        }

        // Adding the peripheral leaves the running central alone, and the peripheral update is
        // posted to the settings queue rather than run inline.
        if (oldMode == BluetoothMode.CENTRAL && newMode == BluetoothMode.DUAL) {
            applyMode(BluetoothMode.PERIPHERAL)
            settings.post(Runnable { updateModeControllers(BluetoothMode.PERIPHERAL) })
        } else if (oldMode == BluetoothMode.DUAL && newMode == BluetoothMode.CENTRAL) {
            // Only the peripheral is stopped, and clear is false, so the scan configuration call
            // is skipped.
            stopWithCallback(BluetoothMode.PERIPHERAL, false)
        } else {
            // Any other change stops the old mode fully, rebuilds for the configured mode and
            // restarts with notification.
            stopWithCallback(oldMode)
            activateMode()
            restart()
        }
    }

    override fun onScreenOff() {
        if (getMode() != BluetoothMode.DUAL) {
            return
        }

        // Returns without touching the peripheral when it has an active connection, HCE is off,
        // the NFC predicate declines, NFC is allowed with the screen off, or the central has no
        // enhanced tap reader.
        if (peripheralController.isConnectionActive()
            || !NfcSupportHelper.isNfcHceEnabled(context)
            || !shouldAttemptNfc() || shouldAttemptNfcOnScreenOff()
            || !centralController.hasEnhancedTapReader()
        ) {
            return
        }

        if (!peripheralController.isRestartPending()) {
            peripheralController.configure(context, scanConfiguration)
        }

        if (!peripheralController.isEnabled()) {
            peripheralController.stop()
        }
    }

    override fun onScreenOn() {
        if (getMode() == BluetoothMode.DUAL && NfcSupportHelper.isNfcHceEnabled(context) && shouldAttemptNfc()) {
            peripheralController.startScanning()
        }
    }

    /**
     * Once the central stops, the peripheral resumes scanning in DUAL and is stopped in
     * PERIPHERAL-only mode.
     */
    override fun onCentralStop() {
        if (getMode().central) {
            centralController.release()
        }

        if (getMode().peripheral) {
            if (getMode() == BluetoothMode.DUAL) {
                peripheralController.startScanning()
            } else {
                peripheralController.stop()
            }
        }
    }

    override fun onMonitorStarted() = Unit

    override fun onMonitorPaused() {
        if (getMode() != BluetoothMode.DUAL) {
            return
        }

        // && binds tighter than ||, so the last clause reads (!shouldAttemptNfcOnScreenOff() &&
        // screen not interactive). With HCE on and NFC attempted, the peripheral is reconfigured
        // only when screen-off NFC is disallowed and the screen is off.
        if (!peripheralController.isConnectionActive()
            && (!NfcSupportHelper.isNfcHceEnabled(context) || !shouldAttemptNfc()
                || !shouldAttemptNfcOnScreenOff() && !PowerUtils.isScreenInteractive(context))
        ) {
            if (!peripheralController.isRestartPending()) {
                peripheralController.configure(context, scanConfiguration)
            }

            if (!peripheralController.isEnabled()) {
                peripheralController.stop()
            }
        }
    }

    override fun onMonitorStopped() = Unit

    override fun onMonitorResumed() {
        if (getMode() != BluetoothMode.DUAL) {
            return
        }

        if (peripheralController.isConnectionActive()) {
            peripheralController.startScanning()
        }
    }

    /**
     * Mutable holder, so either controller can change the shared controller reference in place.
     */
    data class ControllerHolder(
        var controller: Controller? = null
    )

}
