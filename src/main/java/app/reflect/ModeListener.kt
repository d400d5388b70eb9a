package app.reflect

import com.assaabloy.mobilekeys.api.ble.BluetoothMode

/** Hears when the scan configuration's Bluetooth mode changes. */
interface ModeListener {
    fun onModeChanged(oldMode: BluetoothMode, newMode: BluetoothMode)
}
