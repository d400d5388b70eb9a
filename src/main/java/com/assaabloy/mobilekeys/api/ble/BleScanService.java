/*
 * Static helpers start and stop this MobileKeysScanService subclass. Both start paths call
 * toggleComponent with true before the service is started.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.reflect.MobileKeysScanService;

import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

/**
 * The service that keeps the BLE scan running, in the background or in the foreground with a
 * notification.
 */
public class BleScanService extends MobileKeysScanService {

    public static void startScanning(Context context) {
        AndroidComponentUtil.toggleComponent(context, BleScanService.class, true);
        context.startService(new Intent(context, BleScanService.class));
    }

    /**
     * The notification travels in NOTIFICATION_EXTRA for the service to use. From Android 8 on,
     * startForegroundService is needed because a background app may not start a plain service
     * there; older versions only have startService.
     */
    public static void startForegroundScanning(Context context, Notification notification) {
        AndroidComponentUtil.toggleComponent(context, BleScanService.class, true);
        Intent intent = new Intent(context, BleScanService.class)
                .putExtra(MobileKeysScanService.NOTIFICATION_EXTRA, notification);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Stopping goes through MobileKeysScanService.stopScan, and no toggleComponent call is made
     * here.
     */
    public static void stopScanning(Context context) {
        MobileKeysScanService.stopScan(context);
    }
}
