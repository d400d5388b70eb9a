package com.selbevia.origo.api.ble;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

import java.util.List;

/**
 * Opens the nearest reader in range when the phone is twisted about its long axis. The gyroscope
 * is listened to while the scan runs.
 */
public class OrigoTwistAndGoOpeningTrigger extends OrigoOpeningTrigger implements SensorEventListener {
    /** Rotation rate (rad/s) about the long axis that counts as a twist. */
    static final float TWIST_RATE = 6f;
    /** A twist within this time of the last one is the same twist. */
    static final long TWIST_INTERVAL_MILLIS = 2000L;

    private final SensorManager sensorManager;
    private long lastTwistMillis;

    public OrigoTwistAndGoOpeningTrigger(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onScanStarted() {
        // With no sensor service or no gyroscope no sensor events arrive, so twists never open
        // anything.
        Sensor gyroscope = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) : null;
        if (gyroscope != null) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onScanStopped() {
        if (sensorManager != null) {
            // Unregistering this listener from all sensors stops twist openings between scans.
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[1] is the rotation rate in rad/s about the device's y axis; either direction
        // counts.
        if (Math.abs(event.values[1]) >= TWIST_RATE) {
            onTwist(System.currentTimeMillis());
        }
    }

    synchronized void onTwist(long now) {
        // Example: twists at 10000 and 11500 ms open once, one at 12000 ms opens again.
        // lastTwistMillis starts at 0, so the first twist passes.
        if (now - lastTwistMillis < TWIST_INTERVAL_MILLIS) {
            return;
        }
        lastTwistMillis = now;
        List<Reader> readers = listReaders();
        // Only the first reader is opened; with none in range nothing opens, yet the twist still
        // starts a new interval.
        if (!readers.isEmpty()) {
            openReader(readers.get(0), OpeningType.MOTION);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
