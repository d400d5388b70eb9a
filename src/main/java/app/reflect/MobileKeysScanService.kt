/*
 * Runs an Android service that stays in the foreground while a BLE reader scan is active, and
 * starts that scan at most once per active period. Each start command first settles the foreground
 * state from the intent extras. It then checks BLE permission, MobileKeysApi initialization and
 * BLE support, calling stopSelf on the first failed check, and only after that builds an
 * ActionQueue and an ActionHolder scanner. The companion's serviceActive flag is shared by every
 * instance: onStartCommand sets it, stopScan clears it before stopping BleScanService, and
 * onDestroy either hands the scanner a ScanStopTask or clears the flag itself.
 */
package app.reflect

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil

import java.util.concurrent.atomic.AtomicBoolean

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Abstract, so a concrete subclass is what gets started; the open properties and createScanner let
 * that subclass change where the scan configuration and scanner come from.
 */
abstract class MobileKeysScanService : Service() {
    /**
     * Fetched from SessionHolder on first use, normally in onCreate, and then reused for the life
     * of this instance.
     */
    private val controller: IntentSender by lazy {
        SessionHolder.instance.getSession()
    }
    private var bleSettings: ActionQueue? = null
    /**
     * Assigned in onStartCommand only when this instance wins serviceActive and every check
     * passes; onDestroy tests it for null to decide whether the scanner or onDestroy itself resets
     * the flag.
     */
    private var bleScanner: ActionHolder? = null
    /**
     * Kept so that a later start without a notification extra can return to the foreground with
     * the same notification; cleared whenever the foreground is dropped.
     */
    var foregroundNotification: Notification? = null

    /**
     * Sends the message with the intent, leaves the foreground and forgets the notification; it
     * does not call stopSelf, so the permission and BLE checks in onStartCommand still run
     * afterward.
     */
    private fun logAndStop(s: String, intent: Intent?) {
        controller.sendIntent(s, intent)
        stopForeground(true)
        foregroundNotification = null
    }

