package com.assaabloy.mobilekeys.api.ble;

/**
 * How an opening attempt ended.
 */
public enum OpeningStatus {
    SUCCESS,
    REJECTED,
    READER_FAILURE,
    READER_ANTI_PASSBACK,
    /**
     * BleSessionReport sets TIMED_OUT itself when a session times out before any other status.
     */
    TIMED_OUT,
    BUSY,
    BLUETOOTH_COMMUNICATION_FAILED,
    OUT_OF_RANGE
}
