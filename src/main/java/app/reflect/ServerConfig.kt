/*
 * Bridges Bluetooth GATT server callbacks to a GattServerManager. Connection, write, subscription,
 * MTU and notification events are handed to the BleContext's post method, and the manager methods
 * run inside those posted blocks. Responses to the remote device go out directly from the
 * callback, before the posted work runs. setGattServer must be called first, because until a
 * server is stored every response is silently skipped.
 */
package app.reflect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import java.lang.ref.WeakReference
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class ServerConfig(
    bleContext: BleContext,
    private val requestHandler: GattServerManager,
    private val serviceAddedListener: ((status: Int, service: BluetoothGattService) -> Unit)? = null
) : GattServerCallback() {

    private val logger: Logger = LoggerFactory.getLogger(ServerConfig::class.java)!!
    /**
     * Held weakly, so once the BleContext is collected, every posted event is dropped without
     * notice.
     */
    private val callbackRef: WeakReference<BleContext> = WeakReference(bleContext)
    private var serverCallback: BluetoothGattServer? = null

    fun setGattServer(server: BluetoothGattServer) {
        this.serverCallback = server
    }

    /**
     * Always replies GATT_SUCCESS at offset 0 and echoes the request's own bytes back as the
     * response value.
     */
    private fun sendResponse(device: BluetoothDevice, requestId: Int, value: ByteArray) {
        serverCallback?.sendResponse(
            device,
            requestId,
            BluetoothGatt.GATT_SUCCESS,
            0,
            value
        )
    }

    override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
        super.onConnectionStateChange(device, status, newState)
        callbackRef.get()?.post {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> requestHandler.connect(device)
                BluetoothProfile.STATE_DISCONNECTED -> requestHandler.disconnect(device)
                else -> {
                    // Ignore other states
                }
            }
        }
    }

    override fun onCharacteristicWriteRequest(
        host: BluetoothDevice,
        requestId: Int,
        characteristic: BluetoothGattCharacteristic,
        preparedWrite: Boolean,
        responseNeeded: Boolean,
        offset: Int,
        value: ByteArray
    ) {
        super.onCharacteristicWriteRequest(
            host,
            requestId,
            characteristic,
            preparedWrite,
            responseNeeded,
            offset,
            value
        )

        // The offset and preparedWrite flags are not passed on, so the manager receives only the
        // raw bytes of each write.
        callbackRef.get()?.post {
            requestHandler.writeData(host, value)
        }

        if (responseNeeded) {
            sendResponse(host, requestId, value)
        }
    }

    override fun onDescriptorWriteRequest(
        host: BluetoothDevice,
        requestId: Int,
        descriptor: BluetoothGattDescriptor,
        preparedWrite: Boolean,
        responseNeeded: Boolean,
        offset: Int,
        value: ByteArray
    ) {
        super.onDescriptorWriteRequest(
            host,
            requestId,
            descriptor,
            preparedWrite,
            responseNeeded,
            offset,
            value
        )

        // Any other descriptor value, such as the indication value, triggers no manager call but
        // is still answered below.
        when {
            value contentEquals BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE -> {
                callbackRef.get()?.post {
                    requestHandler.subscribe(host, descriptor)
                    // Calling onRead right after subscribing gives the manager a chance to send to
                    // the new subscriber at once.
                    requestHandler.onRead(host)
                }
            }
            value contentEquals BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE -> {
                callbackRef.get()?.post {
                    requestHandler.unsubscribe(host)
                }
            }
        }

        if (responseNeeded) {
            // The descriptor's stored value is updated only when a response is requested.
            descriptor.value = value
            sendResponse(host, requestId, value)
        }
    }

    override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
        callbackRef.get()?.post {
            requestHandler.requestMtu(device, mtu)
        }
    }

    override fun onNotificationSent(device: BluetoothDevice, status: Int) {
        super.onNotificationSent(device, status)
        callbackRef.get()?.post {
            // Only a successful send calls onRead again, so each completed notification can start
            // the next one.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                requestHandler.onRead(device)
            }
        }
    }

    override fun onServiceAdded(status: Int, service: BluetoothGattService) {
        super.onServiceAdded(status, service)
        // Runs directly in the callback rather than through post, and still runs after the
        // BleContext is gone.
        serviceAddedListener?.invoke(status, service)
    }
}
