/*
 * Reports whether the screen is in an interactive state by asking the power service, whose name is
 * decoded at runtime.
 */
package app.reflect;

import android.content.Context;
import android.os.PowerManager;

public final class PowerUtils {
    private PowerUtils() {}

    public static boolean isScreenInteractive(Context context) {
        // A null service throws NullPointerException on the next line, and a service of another
        // type throws ClassCastException here.
        PowerManager pm = (PowerManager) context.getSystemService(StringDecoder2.decodeWithAltTable("",
                (char) (KeySeedAc93.seed() ^ 0xac93212f),
                (char) (KeySeedAc93.seed() ^ 0xac9321ce),
                (char) (KeySeed1728.seed() ^ 0x1728b284)));
        return pm.isInteractive();
    }
}
