/*
 * Creates the GATT session object for a BLE context, listener and settings, and refuses to run
 * below Android 5.0 (API 21).
 */
package app.reflect;

import android.content.Context;
import android.os.Build;

public class GattConnectionFactory {

    public BleSessionBase create(final BleContext callbackHolder, final Context context, final ConnectionListener bleCallback, final ConnectionSettings connectionSettings) {
        // On older devices this throws an IllegalStateException whose message is formatted with
        // the name of a Build.VERSION_CODES field chosen by the current SDK level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final String n4 = Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT + 1].getName();
            final Object[] args = new Object[1];
            args[0] = n4;
            throw new IllegalStateException(String.format(StringDecoder.decode("", (char) (SplitMix64.nextInt() ^ 0x9b265fcf), (char) (LongStateRng.currentSeed() ^ 0xac93210c)), args));
        }
        // Every supported level gets a GattServerManager.
        return new GattServerManager(callbackHolder, context, bleCallback, connectionSettings);
    }
}
