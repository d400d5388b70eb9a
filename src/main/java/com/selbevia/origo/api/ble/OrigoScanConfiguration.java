/*
 * Wraps the SDK's scan configuration so callers use this package's enums. The Builder forwards
 * each setting to an SDK builder, converting each enum by its name, and build() wraps the SDK
 * result. Because the constructor is private, a configuration comes only from the Builder.
 */
package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

/**
 * How the device scans for readers and which triggers open them.
 */
public class OrigoScanConfiguration {
    private final ScanConfiguration scanConfiguration;

    private OrigoScanConfiguration(ScanConfiguration scanConfiguration) {
        this.scanConfiguration = scanConfiguration;
    }

    public ScanConfiguration scanConfiguration() {
        return scanConfiguration;
    }

    public void setScanMode(OrigoScanMode scanMode) {
        // This changes the wrapped SDK object in place, so holders of scanConfiguration()'s result
        // see the new mode. A null mode throws NullPointerException at the conversion.
        scanConfiguration.setScanMode(scanMode.toScanMode());
    }

    public static class Builder {
        private final ScanConfiguration.Builder builder;

        /**
         * The triggers and lock service codes go straight to the SDK builder, and the setters
         * below fill in the rest before build().
         */
        public Builder(OrigoOpeningTrigger[] openingTriggers, int... lockServiceCodes) {
            this.builder = new ScanConfiguration.Builder(openingTriggers, lockServiceCodes);
        }

        public Builder setAllowBackgroundScanning(boolean allowBackgroundScanning) {
            builder.setAllowBackgroundScanning(allowBackgroundScanning);
            return this;
        }

        public Builder setBluetoothModeIfSupported(OrigoBluetoothMode bluetoothMode) {
            builder.setBluetoothModeIfSupported(bluetoothMode.toBluetoothMode());
            return this;
        }

        public Builder setRssiSensitivity(OrigoRssiSensitivity rssiSensitivity) {
            // The conversion goes by enum name, so NORMAL becomes the SDK's NORMAL.
            builder.setRssiSensitivity(rssiSensitivity.toRssiSensitivity());
            return this;
        }

        public OrigoScanConfiguration build() {
            return new OrigoScanConfiguration(builder.build());
        }
    }
}
