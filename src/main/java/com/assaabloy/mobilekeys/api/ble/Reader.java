/*
 * Base for scanned readers. It keeps the identity fields and the latest advertised vendor data,
 * and records each sighting through onScanned into a ScanRecord. update swaps in new vendor data
 * and records the entry's signal and time. Subclasses answer the abstract signal and movement
 * queries and can read them from getLastRecord and readMovement.
 */
package com.assaabloy.mobilekeys.api.ble;

import app.reflect.Beacon;
import app.reflect.DeviceDescriptor;
import app.reflect.ScanResultEntry;
import app.reflect.VendorData;

import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;

/**
 * A reader seen by a scan: its address and name, what it advertises, and its signal over time.
 */
public abstract class Reader implements Beacon {
    /**
     * At most ten sightings are kept, so the eleventh drops the oldest.
     */
    private static final int HISTORY_SIZE = 10;
    /** Signal change (dBm) between the older and newer half of the readings that counts as movement. */
    private static final int MOVEMENT_THRESHOLD = 3;

    private final String address;
    private final String name;
    /**
     * Null when the reader is built from a descriptor, until update sets it. While it is null,
     * there is no scan response data and network support is false.
     */
    protected VendorData advertisement;
    private final DeviceDescriptor descriptor;
    private final SignalFilter signalFilter;
    private final ScanRecord lastRecord = new ScanRecord();

    protected Reader(String address, String name, VendorData vendorData) {
        this(address, name, vendorData, null);
    }

    /**
     * The signal filter may be null, in which case raw readings are stored unfiltered.
     */
    protected Reader(String address, String name, VendorData vendorData, SignalFilter signalFilter) {
        this.address = address;
        this.name = name;
        this.advertisement = vendorData;
        this.descriptor = null;
        this.signalFilter = signalFilter;
    }

    protected Reader(String address, String name, DeviceDescriptor descriptor) {
        this.address = address;
        this.name = name;
        this.descriptor = descriptor;
        this.signalFilter = null;
    }

    public String address() {
        return address;
    }

    public String getName() {
        return name;
    }

    public DeviceDescriptor getDescriptor() {
        return descriptor;
    }

    public abstract Movement getMovement();

    public abstract long lastScanTimeStamp();

    public abstract int rawRssi();

    public abstract int rssi();

    public abstract Collection<Long> scanHistory();

    /** The data the reader sends in its scan response, if any. */
    @Override
    public VendorData identity() {
        return advertisement;
    }

    @Override
    public void update(ScanResultEntry entry, VendorData vendor, RssiSensitivity sensitivity) {
        // The new vendor data replaces the old even when it is null.
        advertisement = vendor;
        onScanned(entry.getRssi(), entry.getTimestampMillis());
    }

    public byte[] getOptionalScanResponseData() {

        return advertisement != null ? advertisement.getScanResponseData() : null;
    }

    /** Whether the reader can also be opened over the network. */
    public boolean isNetworkSupported() {
        return advertisement != null && advertisement.isNetworkSupported();
    }

    /** Records one sighting of the reader. */
    public void onScanned(int rawRssi, long timestamp) {
        // Both values are kept: the raw one for rawRssi, and the filtered one, which also goes
        // into the movement history.
        int rssi = signalFilter != null ? signalFilter.filter(rawRssi, timestamp) : rawRssi;
        lastRecord.add(rawRssi, rssi, timestamp);
    }

    protected ScanRecord getLastRecord() {
        return lastRecord;
    }

    /** Compares the older and the newer half of the recent readings. */
    protected Movement readMovement() {
        return lastRecord.movement();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + address + ", " + name + "}";
    }

    /** The latest sighting of a reader and the times and strengths of the ones before it. */
    public static class ScanRecord {
        /**
         * The two deques grow and shrink together, so the same position in each is one sighting.
         */
        private final Deque<Long> timestamps = new ArrayDeque<>();
        private final Deque<Integer> readings = new ArrayDeque<>();
        private int rawRssi;
        private int rssi;
        private long timestamp;

        synchronized void add(int rawRssi, int rssi, long timestamp) {
            this.rawRssi = rawRssi;
            this.rssi = rssi;
            this.timestamp = timestamp;
            timestamps.addLast(timestamp);
            readings.addLast(rssi);
            if (timestamps.size() > HISTORY_SIZE) {
                timestamps.removeFirst();
                readings.removeFirst();
            }
        }

        public synchronized int rawRssi() {
            return rawRssi;
        }

        public synchronized int rssi() {
            return rssi;
        }

        public synchronized long timestamp() {
            return timestamp;
        }

        public synchronized Collection<Long> history() {
            // Returns a copy, so callers neither see later sightings nor change the history.
            return new ArrayList<>(timestamps);
        }

        synchronized Movement movement() {
            int count = readings.size();
            if (count < 2) {
                return Movement.UNKNOWN;
            }
            int half = count / 2;
            int index = 0;
            int older = 0;
            int newer = 0;
            for (int reading : readings) {
                // With an odd count, the middle reading belongs to neither half. For five
                // readings, indices 0 and 1 are older, 3 and 4 are newer, and 2 is skipped.
                if (index < half) {
                    older += reading;
                } else if (index >= count - half) {
                    newer += reading;
                }
                index++;
            }
            // Example: readings -70, -70, -66, -66 give half 2, older -140 and newer -132, so the
            // change is 8 / 2 = 4 and the result is APPROACHING. Integer division rounds toward
            // zero, so a difference of 5 over half 2 gives 2 and counts as stationary.
            int change = (newer - older) / half;
            if (change >= MOVEMENT_THRESHOLD) {
                return Movement.APPROACHING;
            }
            if (change <= -MOVEMENT_THRESHOLD) {
                return Movement.RECEDING;
            }
            return Movement.STATIONARY;
        }
    }
}
