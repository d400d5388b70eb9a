package app.reflect

import android.bluetooth.BluetoothGatt

/** What a GATT client connection hears from its callback besides the GATT events themselves. */
interface GattConnectionCallbacks {
    fun onGattError(gatt: BluetoothGatt, e: BleException)

    /**
     * Reconnecting is allowed unless an implementation overrides this.
     */
    fun canReconnect(gatt: BluetoothGatt): Boolean = true

    fun onGattStateChanged(gatt: BluetoothGatt, newState: Int) {}

    fun onStatusChanged(status: Int) {}
}
