/*
 * Runs one Bluetooth LE GATT client session with a beacon, from connecting through to a
 * notification-driven data exchange. connect hands the beacon to a transport and opens GATT
 * through the subclass's connectGatt. Platform callbacks then move the session through connection,
 * service discovery, an optional step chosen by onDiscovered, and a notification subscription on
 * the characteristic of the first matching UUID pair. After the descriptor write and after each
 * notification, continueWithTransport either writes the transport's next pending payload or waits
 * to receive. Each step goes through setState so the listener sees every transition, and a
 * disconnect ends in either a retry or closeGatt.
 */
package app.reflect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context

import app.reflect.ConnectionOptions.WriteMode

import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import com.assaabloy.mobilekeys.common.tools.HexUtils

import java.util.UUID

import org.slf4j.LoggerFactory

/**
 * writeMode decides when the connection priority is applied: MODE_B applies it right after
 * connectGatt returns, and MODE_A applies it in onConnected once the link is up.
 */
abstract class BleConnection(
    val context: Context,
    private val bleContext: BleContext,
    private val uuidPairs: Map<Int, UuidPair>,
    private val events: SessionListener,
    val options: ConnectionOptions,
    private val writeMode: WriteMode
) : GattConnectionCallbacks {
    companion object {
        const val MAX_MTU = 517

        /**
         * This is the descriptor that subscribe writes ENABLE_NOTIFICATION_VALUE to.
         */
        private val CLIENT_CONFIG_UUID = UUID.fromString(StringDecoder.decodeWithAltTable("",
                (XorSeed.value() xor 0x1728b265).toChar(),
                (XorBase.value() xor 0xbd099d08.toInt()).toChar(),
                (XorBase.value() xor 0xbd099d4f.toInt()).toChar()))
        /**
         * Total number of connection attempts per session, counting the first one, because connect
         * decrements retriesLeft on every attempt.
         */
        private val MAX_RETRIES = 3
    }

    private val logger = LoggerFactory.getLogger(BleConnection::class.java)

    /**
     * Used as an identity key, so onGattError ignores callbacks for any other GATT object.
     */
    private var gatt: BluetoothGatt? = null
    private var gattCallback: GattCallbackHandler? = null
    var transport: MtuListener? = null
        private set
    /**
     * Set by subscribe and required by writeValue, so no payload can be written before
     * subscription has found the characteristic.
     */
    private var characteristic: BluetoothGattCharacteristic? = null
    var bleDevice: Beacon? = null
        private set
    /**
     * Key into uuidPairs chosen by findServicePair; getServiceUuid and getCharacteristicUuid
     * depend on it being set first.
     */
    private var pairIndex: Int? = -1
    private var retriesLeft = MAX_RETRIES
    private var state = SessionState.CLOSED

    /**
     * Returns true only when the transport accepts the beacon and connectGatt returns a client.
     * retriesLeft is decremented before the result is known, so a null client still uses up an
     * attempt.
     */
    fun connect(beacon: Beacon, transport: MtuListener): Boolean {
        this.transport = transport

        if (transport.connect(beacon)) {
            setState(SessionState.CONNECTING)

            val device =  getRemoteDevice(context, beacon.address())

            gattCallback = createGattCallback()
            retriesLeft--
            connectGatt(device, gattCallback!!)?.also { bluetoothGatt ->
                gatt = bluetoothGatt
                bleDevice = beacon

                if (writeMode == WriteMode.MODE_B) {
                    setConnectionPriority(bluetoothGatt, options.connectionPriority)
                }

                return true
            }
        }

        return false
    }

    /**
     * The status is ignored, so subscription goes ahead even when the MTU request was not applied.
     */
    fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        setMtu(mtu)
        setState(SessionState.MTU_UPDATED)
        subscribe(gatt)
    }

    /**
     * Returning false makes onServicesDiscovered subscribe at once. Returning true leaves the
     * subscription to a later call, such as onMtuChanged.
     */
    abstract fun onDiscovered(gatt: BluetoothGatt): Boolean

    fun onDescriptorWrite(gatt: BluetoothGatt) {
        continueWithTransport(gatt)
    }

    /**
     * Notifications receiver. Passes data to the transport object.
     */
    fun onCharacteristicChanged(gatt: BluetoothGatt, data: ByteArray) {
        // Notifications from any address other than the stored beacon's are dropped.
        if (isSameDevice(gatt)){
            transport?.run {
                beginReceive()
                receive(data)
                // Each received chunk may prompt the next outgoing write, so the exchange
                // alternates between receive and transmit.
                continueWithTransport(gatt)
            }
        }
    }

    fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        if (isNotFinal()) {
            // Throws before DISCOVERED is set when the device offers none of the configured
            // services.
            findServicePair(gatt)
            setState(SessionState.DISCOVERED)

            if (!onDiscovered(gatt)) {
                subscribe(gatt)
            }
        }
    }

    /**
     * Callback for handling gatt events.
     *
     * @param gatt - A GATT client corresponding to this callback.
     * @param status - Status of the GATT operation indicated.
     * @param newState - The new connection state.
     */
    fun onConnectionStateChanged(gatt: BluetoothGatt, status: Int, newState: Int) {
        if (!isSameDevice(gatt)) {
            return
        }

        // Once the state is final, all connection callbacks are ignored. A STATE_CONNECTED report
        // with a non-success status matches no branch and does nothing.
        if (isNotFinal()) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                onConnected(gatt)
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && state.canReconnect()) {
                retryConnect(status)
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                onDisconnected(status)
            }
        }
    }

    /**
     * Handle gatt callback errors.
     */
    override fun onGattError(gatt: BluetoothGatt, e: BleException) {
        // A reference check, so errors from a stale client, for example one left over from before
        // a retry, do not tear down the current session.
        if (this.gatt === gatt) {
            val beacon = bleDevice
            disconnectGatt()
            // The beacon is captured first and reported with whatever state disconnectGatt left,
            // which is DISCONNECTING when it ran through.
            events.onSessionUpdate(beacon, state)
        }
    }

    fun isNotFinal() = !state.isFinal

    abstract fun setMtu(mtu: Int)

    abstract fun setConnectionPriority(gatt: BluetoothGatt, connectionPriority: Int)

    private fun findServicePair(gatt: BluetoothGatt) {
        // Picks the first entry, in the map's iteration order, whose service UUID the remote
        // device exposes.
        val result = uuidPairs.asIterable().find { gatt.getService(it.value.serviceUuid) != null }

        if (result == null) {
            throw BleException(StringDecoder.decodeWithAltTable("",
                    (XorSalt.value() xor 0x9b265fd1.toInt()).toChar(),
                    (XorOffset.value() xor 0xac932169.toInt()).toChar(),
                    (XorSeed.value() xor 0x1728b280).toChar()))
        }

        pairIndex = result.key
    }

    private fun discoverServices(gatt: BluetoothGatt) {
        if (gatt.discoverServices()) {
            setState(SessionState.DISCOVERING)
        } else {
            throw BleException(StringDecoder.decodeWithAltTable("",
                    (XorBase.value() xor 0xbd099de0.toInt()).toChar(),
                    (XorBase.value() xor 0xbd099d0a.toInt()).toChar(),
                    (XorOffset.value() xor 0xac93210b.toInt()).toChar()), true)
        }
    }

    private fun subscribe(gatt: BluetoothGatt) {
        val uuid = getCharacteristicUuid()
        val characteristic = gatt.getService(getServiceUuid()).getCharacteristic(uuid)
        if (characteristic == null) throw BleException(StringDecoder.decode("",
                (XorSeed.value() xor 0x1728b2c0).toChar(),
                (0x9b265f0d.toInt() xor XorSalt.value()).toChar()) + uuid, true)
        this.characteristic = characteristic

        // No-response writes let continueWithTransport send the next payload without waiting for a
        // write acknowledgement.
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        gatt.setCharacteristicNotification(characteristic, true)
        val descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID).apply {
            setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
        }
        // Notifications only start once the remote side has received this descriptor write. Its
        // completion arrives in onDescriptorWrite, which starts the data exchange.
        if (gatt.writeDescriptor(descriptor)) {
            setState(SessionState.SUBSCRIBING)
        } else throw BleException(StringDecoder.decode("",
                (XorOffset.value() xor 0xac93213d.toInt()).toChar(),
                (XorBase.value() xor 0xbd099d43.toInt()).toChar()) + CLIENT_CONFIG_UUID.toString())
    }

    private fun writeValue(gatt: BluetoothGatt, value: ByteArray) {
        // TRANSMIT is set before the characteristic check, so a missing characteristic throws
        // while the state already shows transmission.
        setState(SessionState.TRANSMIT)
        val characteristic = characteristic ?: throw BleException(StringDecoder.decode("",
                (XorSalt.value() xor 0x9b265fee.toInt()).toChar(),
                (XorBase.value() xor 0xbd099d4c.toInt()).toChar()), true)
        characteristic.value = value

        if (!gatt.writeCharacteristic(characteristic)) {
            throw BleException(StringDecoder.decodeWithAltTable("",
                    (XorOffset.value() xor 0xac932194.toInt()).toChar(),
                    (XorBase.value() xor 0xbd099d16.toInt()).toChar(),
                    (XorSalt.value() xor 0x9b265f0a.toInt()).toChar()) + HexUtils.toHex(value), true)
        }
    }

    private fun continueWithTransport(gatt: BluetoothGatt) {
        transport?.run {
            // With nothing pending, the session switches to RECEIVE and waits for
            // onCharacteristicChanged to deliver the peer's data.
            if (hasPendingPayload()) {
                writeValue(gatt, pendingPayload())
            } else {
                setState(SessionState.RECEIVE)
            }
        }
    }

    private fun onConnected(gatt: BluetoothGatt) {
        setState(SessionState.CONNECTED)

        if (writeMode == WriteMode.MODE_A) {
            setConnectionPriority(gatt, options.connectionPriority)
        }

        // Tells the listener how many attempts remain: for example, 2 after the first successful
        // connect.
        events.shouldRetry(this.bleDevice, retriesLeft)
        discoverServices(gatt)
    }

    private fun onDisconnected(status: Int) {
        // A clean disconnect is reported as a session event, and any other status as a session
        // update. Both use the state from before DISCONNECTED is set.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            events.onSessionEvent(bleDevice, state)
        } else {
            events.onSessionUpdate(bleDevice, state)
        }
        setState(SessionState.DISCONNECTED)
        closeGatt()
    }

    /**
     * With MAX_RETRIES at 3, the first connect leaves 2, and each retry reconnects and decrements
     * again. When a disconnect arrives with 0 left, the session goes to DISCONNECTED, the counter
     * resets to 3 and an exception is thrown. Nothing happens if the client, transport or beacon
     * is null.
     */
    private fun retryConnect(status: Int) {
        gatt?.also { bleGatt ->
            transport?.also { bleTransport ->
                bleDevice?.also { beacon ->
                    if (retriesLeft > 0) {
                        // The transport and the old client are released before connect, which
                        // reassigns transport, gatt and callback.
                        bleTransport.release()
                        bleGatt.disconnect()
                        bleGatt.close()

                        // On the last connection attempt, waits for 200ms before reconnecting
                        if (retriesLeft == 1) {
                            try {
                                Thread.sleep(200)
                            } catch (exception: InterruptedException) {
                                // ignored
                            }
                        }

                        connect(beacon, bleTransport)
                    } else {
                        // Max retries reached
                        val maxRetries = MAX_RETRIES
                        setState(SessionState.DISCONNECTED)
                        retriesLeft = maxRetries
                        throw BleException(StringDecoder.decode("",
                                (XorOffset.value() xor 0xac932183.toInt()).toChar(),
                                (XorBase.value() xor 0xbd099d4f.toInt()).toChar()) + maxRetries +
                                StringDecoder.decode("",
                                (XorBase.value() xor 0xbd099d44.toInt()).toChar(),
                                (XorOffset.value() xor 0xac93210c.toInt()).toChar()), true)
                    }
                }
            }
        }
    }

    fun disconnectGatt() {
        gatt?.also { bleGatt ->
            try {
                // short pause before disconnecting
                Thread.sleep(100)
                setState(SessionState.DISCONNECTING)
                bleGatt.disconnect()
            } catch (exception: RuntimeException) {
                // ignored
            } catch (e: InterruptedException) {
                // ignored
            }
        }
    }

    fun closeGatt(): Boolean {
        var closed = false

        gatt?.also { bleGatt ->
            try {
                // Priority is reset to balanced before closing, and the finally block clears all
                // session fields even if either call throws. The method returns true only when
                // close completed. It returns false with no state change when there is no client.
                setConnectionPriority(bleGatt, BluetoothGatt.CONNECTION_PRIORITY_BALANCED)
                bleGatt.close()
                closed = true
            } catch (exception: RuntimeException) {
                // ignored, state is cleared below
            } finally {
                gatt = null
                gattCallback = null
                bleDevice = null
                transport?.release()
                transport = null
                retriesLeft = MAX_RETRIES
                setState(SessionState.CLOSED)
            }
        }

        return closed
    }

    private fun createGattCallback(): GattCallbackHandler {
        return GattCallbackImpl(bleContext, this)
    }

    fun setState(sessionState: SessionState) {
        state = sessionState
        events.onStateChanged(sessionState)
    }

    private fun getServiceUuid() = uuidPairs[pairIndex]!!.serviceUuid

    private fun getCharacteristicUuid() = uuidPairs[pairIndex]!!.characteristicUuid

    /**
     * Compares hardware addresses, so callbacks arriving while no beacon is stored are not treated
     * as matching.
     */
    private fun isSameDevice(gatt: BluetoothGatt) = gatt.device.address == bleDevice?.address()

    abstract fun connectGatt(device: BluetoothDevice, gattCallback: GattCallbackHandler): BluetoothGatt?

    private fun getRemoteDevice(context: Context, macAddress: String): BluetoothDevice {
        // getRemoteDevice builds a device object from the address without scanning or checking
        // that the device is in range.
        val bluetoothManager = context.getSystemService(BluetoothManager::class.java)
        val remoteDevice = bluetoothManager.adapter.getRemoteDevice(macAddress)
        return remoteDevice
    }
}
