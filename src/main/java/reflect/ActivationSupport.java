package reflect;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Test mode is open to debuggable applications only.
 */
final class ActivationSupport {
    private ActivationSupport() {
    }

    static boolean isSupported(Context context) {
        // True only when the application's debuggable flag is set.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
