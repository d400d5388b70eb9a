/*
 * Runs a GATT server that serves one remote device at a time and passes that device's writes,
 * reads and MTU changes to a connection object supplied by the listener. startServer registers one
 * service per packet-stream channel, each with a single write-without-response and notify
 * characteristic. connect, subscribe, writeData, onRead, requestMtu, unsubscribe and disconnect
 * then drive the session. They all share the single session field, and every one except connect
 * ignores a device whose address differs from the session's. Replies go out as notifications
 * through sendCommand, which needs the service and characteristic UUIDs that subscribe records,
 * and each state change reaches the listener through setState.
 */
package app.reflect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.SessionState
import java.util.UUID
import java.util.concurrent.Semaphore
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class GattServerManager(
    bleContext: BleContext,
    context: Context,
    serverCallback: ConnectionListener,
    serviceSpec: ConnectionSettings
) :
    BleSessionBase(bleContext, context, serverCallback, serviceSpec) {

    private val logger: Logger = LoggerFactory.getLogger(GattServerManager::class.java)
    private var gattServer: BluetoothGattServer? = null
    /**
     * The one active session, or null when no device is connected; while it is set, connect
     * rejects any other device.
     */
    private var session: DeviceSession? = null
    private var serverConfig: ServerConfig? = null
    private var serviceUuid: UUID? = null
    /**
     * Set by subscribe and cleared by close; sendCommand finds the notify characteristic with this
     * and serviceUuid.
     */
    private var characteristicUuid: UUID? = null
    /**
     * The last state given to setState; disconnect reports this value before it moves to
     * DISCONNECTED.
     */
    private var sessionState: SessionState = SessionState.CLOSED

    private data class DeviceSession(
        val info: BleDevice,
        val device: BluetoothDevice,
        val connection: MtuListener
    )

    fun connect(device: BluetoothDevice) {
        val server = gattServer
        /**
         * A repeated connect from the device that already owns the session does nothing; with no
         * session the left side is null, so any device passes.
         */
        if (server != null && session?.device?.address != device.address) {
            // The link is accepted first, and every refusal path below cancels it again through
            // reject.
            server.connect(device, false)
            val reject = { server.cancelConnection(device) }
            if (listener.isAddressAllowed(device.address)) {
                // Even an allowed device is rejected while another session is active.
                if (session != null) {
                    reject()
                    return
                }
                val info = BleDevice(device.name, device.address)
                val connection = listener.openSession(info)
                // A session is kept only when the listener returns a connection and that
                // connection accepts the device; a null connection or a false result both end in
                // reject.
                if (connection != null && connection.connect(info)) {
                    session = DeviceSession(
                        info,
                        device,
                        connection
                    )
                    setState(SessionState.CONNECTED)
                    return
                }
                reject()
                return
            }
            reject()
        }
    }

    override fun close(): Boolean {
        // With no open server nothing is cleared and the listener is not called, yet true is still
        // returned.
        gattServer?.let { server ->
            server.close()
            gattServer = null
            serverConfig = null
            serviceUuid = null
            characteristicUuid = null
            listener.onSessionReady()
        }
        return true
    }

    fun requestMtu(device: BluetoothDevice, mtu: Int) {
        // checkSession is inline, so the { return } lambda leaves requestMtu itself when the
        // device has no matching session.
        val active = checkSession(device) { return }
        updateSessionDevice(active, device)
        active.connection.onMtuUpdated(mtu)
    }

    override fun setEnabled(enable: Boolean) {
        gattServer?.let { server ->
            session?.let { active ->
                server.cancelConnection(active.device)
                // TIMEOUT is stored before disconnect runs, so disconnect reports TIMEOUT to the
                // listener and then sets DISCONNECTED.
                setState(SessionState.TIMEOUT)
                disconnect(active.device)
                session = null
            }
        }
        if (enable) {
            restart()
        }
    }

    fun writeData(device: BluetoothDevice, data: ByteArray) {
        val active = checkSession(device) { return }
        // beginReceive is called before the data is passed on; afterwards sendPending either sends
        // the connection's queued reply or marks the state RECEIVE.
        active.connection.beginReceive()
        updateSessionDevice(active, device)
        active.connection.receive(data)
        sendPending(active.connection, device.address)
    }

    override fun sendCommand(address: String, data: ByteArray): Boolean {
        gattServer?.let { server ->
            session?.let { active ->
                if (active.info.address() == address && active.info.isEnabled()) {
                    val service = server.getService(serviceUuid)
                    val characteristic = service.getCharacteristic(characteristicUuid)
                    characteristic.value = data
                    // The final false asks for a notification rather than an indication, and the
                    // result of queuing it is returned.
                    return server.notifyCharacteristicChanged(active.device, characteristic, false)
                }
            }
        }
        return false
    }

    override fun startServer(): Boolean {
        val spec = packetStream
        // The semaphore starts with no permits and is handed to ServiceAddedCallback, so each
        // acquire below blocks this thread until a permit is released.
        val latch = Semaphore(0)
        val config = ServerConfig(
            scheduler,
            this,
            ServiceAddedCallback(latch))
        serverConfig = config
        val manager = bluetoothManager
        val server = manager.openGattServer(context, config)
        if (server != null) {
            gattServer = server
            for (selected in spec.channels) {
                // Both UUIDs are derived from the channel number, the session UUID from sessionId
                // and the characteristic UUID from keyId.
                val serviceId = selected.toInt()
                val sessionUUID = UuidFactory.uuidBySession(spec.sessionId, serviceId)
                val keyUUID = UuidFactory.uuidByLabel(spec.keyId, serviceId)
                // deviceName has to be UUID text; otherwise UUID.fromString throws
                // IllegalArgumentException and the loop stops.
                val descriptorUUID = UUID.fromString(spec.deviceName)
                config.setGattServer(server)
                val descriptor = BluetoothGattDescriptor(
                    descriptorUUID,
                    BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
                )
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                val writeChar = BluetoothGattCharacteristic(
                    keyUUID,
                    BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE
                )
                writeChar.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                writeChar.addDescriptor(descriptor)
                // Service type 0 is SERVICE_TYPE_PRIMARY.
                val blePacketQueue = BluetoothGattService(sessionUUID, 0)
                blePacketQueue.addCharacteristic(writeChar)
                server.addService(blePacketQueue)
                // Wait until the service has been added before adding the next one
                latch.acquire()
            }
            // Reached only after the wait for every channel's service has returned.
            listener.onSessionOpened()
            return true
        }
        // openGattServer returned null, so no channel was registered, although serverConfig still
        // holds the new config.
        return false
    }

    fun disconnect(device: BluetoothDevice) {
        val active = checkSession(device) { return }
        // The listener gets the state held before DISCONNECTED, for example SUBSCRIBED or TIMEOUT.
        listener.onSessionStateChanged(active.info, sessionState)
        active.connection.release()
        setState(SessionState.DISCONNECTED)
        session = null
    }

    fun subscribe(device: BluetoothDevice, descriptor: BluetoothGattDescriptor) {
        val active = checkSession(device) { return }
        active.info.setEnabled(true)
        // Both UUIDs come from the descriptor's parent characteristic and service, so later
        // notifications use the channel the device subscribed on.
        characteristicUuid = descriptor.characteristic.uuid
        serviceUuid = descriptor.characteristic.service.uuid
        setState(SessionState.SUBSCRIBED)
        updateSessionDevice(active, device)
    }

    fun onRead(device: BluetoothDevice) {
        val active = checkSession(device) { return }
        updateSessionDevice(active, device)
        sendPending(active.connection, device.address)
    }

    fun unsubscribe(device: BluetoothDevice) {
        val active = checkSession(device) { return }
        active.info.setEnabled(false)
        updateSessionDevice(active, device)
        setState(SessionState.UNSUBSCRIBED)
    }

    private fun updateSessionDevice(active: DeviceSession, device: BluetoothDevice) {
        // Keep the latest device instance reported for the session
        session = active.copy(device = device)
    }

    private fun setState(state: SessionState) {
        sessionState = state
        listener.onStateUpdate(state)
    }

    // Returns the active session of the given device; runs onInvalid when there is no session
    // or the session belongs to another device.
    private inline fun checkSession(
        device: BluetoothDevice,
        onInvalid: () -> Nothing
    ): DeviceSession {
        // If onInvalid is reached, the caller's non-local return runs, and nothing after it in
        // this function or the caller is executed.
        val active = session ?: onInvalid()
        if (device.address != active.device.address) {
            onInvalid()
        }
        return active
    }

    private fun sendPending(connection: MtuListener, remoteAddress: String) {
        // For example, when the connection holds reply bytes, the state becomes TRANSMIT and the
        // bytes are notified, and sendCommand's boolean result is not checked; when it holds none,
        // the state becomes RECEIVE.
        if (connection.hasPendingPayload()) {
            setState(SessionState.TRANSMIT)
            val bytesPending = connection.pendingPayload()
            sendCommand(remoteAddress, bytesPending)
        } else {
            setState(SessionState.RECEIVE)
        }
    }
}
