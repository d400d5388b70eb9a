/*
 * Runs Bluetooth LE advertising for a Connection: start() launches the ScanScheduler, one
 * connectable advertisement per configured channel and, for bonded settings, one time-limited
 * non-connectable broadcast per channel. The AdvertiseCallback objects created at start are kept
 * in two lists so that stop() can hand the same instances back to stopAdvertising before reporting
 * each group finished. Advertiser callbacks forward success or failure to the Connection hooks,
 * and eviction from the scheduler ends the connection while it is running.
 */
package app.reflect

import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.os.Build
import android.os.ParcelUuid

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.util.AdvertisementErrorCodeUtils
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.mobilekeys.common.tools.StringUtils

import java.nio.ByteBuffer
import java.util.concurrent.TimeUnit

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BleAdvertiser(
    context: Context,
    bleContext: BleContext,
    connectionSettings: ConnectionSettings,
    callback: ConnectionCallback
) : Connection(bleContext, context, connectionSettings, callback), Evictable<Any> {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(BleAdvertiser::class.java)
    }

    /**
     * Ten minutes, i.e. 600000 ms, handed to the ScanScheduler built in init.
     */
    private val scanTimeoutMillis = TimeUnit.MINUTES.toMillis(10)
    private val scheduler: ScanScheduler<Any>

    private var cachedAdvertiser: BluetoothLeAdvertiser? = null
    /**
     * Replaced on every start; stopAdvertising only stops an advertisement when given the same
     * callback instance that started it.
     */
    private var connectableCallbacks = emptyList<AdvertiseCallback>()
    private var timedCallbacks = emptyList<AdvertiseCallback>()

    init {
        // Checked before the scheduler is assigned, so an unsupported device never gets a
        // scheduler or any advertising.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            throw RuntimeException(
                StringDecoder.decode(
                    "",
                    (XorShiftRandom.nextInt() xor 0x1728b2af).toChar(),
                    (XorShiftRandom.nextInt() xor 0x1728b280).toChar()
                )
            )
        }
        scheduler = ScanScheduler(bleContext, this, scanTimeoutMillis)
    }

    /**
     * Stops the scheduler first, then both advertising groups; each finish call runs even if its
     * callback list is empty.
     */
    override fun stop(): Boolean {
        scheduler.stop()
        stopConnectable()
        stopTimed()
        return true
    }

    /**
     * Broadcast advertising is added only for bonded settings, so stop() may find timedCallbacks
     * empty.
     */
    override fun start(): Boolean {
        scheduler.start()
        startConnectable()
        if (settings().isBonded) startTimed()
        return true
    }

    override fun isAvailable(): Boolean {
        return BleSupportHelper.isBleEnabled(context(), true)
    }

    /**
     * The evicted item is ignored; eviction only matters while the connection is running.
     */
    override fun evict(item: Any) {
        if (isRunning) {
            notifyFinished()
        }
    }

    private fun stopConnectable() {
        // With an empty list no advertiser lookup happens, so stopping never throws here.
        connectableCallbacks.forEach { callback ->
            leAdvertiser()?.stopAdvertising(callback)
        }
        finishConnectable()
    }

    private fun startConnectable() {
        val deviceName = settings().serviceUuid
        // The adapter name is changed only for a non-empty serviceUuid, the same test that decides
        // setIncludeDeviceName below.
        if (!deviceName.isNullOrEmpty()) {
            bluetoothManager()!!
                .adapter.name = settings().serviceUuid
        }
        // One advertisement per channel; an empty channel list starts nothing and leaves an empty
        // callback list.
        connectableCallbacks = settings().channels.map { channel ->
            val advertiseSettings = AdvertiseSettings.Builder()
                .setAdvertiseMode(settings().mtuSize)
                .setConnectable(true)
                .setTxPowerLevel(settings().scanMode)
                .build()
            val uuid = UuidFactory.uuidBySession(settings().sessionId, channel)

            val advertiseData = AdvertiseData.Builder()
                .setIncludeDeviceName(!StringUtils.isEmpty(settings().serviceUuid))
                .setIncludeTxPowerLevel(true)
                .addServiceUuid(ParcelUuid(uuid))
            val callback = ConnectableCallback()
            // When encrypted, the manufacturer data goes in the main packet; otherwise the larger
            // payload travels in a separate scan response under the same offset key.
            if (settings().isEncrypted) {
                val manufacturer = UuidFactory.manufacturerPayload(settings().openingTypes, settings().windowSize)
                advertiseData.addManufacturerData(settings().offset, manufacturer)
                uuid.toString()
                HexUtils.toHex(manufacturer)
                leAdvertiser()!!.startAdvertising(advertiseSettings, advertiseData.build(), callback)
            } else {
                val data = UuidFactory.payloadBytes(
                    settings().openingTypes,
                    settings().windowSize,
                    settings().timeoutMillis,
                    settings().maxAttempts,
                    settings().retryCount,
                    settings().isCompressed,
                    settings().isLowPower,
                    settings().isEncrypted,
                    settings().isRetryEnabled,
                    settings().priority,
                    settings().latency
                )
                uuid.toString()
                HexUtils.toHex(data)
                leAdvertiser()!!.startAdvertising(advertiseSettings,
                    advertiseData.build(),
                    AdvertiseData.Builder().addManufacturerData(settings().offset, data).build(),
                    callback
                )
            }
            callback
        }
    }

    private fun startTimed() {
        // Unlike startConnectable, the name is set without checking for empty, and the non-null
        // assertion throws if no manager is available.
        bluetoothManager()!!
            .adapter.name = settings().serviceUuid
        timedCallbacks = settings().channels.map { channel ->
            val advertiseSettings = AdvertiseSettings.Builder()
                .setAdvertiseMode(settings().mtuSize)
                .setConnectable(false)
                .setTimeout(60000)
                .setTxPowerLevel(settings().scanMode)
                .build()
            val advertiseData = buildAdvertiseData(settings(), channel)
            val callback = BroadcastCallback()
            leAdvertiser()!!.startAdvertising(advertiseSettings, advertiseData, callback)
            callback
        }
    }

    private fun stopTimed() {
        timedCallbacks.forEach { callback -> leAdvertiser()?.stopAdvertising(callback) }
        finishTimed()
    }

    /**
     * Fetched once and cached; a missing advertiser raises IllegalStateException rather than
     * returning null, so callers' !! holds after the first successful call.
     */
    private fun leAdvertiser(): BluetoothLeAdvertiser? {
        if (cachedAdvertiser == null) {
            cachedAdvertiser = bluetoothManager()!!.adapter.bluetoothLeAdvertiser
            if (cachedAdvertiser == null) throw IllegalStateException(
                StringDecoder.decode(
                    "",
                    (XorShiftRandom.nextInt() xor 0x1728b25e).toChar(),
                    (XorShift128Plus.nextInt() xor 0xbd099d4b.toInt()).toChar()
                )
            )
        }
        return cachedAdvertiser
    }

    /**
     * Routes connectable start results into the Connection's advertising hooks; the error code
     * itself is not passed on.
     */
    inner class ConnectableCallback : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            onAdvertisingStarted()
        }

        override fun onStartFailure(errorCode: Int) {
            AdvertisementErrorCodeUtils.asString(errorCode)
            onAdvertisingFailed()
        }
    }

    /**
     * Same routing as ConnectableCallback but for the timed broadcast hooks.
     */
    inner class BroadcastCallback : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            onBroadcastStarted()
        }

        override fun onStartFailure(errorCode: Int) {
            AdvertisementErrorCodeUtils.asString(errorCode)
            onBroadcastFailed()
        }
    }

    // iBeacon-style frame: type 0x02, length 0x15, UUID, four address bytes, 0xB5
    private fun buildAdvertiseData(settings: ConnectionSettings, channel: Int): AdvertiseData {
        // Two header bytes, the UUID bytes, up to four address bytes and one trailer; with a
        // 16-byte UUID that is 23 bytes, so the zero-filled 24th byte stays 0.
        val buffer = ByteBuffer.allocate(24)
        buffer.put(0x02.toByte())
        buffer.put(0x15.toByte())
        val uuid = UuidFactory.uuidByLabel(settings.label, channel)
        UuidBytes.toBytes(uuid).forEach { buffer.put(it) }
        // take(4) keeps at most four bytes; a shorter address simply leaves more trailing zeros.
        HexUtils.toBytes(settings.address).take(4).forEach { buffer.put(it) }
        buffer.put(0xB5.toByte())

        val advertiseData = AdvertiseData.Builder()
        // The whole 24-byte backing array is sent, including any unwritten zero bytes.
        advertiseData.addManufacturerData(76, buffer.array())
        return advertiseData.build()
    }
}