    /**
     * Returning null means clients cannot bind; the service is driven only through start intents.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        controller.sendAction(
            StringDecoder.decodeTriple(
                "",
                (BetaMask.value() xor 0xbd099d63.toInt()).toChar(),
                (GammaMask.value() xor 0xac9321f1.toInt()).toChar(),
                (DeltaMask.value() xor 0x9b265f0f.toInt()).toChar()
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Copied to a local so that the null check and the call see the same value of the mutable
        // field.
        val scanner = bleScanner
        if (scanner != null) {
            scanner.stopWithCallback(barrier = ScanStopTask(this))
        } else {
            // No scanner was made, for example because a check failed after the flag was set, so
            // the flag is reset here; otherwise later starts would never scan again.
            serviceActive.set(false)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        controller.sendIntent(
            StringDecoder.decodePair(
                "",
                (AlphaMask.value() xor 0x1728b2d3).toChar(),
                (GammaMask.value() xor 0xac93210f.toInt()).toChar()
            ),
            intent
        )

        // Foreground handling takes the first match in this order: a notification extra, a stop
        // extra, a stored notification, and otherwise dropping the foreground.
        if (intent !== null) {
            val notification = intent.getParcelableExtra<Notification?>(NOTIFICATION_EXTRA)
            if(notification !== null) {
                foregroundNotification = notification
                controller.sendIntent(
                    StringDecoder.decodePair(
                        "",
                        (DeltaMask.value() xor 0x9b265fe5.toInt()).toChar(),
                        (BetaMask.value() xor 0xbd099d4d.toInt()).toChar()
                    ),
                    intent
                )
                // The same notificationId is used for every startForeground call, so a new
                // notification replaces the one already shown.
                startForeground(notificationId, notification)
            } else if (intent.hasExtra(STOP_EXTRA)) {
                controller.sendIntent(
                    StringDecoder.decodeTriple(
                        "",
                        (GammaMask.value() xor 0xac9321fa.toInt()).toChar(),
                        (DeltaMask.value() xor 0x9b265f1e.toInt()).toChar(),
                        (DeltaMask.value() xor 0x9b265f0a.toInt()).toChar()
                    ),
                    intent
                )
                stopForeground(true)
                foregroundNotification = null
            } else if(foregroundNotification !== null) {
                controller.sendIntent(
                    StringDecoder.decodeTriple(
                        "",
                        (GammaMask.value() xor 0xac9321c7.toInt()).toChar(),
                        (DeltaMask.value() xor 0x9b265f22.toInt()).toChar(),
                        (BetaMask.value() xor 0xbd099d4b.toInt()).toChar()
                    ),
                    intent
                )
                startForeground(notificationId, foregroundNotification)
            } else {
                logAndStop(
                    StringDecoder.decodePair(
                        "",
                        (GammaMask.value() xor 0xac93218f.toInt()).toChar(),
                        (AlphaMask.value() xor 0x1728b284).toChar()
                    ),
                    intent
                )
            }
        } else {
            // A null intent carries no extras, so the service leaves the foreground, but the
            // checks below still run.
            logAndStop(
                StringDecoder.decodeTriple(
                    "",
                    (AlphaMask.value() xor 0x1728b273).toChar(),
                    (BetaMask.value() xor 0xbd099d1b.toInt()).toChar(),
                    (DeltaMask.value() xor 0x9b265f09.toInt()).toChar()
                ),
                intent
            )
        }

        // Only a start that finds the flag clear gets true. For example, the first start flips
        // false to true and scans, while a second start during an active period finds true, so
        // compareAndSet fails and no second scanner is made. The flag is set before the checks, so
        // a failing check leaves it true until onDestroy or stopScan clears it.
        val startScan = serviceActive.compareAndSet(false, true)

        if (!BleSupportHelper.hasBlePermission(this)) {
            controller.sendIntent(
                StringDecoder.decodePair(
                    "",
                    (GammaMask.value() xor 0xac93214b.toInt()).toChar(),
                    (BetaMask.value() xor 0xbd099d4e.toInt()).toChar()
                ),
                intent
            )
            // stopSelf only asks the system to stop the service; this method still runs on to its
            // final message and its return.
            stopSelf()
        } else {
            val mobileKeysApi = MobileKeysApi.getInstance()
            if (mobileKeysApi.isInitialized().not()) {
                controller.sendIntent(
                    StringDecoder.decodeTriple(
                        "",
                        (GammaMask.value() xor 0xac932125.toInt()).toChar(),
                        (AlphaMask.value() xor 0x1728b294).toChar(),
                        (0xbd099d4b.toInt() xor BetaMask.value()).toChar()
                    ),
                    intent
                )
                stopSelf()
            } else {
                if (BleSupportHelper.supportsBle(this)) {
                    if (startScan) {
                        controller.sendIntent(
                            StringDecoder.decodePair(
                                "",
                                (GammaMask.value() xor 0xac93214c.toInt()).toChar(),
                                (DeltaMask.value() xor 0x9b265f07.toInt()).toChar()
                            ),
                            intent
                        )
                        // The factory result is cast to ActionQueue, so a result of any other type
                        // throws ClassCastException before a scanner exists.
                        val settings = ActionQueue.factory(
                            StringDecoder.decodePair(
                                "",
                                (BetaMask.value() xor 0xbd099d57.toInt()).toChar(),
                                (AlphaMask.value() xor 0x1728b282).toChar()
                            )
                        ) as ActionQueue
                        bleSettings = settings
                        // The scanner is only kept once it has been prepared and started
                        val scanner = createScanner(scanConfiguration, settings)
                        // activateMode runs before restart, and bleScanner is assigned only after
                        // both return, so a throw from either leaves it null.
                        scanner.activateMode()
                        scanner.restart()
                        bleScanner = scanner
                    }
                } else {
                    controller.sendIntent(
                        StringDecoder.decodeTriple(
                            "",
                            (AlphaMask.value() xor 0x1728b222).toChar(),
                            (DeltaMask.value() xor 0x9b265f38.toInt()).toChar(),
                            (GammaMask.value() xor 0xac93210e.toInt()).toChar()
                        ),
                        intent
                    )
                    stopSelf()
                }
            }
        }
        controller.sendIntent(
            StringDecoder.decodeTriple(
                "",
                (DeltaMask.value() xor 0x9b265fbc.toInt()).toChar(),
                (BetaMask.value() xor 0xbd099da2.toInt()).toChar(),
                (GammaMask.value() xor 0xac932109.toInt()).toChar()
            ),
            intent
        )
        // Tells Android to recreate the service after it is killed and deliver the last intent
        // again, so the notification extra is seen again.
        return START_REDELIVER_INTENT
    }

    /**
     * Read from the MobileKeysApi singleton on each access; subclasses may override it.
     */
    open val mobileKeys: MobileKeys
        get() = MobileKeysApi.getInstance().mobileKeys
    open val readerConnectionController: ReaderConnectionController
        get() = MobileKeysApi.getInstance().readerConnectionController

