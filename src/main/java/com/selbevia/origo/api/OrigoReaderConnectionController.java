package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;

/**
 * Controls BLE scanning and NFC card emulation.
 */
public class OrigoReaderConnectionController {
    private final ReaderConnectionController controller;

    /**
     * Each call goes straight to the SDK controller; this class keeps no state of its own.
     */
    public OrigoReaderConnectionController(ReaderConnectionController controller) {
        this.controller = controller;
    }

    public void enableHce() {
        controller.enableHce();
    }

    public void startScanning() {
        controller.startScanning();
    }
}
