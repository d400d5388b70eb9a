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
    events: ConnectionEvents,
    envConfig: ConnectionEnvironmentConfiguration,
    connectionListener: ConnectionEnvironmentConfiguration.Listener
) : AbstractGattConnector(context, bleContext, characteristics, events, envConfig, connectionListener) {
    private val logger: Logger = LoggerFactory.getLogger(BleGattConnector::class.java)

    override fun negotiateMtu(gatt: android.bluetooth.BluetoothGatt): Boolean {
        if (!config.shouldNegotiateMtu()) {
            return false
        }

        val mtu = 517
        setSessionState(SessionState.REQUESTING_MTU_UPDATE)
        return gatt.requestMtu(mtu)
    }

    override fun requestConnectionPriority(gatt: android.bluetooth.BluetoothGatt, priority: Int) {
        if (priority == -1) {
            return
        }

        GattErrors.connectionPriorityToString(priority)
        setSessionState(SessionState.REQUEST_CONNECTION_PRIORITY)
        gatt.requestConnectionPriority(priority)
    }

    override fun notifyMtuChanged(mtu: Int) {
        listener?.onMtuUpdated(mtu)
    }

    override fun connect(device: BluetoothDevice, callback: GattClientCallback): android.bluetooth.BluetoothGatt? {
        return device.connectGatt(context, config.autoConnect(), callback)
    }
}
