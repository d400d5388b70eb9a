/*
 * Opens and drives the client side of a BLE GATT link on top of AbstractGattConnector. connectGatt
 * starts the connection using the options' auto-connect flag. After service discovery,
 * onDiscovered may ask for a larger MTU, and setMtu passes the agreed size on to the transport.
 * Before requesting an MTU or a connection priority, the class sets the matching session state.
 */
package app.reflect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.util.GattErrors
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

import org.slf4j.Logger
import org.slf4j.LoggerFactory

open class BleGattConnector(
    context: Context,
    bleContext: BleContext,
    characteristics: Map<Int, UuidPair>,
    events: SessionListener,
    envConfig: ConnectionOptions,
    connectionListener: ConnectionOptions.WriteMode
) : AbstractGattConnector(context, bleContext, characteristics, events, envConfig, connectionListener) {
    private val logger: Logger = LoggerFactory.getLogger(BleGattConnector::class.java)

    override fun onDiscovered(gatt: android.bluetooth.BluetoothGatt): Boolean {
        // When MTU negotiation is turned off, it returns false and leaves the session state as it
        // is.
        if (!options.shouldNegotiateMtu()) {
            return false
        }

        // 517 bytes is the largest ATT MTU that the Bluetooth core specification allows.
        val mtu = 517
        setState(SessionState.REQUESTING_MTU_UPDATE)
        // The result is what requestMtu reports, meaning whether the request was started.
        return gatt.requestMtu(mtu)
    }

    override fun setConnectionPriority(gatt: android.bluetooth.BluetoothGatt, priority: Int) {
        // A priority of -1 means no request is made and the state stays the same.
        if (priority == -1) {
            return
        }

        GattErrors.connectionPriorityToString(priority)
        setState(SessionState.REQUEST_CONNECTION_PRIORITY)
        gatt.requestConnectionPriority(priority)
    }

    override fun setMtu(mtu: Int) {
        // If there is no transport yet, the new MTU is not passed on.
        transport?.onMtuUpdated(mtu)
    }

    override fun connectGatt(device: BluetoothDevice, callback: GattCallbackHandler): android.bluetooth.BluetoothGatt? {
        return device.connectGatt(context, options.autoConnect(), callback)
    }
}
