package com.assaabloy.mobilekeys.api.ble;

/**
 * Whether BLE scanning favours quick openings or battery life.
 */
public enum ScanMode {
    OPTIMIZE_PERFORMANCE,
    /**
     * The mode every new scan configuration starts in until setScanMode is called.
     */
    OPTIMIZE_POWER_CONSUMPTION
}
