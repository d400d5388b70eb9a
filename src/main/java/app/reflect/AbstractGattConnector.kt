/*
 * Opens a GATT connection to a Bluetooth device through the platform connectGatt call, then calls
 * a no-argument method on the returned BluetoothGatt by reflection, using a method name computed
 * at run time. Reconnection is refused and GATT state changes are ignored, so connections come
 * only from connectGatt.
 */
package app.reflect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.lang.reflect.Method

abstract class AbstractGattConnector(
    context: Context,
    callbackProvider: BleContext,
    uuids: Map<Int, UuidPair>,
    scanRecord: SessionListener,
    connectionPolicy: ConnectionOptions,
    scanSettings: ConnectionOptions.WriteMode
) : BleConnection(context, callbackProvider, uuids, scanRecord, connectionPolicy, scanSettings) {

    private val logger: Logger = LoggerFactory.getLogger(AbstractGattConnector::class.java)

    // Looks up a no-argument method on the GATT object by name and invokes it reflectively.
    private fun invokeGattMethod(gatt: BluetoothGatt) {
        // If the runtime class cannot be read, the call returns silently and connectGatt still
        // returns the connection.
        val gattClass: Class<*> = try {
            gatt::class.java
        } catch (e: Exception) {
            return
        }
        // The two chars given to the decoder come from generator state XORed with constants, so
        // the name is computed on each call rather than stored.
        val methodName = StringDecoder.decode(
            "",
            (LongStateRng.currentSeed() xor 0xac9321df.toInt()).toChar(),
            (XorShiftRandom.nextInt() xor 0x1728b28f).toChar(),
        )
        // Lookup and invoke failures, including a missing method, are swallowed so the connection
        // attempt never fails here.
        try {
            val method: Method = gattClass.getMethod(methodName)
            method.invoke(gatt)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun canReconnect(gatt: BluetoothGatt): Boolean = false

    override fun onGattStateChanged(gatt: BluetoothGatt, newState: Int) {
    }

    override fun onStatusChanged(status: Int) {
        val msg = StringDecoder.decode(
            "",
            (LongStateRng.currentSeed() xor 0xac93210c.toInt()).toChar(),
            (XorShift128Plus.nextInt() xor 0xbd099d48.toInt()).toChar(),
        ) + status
    }

    override fun connectGatt(device: BluetoothDevice, callback: GattCallbackHandler): BluetoothGatt? {
        // autoConnect comes from the options; a null result skips the reflective call and is
        // returned unchanged.
        val gatt = device.connectGatt(
            context,
            options.autoConnect(),
            callback,
        )

        gatt?.let { invokeGattMethod(it) }

        return gatt
    }
}
