/*
 * Opens a GATT connection to a BluetoothDevice with the platform's five-argument connectGatt,
 * taking autoConnect, transport and PHY values from the connection options. Everything else comes
 * from GattConnection, to which the constructor forwards all six arguments unchanged.
 */
package app.reflect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import com.assaabloy.mobilekeys.api.ble.util.UuidPair

internal class GattConnector(
    context: Context,
    bleContext: BleContext,
    serviceIdMappings: Map<Int, UuidPair>,
    eventListeners: SessionListener,
    connectionOptions: ConnectionOptions,
    connectionReceiver: ConnectionOptions.WriteMode
) : GattConnection(context, bleContext, serviceIdMappings, eventListeners, connectionOptions, connectionReceiver) {

    /**
     * Returns the platform call's result unchanged, which may be null when the connection cannot
     * be started.
     */
    override fun connectGatt(
        device: BluetoothDevice,
        gattCallback: GattCallbackHandler
    ): BluetoothGatt? = device.connectGatt(
        context,
        options.autoConnect(),
        gattCallback,
        options.transportFlags(),
        options.physicalFlags(),
    )
}
