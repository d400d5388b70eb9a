/*
 * Listens for NFC adapter state broadcasts and forwards the on and off states to a listener.
 * register and unregister check a flag, so repeated calls neither register twice nor unregister
 * twice. Each of them swallows IllegalArgumentException and leaves the flag unchanged. onReceive
 * compares the intent action with a string built at runtime, then reads an int state extra and
 * dispatches on it.
 */
package app.reflect

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter

class NfcStateReceiver(
    private val context: Context,
    private val listener: NfcStateListener
) : BroadcastReceiver() {
    
    interface NfcStateListener {
        fun onNfcOn()
        fun onNfcOff()
    }
    
    /**
     * True only after registerReceiver returned normally, and cleared only after
     * unregisterReceiver succeeded.
     */
    private var registered = false
    
    private fun createIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction(
                u3bau3bau3bau3bau3bau3b9u3b9.Р0420Р0420Р04200420(
                    "",
                    (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() xor 0xbd099d28.toInt()).toChar(),
                    (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() xor 0xbd099d05.toInt()).toChar(),
                    (u3bau3bau3bau3b6u3bau3bau3ba.ѤѤ0464Ѥ0464Ѥ0464() xor 0xac93210e.toInt()).toChar()
                )
            )
        }
    }
    
    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == u3bau3bau3bau3bau3bau3b9u3b9.Р04200420РР04200420(
                "",
                (u3bau3bau3b6u3bau3bau3bau3ba.ѤѤ04640464ѤѤ0464() xor 0x1728b2a6).toChar(),
                (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() xor 0xbd099d4e.toInt()).toChar()
            )
        ) {
            // If the extra is missing, the state defaults to STATE_OFF, so the listener is told
            // NFC is off.
            val state = intent.getIntExtra(
                u3bau3bau3bau3bau3bau3b9u3b9.Р04200420РР04200420(
                    "",
                    (u3bau3b6u3b6u3bau3bau3bau3ba.Ѥ0464Ѥ04640464Ѥ0464() xor 0xbd099d6f.toInt()).toChar(),
                    (u3bau3b6u3bau3bau3bau3bau3ba.ѤѤѤ0464ѤѤ0464() xor 0x9b265f0b.toInt()).toChar()
                ),
                NfcAdapter.STATE_OFF
            )
            // Intermediate states such as STATE_TURNING_ON and STATE_TURNING_OFF match neither
            // branch and are ignored.
            when (state) {
                NfcAdapter.STATE_ON -> listener.onNfcOn()
                NfcAdapter.STATE_OFF -> listener.onNfcOff()
            }
        }
    }
    
    fun register() {
        if (!registered) {
            try {
                // If this throws, registered stays false, so a later register call tries again.
                context.registerReceiver(this, createIntentFilter())
                registered = true
            } catch (e: IllegalArgumentException) {
                // Registration failed; stay unregistered
            }
        }
    }
    
    fun unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(this)
                registered = false
            } catch (e: IllegalArgumentException) {
                // Receiver was not registered; nothing to do
            }
        }
    }
}
