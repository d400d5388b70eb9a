package com.selbevia.origo.network.model;

import java.util.List;

/**
 * The server's answer on a device model: whether BLE and NFC openings are verified, which BLE
 * opening types, and the recommended signal sensitivity.
 */
public class DeviceEligibilityResult {
    /**
     * These fields have no setters or constructor here. A field left unfilled keeps its Java
     * default: false for the booleans and null for the list and string.
     */
    private boolean bleVerified;
    private boolean nfcVerified;
    private List<String> verifiedBleOpeningTypes;
    /**
     * Kept as text, not parsed into a number.
     */
    private String recommendedRssiSensitivity;

    public boolean isBleVerified() {
        return bleVerified;
    }

    public boolean isNfcVerified() {
        return nfcVerified;
    }

    public List<String> getVerifiedBleOpeningTypes() {
        return verifiedBleOpeningTypes;
    }

    public String getRecommendedRssiSensitivity() {
        return recommendedRssiSensitivity;
    }
}
