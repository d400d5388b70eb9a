package com.assaabloy.mobilekeys.api.ble;

/**
 * How far from a reader its signal counts as near.
 */
public enum RssiSensitivity {
    /**
     * NORMAL unless the scan configuration builder sets another.
     */
    LOW,
    NORMAL,
    HIGH
}
