package app.reflect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.util.UuidPair

open class GattConnection(context: Context, bleContext: BleContext, map: Map<Int, UuidPair>, scanRecordRef: ScanRecordRef, settings: ConnectionSettings2, listener: ConnectionSettings2.Listener) : BleGattConnector(context, bleContext, map, scanRecordRef, settings, listener) {
    override fun connect(device: BluetoothDevice, callback: GattCallbackHandler): BluetoothGatt {
        return device.connectGatt(context, config.autoConnect(), callback, config.transportFlags())
    }
}
