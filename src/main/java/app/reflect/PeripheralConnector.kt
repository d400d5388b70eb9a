/*
 * Creates the Connection for a BLE peripheral: a BleAdvertiser on Android 5.0 (API 21, LOLLIPOP)
 * and later, and on any older platform it always throws.
 */
package app.reflect

import android.content.Context
import android.os.Build

class PeripheralConnector {
    companion object {
        @JvmStatic
        fun connect(context: Context, bleContext: BleContext, connectionSettings: ConnectionSettings, connectionCallback: ConnectionCallback): Connection {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return BleAdvertiser(context, bleContext, connectionSettings, connectionCallback)
            } else {
                // Older platforms are not supported; fail naming the running version code
                for (f in Build.VERSION_CODES::class.java.fields) {
                    // Reflection reads each static VERSION_CODES constant. The first one whose
                    // value equals SDK_INT supplies the name appended to the StringDecoder
                    // message.
                    if (f.getInt(null) == Build.VERSION.SDK_INT) {
                        throw IllegalStateException(StringDecoder.decode("", (CharKeyBeta.value() xor 0xac932159.toInt()).toChar(), (CharKeyGamma.value() xor 0x1728b287).toChar()) + f.name)
                    }
                }
                // Reached only when no VERSION_CODES constant matches the running SDK_INT.
                throw NoSuchElementException(StringDecoder.decodeWithAltTable("", (CharKeyGamma.value() xor 0x1728b2c3).toChar(), (CharKeyBeta.value() xor 0xac93213f.toInt()).toChar(), (CharKeyBeta.value() xor 0xac93210c.toInt()).toChar()))
            }
        }
    }
}
