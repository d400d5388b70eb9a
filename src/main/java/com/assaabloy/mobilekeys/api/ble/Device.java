/*
 * Immutable pair of a BLE device's name and address. toString prints "name (address)", with "null"
 * for a missing part.
 */
package com.assaabloy.mobilekeys.api.ble;

/**
 * A BLE device known by its name and address.
 */
public class Device {
    private final String name;
    private final String address;

    public Device(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String address() {
        return address;
    }

    @Override
    public String toString() {
        return name + " (" + address + ")";
    }
}
