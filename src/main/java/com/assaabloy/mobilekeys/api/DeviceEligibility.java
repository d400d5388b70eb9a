package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;

import java.util.Set;

/**
 * Which ways of opening have been verified to work on this device model.
 */
public interface DeviceEligibility {
    /**
     * Each method reports verification for this device model alone.
     */
    boolean bleVerified();

    boolean nfcVerified();

    boolean supportsSeamless();

    boolean supportsTap();

    boolean supportsTwistAndGo();

    Set<OpeningType> verifiedBleOpeningTypes();

    /**
     * The sensitivity suggested for BLE openings on this model.
     */
    RssiSensitivity recommendedRssiSensitivity();
}
