/*
 * Checks whether a permission is granted, choosing the check by the platform API level.
 */
package app.reflect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    private PermissionUtils() {
    }

    public static final boolean hasPermission(Context context, String permission) {
        // From API 23 it checks the app's own grant; below that checkCallingOrSelfPermission also
        // counts a grant held by an IPC caller.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                : context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
