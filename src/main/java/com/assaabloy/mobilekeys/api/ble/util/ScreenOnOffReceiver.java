/*
 * Passes the system's screen on and off broadcasts to one listener. It is registered on the
 * application context and starts receiving only after register(). The registered flag, guarded by
 * synchronized, makes register and unRegister safe to call more than once and in any order.
 */
package com.assaabloy.mobilekeys.api.ble.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the screen goes on or off.
 */
public class ScreenOnOffReceiver extends BroadcastReceiver {
    public interface ScreenOnOffListener {
        void onScreenOn();

        void onScreenOff();
    }

    private final ScreenOnOffListener listener;
    private final Context context;
    /**
     * Tracks registration so a second register does not add the receiver twice. It also stops
     * unRegister from calling unregisterReceiver on a receiver that is not registered, which the
     * platform rejects.
     */
    private boolean registered;

    public ScreenOnOffReceiver(ScreenOnOffListener listener, Context context) {
        this.listener = listener;
        // Using the application context keeps the registration independent of any Activity that
        // created this receiver.
        this.context = context.getApplicationContext();
    }

    public synchronized void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Registered without a handler, so broadcasts, and with them the listener calls,
            // arrive on the main thread.
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public synchronized void unRegister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            listener.onScreenOn();
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.onScreenOff();
        }
    }
}
