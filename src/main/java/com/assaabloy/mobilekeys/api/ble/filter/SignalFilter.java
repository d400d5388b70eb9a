package com.assaabloy.mobilekeys.api.ble.filter;

/**
 * Smooths the signal strengths a reader is seen with.
 */
public interface SignalFilter {
    /** Adds a raw reading and returns the smoothed signal strength. */
    int filter(int rawRssi, long timestamp);
}
