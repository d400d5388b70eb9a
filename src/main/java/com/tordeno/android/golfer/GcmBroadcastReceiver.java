package com.tordeno.android.golfer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * This {@code WakefulBroadcastReceiver} passes off the work of processing the
 * incoming message to {@code FcmIntentService}, holding a wake lock while the
 * service is launched.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    /**
     * Points the intent at FcmIntentService by name, so only that service inside this package
     * receives the message.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that FcmIntentService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                FcmIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // Reports success to the ordered broadcast once the service start has been handed off.
        setResultCode(Activity.RESULT_OK);
    }
}
