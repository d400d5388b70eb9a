package app.reflect

import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.SessionState

/** Decides on and hears about the sessions that readers open with the phone's GATT server. */
interface ConnectionListener {
    /**
     * Decides by address alone, before any session transport is asked for.
     */
    fun isAddressAllowed(address: String): Boolean

    /** The transport for a session with the device, or null when none may be opened now. */
    fun openSession(device: Device): MtuListener?

    fun onSessionStateChanged(device: Device?, state: SessionState)

    fun onStateUpdate(state: SessionState)

    /**
     * Called when a session with a reader has opened.
     */
    fun onSessionOpened()

    fun onSessionReady()
}
