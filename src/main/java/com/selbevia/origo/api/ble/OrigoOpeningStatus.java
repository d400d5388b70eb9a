package com.selbevia.origo.api.ble;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;

/**
 * How an opening attempt ended.
 */
public enum OrigoOpeningStatus {
    SUCCESS,
    REJECTED,
    READER_FAILURE,
    READER_ANTI_PASSBACK,
    TIMED_OUT,
    BUSY,
    BLUETOOTH_COMMUNICATION_FAILED,
    OUT_OF_RANGE;

    public static OrigoOpeningStatus from(OpeningStatus value) {
        // Null stays null. Both directions match by name, so the two enums must keep the same
        // constant names.
        return value != null ? valueOf(value.name()) : null;
    }

    public OpeningStatus toOpeningStatus() {
        return OpeningStatus.valueOf(name());
    }
}
