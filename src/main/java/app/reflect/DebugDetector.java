/*
 * Reports whether the app is marked debuggable; isEmulator always returns false.
 */
package app.reflect;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class DebugDetector {
    private DebugDetector() {
    }

    public static boolean isEmulator() {
        return false;
    }

    public static boolean isDebuggable(Context context) {
        // Tests only the FLAG_DEBUGGABLE bit of the application flags.
        return  (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
