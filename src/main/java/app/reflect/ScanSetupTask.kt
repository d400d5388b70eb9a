package app.reflect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter

/**
 * Follows the NFC adapter for the peripheral controller: when NFC is turned on or off, which readers
 * to tap over NFC may change.
 */
class ScanSetupTask(private val context: Context, private val listener: Listener) : BroadcastReceiver() {

    interface Listener {
        fun onScanStarted()
        fun onReadersChanged()
    }

    private var registered = false

    @Synchronized
    fun register() {
        if (!registered) {
            context.registerReceiver(this, IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED))
            registered = true
            // Runs only on the first register, not on repeated calls.
            listener.onScanStarted()
        }
    }

    @Synchronized
    fun unregister() {
        if (registered) {
            // Guarded because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            context.unregisterReceiver(this)
            registered = false
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Every adapter state broadcast is passed on without reading the intent.
        listener.onReadersChanged()
    }
}
