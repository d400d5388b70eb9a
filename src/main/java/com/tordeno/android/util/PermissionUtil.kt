package com.tordeno.android.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the app may post notifications (the PUSH requirement).
 */
fun areNotificationsEnabled(context: Context): Boolean =
    NotificationManagerCompat.from(context).areNotificationsEnabled()

/**
 * Whether location is on and granted (the LOCATION requirement), as Common.isLocationEnabled;
 * with includeAlwaysLocation, from Android 10 on, background location must be granted too.
 */
fun areLocationsEnabled(context: Context, includeAlwaysLocation: Boolean): Boolean {
    // With location off, the answer is false whatever background access has been granted.
    if (!Common.isLocationEnabled(context)) {
        return false
    }
    // Before Android 10, background location is not a separate permission, so the check above is
    // enough there. Without includeAlwaysLocation it is enough on every version.
    return !includeAlwaysLocation || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            context.checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED
}
