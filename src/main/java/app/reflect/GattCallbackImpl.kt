/*
 * Hands each GATT callback overridden here to the connection by posting it onto bleContext through
 * onBle, so the connection handles these events on the BLE context's thread rather than on the
 * calling one.
 */
package app.reflect

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor

/**
 * Hands the GATT events of a client connection to it on the BLE thread; a failed status becomes a
 * GATT error of the connection.
 */
internal class GattCallbackImpl(private val bleContext: BleContext, private val connection: BleConnection) :
    GattCallbackHandler() {

    /**
     * Runs action later on bleContext. A BleException goes to onGattError as it is, a
     * ReaderRuntimeException is wrapped in a BleException with its message (empty when null) and
     * true, and any other exception is not caught here.
     */
    private fun onBle(gatt: BluetoothGatt, action: () -> Unit) {
        bleContext.post {
            try {
                action()
            } catch (e: BleException) {
                connection.onGattError(gatt, e)
            } catch (e: ReaderRuntimeException) {
                connection.onGattError(gatt, BleException(e.message ?: "", true))
            }
        }
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        // Here super runs on the calling thread before posting, while the other overrides call
        // super inside the posted block.
        super.onConnectionStateChange(gatt, status, newState)
        onBle(gatt) { connection.onConnectionStateChanged(gatt, status, newState) }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        onBle(gatt) {
            super.onServicesDiscovered(gatt, status)
            connection.onServicesDiscovered(gatt, status)
        }
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        onBle(gatt) {
            super.onMtuChanged(gatt, mtu, status)
            connection.onMtuChanged(gatt, mtu, status)
        }
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        onBle(gatt) {
            super.onDescriptorWrite(gatt, descriptor, status)
            connection.onDescriptorWrite(gatt)
        }
    }

    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        // Read before posting so the block gets this notification's bytes rather than whatever the
        // characteristic holds when the block runs.
        val value = characteristic.value
        onBle(gatt) { connection.onCharacteristicChanged(gatt, value) }
    }
}
