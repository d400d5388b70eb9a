package com.assaabloy.mobilekeys.api.ble;

import java.util.List;

/**
 * The running BLE scan as the opening triggers see it: the readers in range and the way to open
 * one.
 */
public interface BleScanner {
    ScanConfiguration getScanConfiguration();

    List<Reader> listReaders();

    void open(Reader reader, OpeningType openingType);

    /**
     * The fallbackToBle flag is passed in by the caller, so one open call can choose it per
     * reader.
     */
    void openNetwork(Reader reader, OpeningType openingType, boolean fallbackToBle);
}