    /**
     * The application context is passed in rather than the service itself.
     */
    internal open fun createScanner(configuration: ScanConfiguration, settings: ActionQueue): ActionHolder {
        return ActionHolder(
            applicationContext,
            configuration,
            settings,
            mobileKeys
        )
    }

    /**
     * Reads through readerConnectionController, so overriding that property also changes this
     * default.
     */
    open val scanConfiguration: ScanConfiguration
        get() = readerConnectionController.scanConfiguration

    companion object {
        /**
         * One fixed id for every startForeground call across all instances.
         */
        private var notificationId = 432

        @JvmField
        var NOTIFICATION_EXTRA: String = StringDecoder.decodeTriple(
            "",
            (AlphaMask.value() xor 0x1728b287).toChar(),
            (BetaMask.value() xor 0xbd099d58.toInt()).toChar(),
            (BetaMask.value() xor 0xbd099d48.toInt()).toChar()
        )

        @JvmField
        var STOP_EXTRA: String = StringDecoder.decodeTriple(
            "",
            (GammaMask.value() xor 0xac93214c.toInt()).toChar(),
            (DeltaMask.value() xor 0x9b265f78.toInt()).toChar(),
            (DeltaMask.value() xor 0x9b265f0d.toInt()).toChar()
        )

        /**
         * Shared across instances and threads; compareAndSet in onStartCommand and stopScan makes
         * each transition happen only once.
         */
        internal val serviceActive = AtomicBoolean(false)
        /**
         * The !! throws during class setup if the factory returns null.
         */
        private val logger: Logger = LoggerFactory.getLogger(Companion::class.java)!!

        // The extra keys are assigned again once the other statics are set up
        init {
            // Kotlin runs property initializers and init blocks in textual order, so these values
            // replace the ones above and are the ones read after class setup.
            NOTIFICATION_EXTRA = StringDecoder.decodeTriple(
                "",
                (DeltaMask.value() xor 0x9b265f56.toInt()).toChar(),
                (GammaMask.value() xor 0xac932122.toInt()).toChar(),
                (GammaMask.value() xor 0xac93210a.toInt()).toChar()
            )
            STOP_EXTRA = StringDecoder.decodeTriple(
                "",
                (DeltaMask.value() xor 0x9b265f24.toInt()).toChar(),
                (AlphaMask.value() xor 0x1728b2f7).toChar(),
                (BetaMask.value() xor 0xbd099d48.toInt()).toChar()
            )
            notificationId = 432
        }

        @JvmStatic
        fun stopScan(context: Context) {
            // Clears the flag only if it was set. Of two calls in a row, the first gets true and
            // stops the service, and the second gets false and does nothing.
            val startAndroidReaderService = MobileKeysScanService.serviceActive.compareAndSet(true, false)
            MobileKeysScanService.logger
            if (startAndroidReaderService) {
                SessionHolder.instance.getSession().sendAction(
                    StringDecoder.decodeTriple(
                        "",
                        (AlphaMask.value() xor 0x1728b299).toChar(),
                        (AlphaMask.value() xor 0x1728b242).toChar(),
                        (DeltaMask.value() xor 0x9b265f0b.toInt()).toChar()
                    )
                )
                // Targets BleScanService by class, so this stops whichever service is registered
                // under that class.
                context.stopService(
                    Intent(context, BleScanService::class.java)
                )
                // After the stop request, passes false to toggleComponent for the same class.
                AndroidComponentUtil.toggleComponent(context, BleScanService::class.java, false)
            }
        }
    }
}
