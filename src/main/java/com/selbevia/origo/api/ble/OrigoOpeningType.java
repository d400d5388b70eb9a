package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

/**
 * How an opening was started.
 */
public enum OrigoOpeningType {
    PROXIMITY,
    PROXIMITY_ENHANCED,
    SEAMLESS,
    MOTION,
    APPLICATION_SPECIFIC;

    public static OrigoOpeningType from(OpeningType value) {
        return value != null ? valueOf(value.name()) : null;
    }

    public OpeningType toOpeningType() {
        // Matched by name: each constant needs an SDK OpeningType of the same name, or valueOf
        // throws.
        return OpeningType.valueOf(name());
    }
}
