/*
 * Holds the settings a scan runs with and hands them to the scanner through ScanConfig. The
 * Builder checks and copies the caller's arrays. The constructor puts all opening triggers behind
 * one OpeningTriggerMediator and maps each lock service code to its service and characteristic
 * UUIDs. Most fields are fixed once built. The scan mode and the mode listener can change
 * afterwards, and both are volatile so a write on one thread is seen by the thread that reads
 * them.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.util.SparseArray;

import app.reflect.ConnectionOptions;
import app.reflect.ModeListener;
import app.reflect.ScanConfig;
import app.reflect.UuidListHolder;

import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How the device scans for readers: the lock service codes it looks for, the triggers that decide
 * openings, the Bluetooth mode and the scan's pace and sensitivity.
 */
public class ScanConfiguration implements ScanConfig {
    /** A reader not seen for this long is out of range. */
    private static final long SCAN_TIMEOUT_MILLIS = 5000L;
    private static final long SCAN_CLEANUP_INTERVAL_MILLIS = 1000L;

    private final OpeningTriggerMediator rootOpeningTrigger;
    private final Map<Integer, UuidPair> lockServiceCodeUuids;
    private final boolean allowBackgroundScanning;
    private final BluetoothMode bluetoothMode;
    private final RssiSensitivity rssiSensitivity;
    private final boolean connectingToReaderStopsScanning;
    private final ReaderScanningParams readerScanningParams;
    /**
     * Scanning starts in power-saving mode until setScanMode is called.
     */
    private volatile ScanMode scanMode = ScanMode.OPTIMIZE_POWER_CONSUMPTION;
    private volatile ModeListener modeListener;

    private ScanConfiguration(Builder builder) {
        // Every trigger goes behind one mediator, and that mediator is the only trigger
        // getRootOpeningTrigger exposes.
        this.rootOpeningTrigger = new OpeningTriggerMediator(builder.openingTriggers);
        // A LinkedHashMap keeps the codes in builder order. A repeated code keeps one entry at its
        // first position, so codes 1, 2, 1 give keys 1 and 2.
        Map<Integer, UuidPair> uuids = new LinkedHashMap<>();
        for (int code : builder.lockServiceCodes) {
            // Only the low 16 bits of a code go into its UUIDs, so two codes that differ only
            // above those bits get different keys but the same UuidPair.
            uuids.put(code, UuidPair.forLockServiceCode(code));
        }
        // Read-only, so whatever lockServiceCodeUuids returns cannot change the configuration.
        this.lockServiceCodeUuids = Collections.unmodifiableMap(uuids);
        this.allowBackgroundScanning = builder.allowBackgroundScanning;
        this.bluetoothMode = builder.bluetoothMode;
        this.rssiSensitivity = builder.rssiSensitivity;
        this.connectingToReaderStopsScanning = builder.connectingToReaderStopsScanning;
        this.readerScanningParams = builder.readerScanningParams;
    }

    public OpeningTriggerMediator getRootOpeningTrigger() {
        return rootOpeningTrigger;
    }

    public boolean allowBackgroundScanning() {
        return allowBackgroundScanning;
    }

    public BluetoothMode bluetoothMode() {
        return bluetoothMode;
    }

    public boolean connectingToReaderStopsScanning() {
        return connectingToReaderStopsScanning;
    }

    public ReaderScanningParams getReaderScanningParams() {
        return readerScanningParams;
    }

    /** The BLE session settings for the lock service codes scanned for. */
    public ConnectionOptions getReaderConnectionParams() {
        // Builds a new list on every call, with the codes in builder order and each code once.
        return new UuidListHolder(new ArrayList<>(lockServiceCodeUuids.keySet()));
    }

    public void setScanMode(ScanMode scanMode) {
        // Only stores the mode. It takes effect the next time the scanner reads scanMode().
        this.scanMode = scanMode;
    }

    /** Registers the controller that is told when the Bluetooth mode changes. */
    public void ѱ0471047104710471ѱѱ(ModeListener listener) {
        // The volatile write makes the new listener visible to other threads right away.
        this.modeListener = listener;
    }

