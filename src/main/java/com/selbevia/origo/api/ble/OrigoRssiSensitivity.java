package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;

/**
 * How far from a reader its signal counts as near.
 */
public enum OrigoRssiSensitivity {
    LOW,
    NORMAL,
    HIGH;

    public static OrigoRssiSensitivity from(RssiSensitivity value) {
        // Null stays null; conversions match by name, so a renamed constant makes valueOf throw.
        return value != null ? valueOf(value.name()) : null;
    }

    public RssiSensitivity toRssiSensitivity() {
        return RssiSensitivity.valueOf(name());
    }
}
