package app.reflect;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * One advertisement the scan received: the device's address, the signal, the advertisement bytes
 * and when it came. The manufacturer-specific data is read from the advertisement's AD
 * structures (type FF, the company id first, little-endian).
 */
public final class ScanResultEntry {
    private static final int AD_MANUFACTURER_SPECIFIC = 0xFF;

    private final String address;
    private final int rssi;
    private final byte[] scanRecord;
    private final long timestampMillis;

    public ScanResultEntry(String address, int rssi, byte[] scanRecord, long timestampMillis) {
        this.address = address;
        this.rssi = rssi;
        // A null record becomes empty, so getManufacturerData then returns an empty array.
        this.scanRecord = scanRecord != null ? scanRecord : new byte[0];
        this.timestampMillis = timestampMillis;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public SparseArray<byte[]> getManufacturerData() {
        SparseArray<byte[]> data = new SparseArray<>();
        int i = 0;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            // A zero length ends the record. A structure reaching past the last byte is dropped,
            // along with everything after it.
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            // Length 3 is type plus company id with no data. For example, 05 FF 34 12 AA BB gives
            // company 0x1234 with data AA BB.
            if (type == AD_MANUFACTURER_SPECIFIC && length >= 3) {
                int company = (scanRecord[i + 2] & 0xFF) | ((scanRecord[i + 3] & 0xFF) << 8);
                // A later structure with the same company id replaces the earlier one.
                data.put(company, Arrays.copyOfRange(scanRecord, i + 4, i + 1 + length));
            }
            i += length + 1;
        }
        return data;
    }
}
