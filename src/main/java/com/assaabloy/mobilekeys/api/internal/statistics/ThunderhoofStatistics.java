/*
 * Holds capability data for the device, read from JSON with Gson: a map from feature names to
 * flags, and an RSSI compensation name. Every lookup goes through a null-safe view of the map, so
 * a missing map, a missing key or a null flag reads as unsupported.
 */
package com.assaabloy.mobilekeys.api.internal.statistics;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Map;

/**
 * What the server has verified for this device model: the opening types that work on it, NFC, and
 * the RSSI sensitivity it needs.
 */
public class ThunderhoofStatistics {
    private static final String NFC = "NFC";

    private final Map<String, Boolean> supported;
    private final String rssiCompensation;

    public ThunderhoofStatistics(Map<String, Boolean> supported, String rssiCompensation) {
        this.supported = supported;
        this.rssiCompensation = rssiCompensation;
    }

    public static ThunderhoofStatistics fromJson(String json) {
        return new Gson().fromJson(json, ThunderhoofStatistics.class);
    }

    private Map<String, Boolean> supported() {
        return supported == null ? Collections.<String, Boolean>emptyMap() : supported;
    }

    public boolean supportsNfc() {
        return Boolean.TRUE.equals(supported().get(NFC));
    }

    public boolean supportsOpeningType(OpeningType type) {
        return Boolean.TRUE.equals(supported().get(type.name()));
    }

    public RssiSensitivity rssiCompensation() {
        try {
            // valueOf throws NullPointerException for a null name and IllegalArgumentException for
            // an unknown one. Both are RuntimeExceptions, so either case falls back to NORMAL.
            return RssiSensitivity.valueOf(rssiCompensation);
        } catch (RuntimeException e) {
            return RssiSensitivity.NORMAL;
        }
    }
}
