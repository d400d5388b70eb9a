package app.reflect;

import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;

/**
 * A device that the scan sees advertising: its address, its last signal and what it advertises.
 */
public interface Beacon {

    String address();

    /**
     * The signal of the latest advertisement that update took in.
     */
    int rssi();

    long lastScanTimeStamp();

    /** What the device advertises about itself; null before its first advertisement. */
    VendorData identity();

    /** Takes in a new advertisement of the device. */
    void update(ScanResultEntry entry, VendorData vendor, RssiSensitivity sensitivity);
}
