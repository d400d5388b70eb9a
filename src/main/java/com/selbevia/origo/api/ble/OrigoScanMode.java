package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.ScanMode;

/**
 * Whether BLE scanning favours quick openings or battery life.
 */
public enum OrigoScanMode {
    OPTIMIZE_PERFORMANCE,
    OPTIMIZE_POWER_CONSUMPTION;

    public static OrigoScanMode from(ScanMode value) {
        return value != null ? valueOf(value.name()) : null;
    }

    public ScanMode toScanMode() {
        return ScanMode.valueOf(name());
    }
}