    /** Drops the mode listener when the controllers stop. */
    public void ѱѱѱѱѱ0471ѱ() {
        // After this, the field holds no listener until one is registered again.
        this.modeListener = null;
    }

    @Override
    public Map<Integer, UuidPair> lockServiceCodeUuids() {
        return lockServiceCodeUuids;
    }

    @Override
    public long scanTimeout() {
        return SCAN_TIMEOUT_MILLIS;
    }

    @Override
    public long scanCleanupInterval() {
        return SCAN_CLEANUP_INTERVAL_MILLIS;
    }

    /** None: the scanner builds its own filter. */
    @Override
    public ScanFilter.Builder scanFilterBuilder() {
        return null;
    }

    @Override
    public ScanMode scanMode() {
        return scanMode;
    }

    @Override
    public RssiSensitivity rssiSensitivity() {
        return rssiSensitivity;
    }

    /** None: the scanner derives its settings from the scan mode. */
    @Override
    public ScanSettings scanSettings() {
        return null;
    }

    @Override
    public SparseArray<byte[]> defaultAdvertisementVendorData() {
        // Returns a new empty array on each call, so a caller that fills it changes no one else's
        // copy.
        return new SparseArray<>();
    }

    public static class Builder {
        private final OpeningTrigger[] openingTriggers;
        private final int[] lockServiceCodes;
        private boolean allowBackgroundScanning;
        private BluetoothMode bluetoothMode = BluetoothMode.CENTRAL;
        private RssiSensitivity rssiSensitivity = RssiSensitivity.NORMAL;
        private boolean connectingToReaderStopsScanning;
        /**
         * Each builder starts with its own default params, which give a 5-reading moving average
         * per reader.
         */
        private ReaderScanningParams readerScanningParams = new ReaderScanningParams();

        public Builder(OpeningTrigger[] openingTriggers, int... lockServiceCodes) {
            // Building without a code is refused here, so a built configuration always maps at
            // least one code.
            if (lockServiceCodes == null || lockServiceCodes.length == 0) {
                throw new IllegalArgumentException("At least one lock service code is required");
            }
            // The copies keep later edits to the caller's arrays out of the configuration. Null
            // triggers become an empty array, which gives a mediator with no triggers.
            this.openingTriggers = openingTriggers != null ? openingTriggers.clone() : new OpeningTrigger[0];
            this.lockServiceCodes = lockServiceCodes.clone();
        }

        public Builder setAllowBackgroundScanning(boolean allowBackgroundScanning) {
            this.allowBackgroundScanning = allowBackgroundScanning;
            return this;
        }

        public Builder setBluetoothMode(BluetoothMode bluetoothMode) {
            this.bluetoothMode = bluetoothMode;
            return this;
        }

        /** Peripheral and dual mode need a device that can advertise; others stay central. */
        public Builder setBluetoothModeIfSupported(BluetoothMode bluetoothMode) {
            // If the device cannot advertise, a peripheral or dual request is ignored and the mode
            // set earlier stays, CENTRAL by default.
            if (bluetoothMode == BluetoothMode.CENTRAL || advertisingSupported()) {
                this.bluetoothMode = bluetoothMode;
            }
            return this;
        }

        public Builder setRssiSensitivity(RssiSensitivity rssiSensitivity) {
            this.rssiSensitivity = rssiSensitivity;
            return this;
        }

        public Builder setConnectingToReaderStopsScanning(boolean stops) {
            this.connectingToReaderStopsScanning = stops;
            return this;
        }

        public Builder setReaderScanningParams(ReaderScanningParams readerScanningParams) {
            this.readerScanningParams = readerScanningParams;
            return this;
        }

        public ScanConfiguration build() {
            return new ScanConfiguration(this);
        }

        private static boolean advertisingSupported() {
            android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
            try {
                // A device with no Bluetooth adapter counts as unable to advertise.
                return adapter != null && adapter.isMultipleAdvertisementSupported();
            } catch (SecurityException e) {
                // If the app is not allowed to query the adapter, it is treated as unable to
                // advertise rather than failing the build.
                return false;
            }
        }
    }
}
