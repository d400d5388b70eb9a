package app.reflect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context

import com.assaabloy.mobilekeys.api.ble.util.UuidPair

internal class GattConnector(
    context: Context,
    bleContext: BleContext,
    serviceIdMappings: Map<Int, UuidPair>,
    eventListeners: ConnectionEvents,
    connectionOptions: ConnectionOptions,
    connectionReceiver: ConnectionOptions.Listener
) : GattConnection(context, bleContext, serviceIdMappings, eventListeners, connectionOptions, connectionReceiver) {

    override fun connect(
        device: BluetoothDevice,
        gattCallback: GattCallback
    ): BluetoothGatt? = device.connectGatt(
        context,
        config.autoConnect(),
        gattCallback,
        config.transportFlags(),
        config.physicalFlags(),
    )
}
