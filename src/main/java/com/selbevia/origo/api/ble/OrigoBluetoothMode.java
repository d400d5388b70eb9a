package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.BluetoothMode;

/**
 * How the device meets readers over BLE.
 */
public enum OrigoBluetoothMode {
    CENTRAL,
    PERIPHERAL,
    DUAL;

    public static OrigoBluetoothMode from(BluetoothMode value) {
        // Null stays null here, unlike the UNKNOWN default of the API enums.
        return value != null ? valueOf(value.name()) : null;
    }

    public BluetoothMode toBluetoothMode() {
        return BluetoothMode.valueOf(name());
    }
}
