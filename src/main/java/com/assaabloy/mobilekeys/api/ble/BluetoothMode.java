package com.assaabloy.mobilekeys.api.ble;

/**
 * How the device meets readers over BLE: it scans for them (central), lets them find it
 * (peripheral), or both.
 */
public enum BluetoothMode {
    CENTRAL(true, false),
    PERIPHERAL(false, true),
    DUAL(true, true);

    /**
     * DUAL is the only mode with both flags set.
     */
    public final boolean central;
    public final boolean peripheral;

    BluetoothMode(boolean central, boolean peripheral) {
        this.central = central;
        this.peripheral = peripheral;
    }
}
