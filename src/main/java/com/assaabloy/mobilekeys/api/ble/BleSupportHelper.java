/*
 * Answers three checks from the system services. These are whether the package manager reports the
 * BLE feature, whether this process holds the needed permissions, and whether the adapter is on.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Whether this device can do BLE, may, and has it switched on.
 */
public final class BleSupportHelper {
    private BleSupportHelper() {
    }

    public static boolean supportsBle(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean hasBlePermission(Context context) {
        // From Android 12 on, scanning and connecting each need their own permission. Before that,
        // BLUETOOTH is required plus either the fine or the coarse location permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return granted(context, Manifest.permission.BLUETOOTH_SCAN)
                    && granted(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return granted(context, Manifest.permission.BLUETOOTH)
                && (granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION));
    }

    public static boolean isBleEnabled(Context context) {
        return isBleEnabled(context, false);
    }

    /** With {@code advertising}, the adapter must also be able to advertise. */
    public static boolean isBleEnabled(Context context, boolean advertising) {
        BluetoothAdapter adapter = adapter(context);
        // Having no adapter, or no BLE feature, counts as off.
        if (adapter == null || !supportsBle(context)) {
            return false;
        }
        try {
            if (!adapter.isEnabled()) {
                return false;
            }
            // Without advertising, the answer is just the adapter state. With it, a null
            // advertiser means this adapter cannot advertise now, so the answer is false.
            return !advertising || adapter.getBluetoothLeAdvertiser() != null;
        } catch (SecurityException e) {
            // A SecurityException, which a missing Bluetooth permission can raise, counts as off.
            return false;
        }
    }

    static BluetoothAdapter adapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    private static boolean granted(Context context, String permission) {
        // The check runs against this process's own pid and uid.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
