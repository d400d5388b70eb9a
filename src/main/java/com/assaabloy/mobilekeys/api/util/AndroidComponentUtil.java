/*
 * Static helpers over PackageManager and ActivityManager for the app's own manifest components,
 * each named by its class. toggleComponent writes an explicit enabled or disabled state without
 * killing the app. isComponentEnabled reads that setting back, and isServiceRunning scans the
 * running-services list for a matching class name.
 */
package com.assaabloy.mobilekeys.api.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Switches the SDK's manifest components on and off, and tells whether they are on or running.
 */
public final class AndroidComponentUtil {
    private AndroidComponentUtil() {
    }

    public static void toggleComponent(Context context, Class<?> component, boolean enabled) {
        // DONT_KILL_APP keeps the process alive while the component state changes.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, component),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static boolean isComponentEnabled(Context context, Class<?> component) {
        int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, component));
        // A component that was never toggled reports DEFAULT, which counts as enabled here.
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE removes the limit on how many entries are returned, so a matching
        // service is not cut off from the list.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // The match is on the fully qualified class name only; the package of the running
                // service is not compared.
                if (service.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
