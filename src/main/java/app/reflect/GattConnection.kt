/*
 * Supplies the concrete GATT connect step for BleGattConnector by opening a platform Bluetooth
 * GATT link with the inherited context and options.
 */
package app.reflect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

open class GattConnection(context: Context, bleContext: BleContext, map: Map<Int, UuidPair>, scanRecordRef: SessionListener, settings: ConnectionOptions, listener: ConnectionOptions.WriteMode) : BleGattConnector(context, bleContext, map, scanRecordRef, settings, listener) {
    override fun connectGatt(device: BluetoothDevice, callback: GattCallbackHandler): BluetoothGatt? {
        // The four-argument platform overload lets options pick auto-connect and the transport,
        // and the given callback receives this connection's events.
        return device.connectGatt(context, options.autoConnect(), callback, options.transportFlags())
    }
}
