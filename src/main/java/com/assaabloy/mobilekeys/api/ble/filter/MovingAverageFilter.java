/*
 * Smooths signal strength with a sliding window over the newest readings, returning their rounded
 * mean after each new reading.
 */
package com.assaabloy.mobilekeys.api.ble.filter;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The mean of the last readings.
 */
public class MovingAverageFilter implements SignalFilter {
    private final int size;
    private final Deque<Integer> readings = new ArrayDeque<>();

    public MovingAverageFilter(int size) {
        this.size = size;
    }

    @Override
    public synchronized int filter(int rawRssi, long timestamp) {
        readings.addLast(rawRssi);
        // Keeps at most size readings. With size 3, after -60, -70 and -80, adding -90 drops -60
        // and the result is -80.
        if (readings.size() > size) {
            readings.removeFirst();
        }
        int sum = 0;
        for (int reading : readings) {
            sum += reading;
        }
        // Math.round rounds halves up. For example, -70 and -81 sum to -151, whose mean -75.5
        // gives -75.
        return Math.round((float) sum / readings.size());
    }
}
