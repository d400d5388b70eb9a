/*
 * Once registered, listens for the adapter's state broadcasts and forwards the on, turning-off and
 * off states to its listener.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when Bluetooth is switched on, is being switched off, or is off.
 */
public class BluetoothStateChangeReceiver extends BroadcastReceiver {
    public interface BluetoothStateChangedListener {
        void onBluetoothEnabled();

        /**
         * Empty by default, so a listener needs to handle only on and off.
         */
        default void onBluetoothDisabling() {
        }

        void onBluetoothDisabled();
    }

    private final BluetoothStateChangedListener listener;
    private final Context context;
    private boolean registered;

    public BluetoothStateChangeReceiver(BluetoothStateChangedListener listener, Context context) {
        this.listener = listener;
        // The application context is kept so that registering and unregistering use the same
        // context and the receiver does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public synchronized void register() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            registered = true;
        }
    }

    public synchronized void unRegister() {
        // The flag makes repeated register or unRegister calls do nothing. Without it,
        // unregistering a receiver that is not registered would throw in Android.
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the state extra yields ERROR and falls to the default branch.
        // Turning-on is ignored as well.
        switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            case BluetoothAdapter.STATE_ON:
                listener.onBluetoothEnabled();
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                listener.onBluetoothDisabling();
                break;
            case BluetoothAdapter.STATE_OFF:
                listener.onBluetoothDisabled();
                break;
            default:
                break;
        }
    }
}
