/*
 * An immutable scan-state notice that carries one flag; the two factories set it to true or false.
 */
package com.assaabloy.mobilekeys.api.ble;

/**
 * BLE scanning started or stopped.
 */
public class ScanStateEvent {
    private final boolean scanning;

    private ScanStateEvent(boolean scanning) {
        this.scanning = scanning;
    }

    public static ScanStateEvent scanningStarted() {
        return new ScanStateEvent(true);
    }

    public static ScanStateEvent scanningStopped() {
        return new ScanStateEvent(false);
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    public String toString() {
        // Gives a readable form for logs that depends only on the flag.
        return scanning ? "scanning started" : "scanning stopped";
    }
}
