/*
 * Turns an advertising failure code into a name for logs, using the platform's AdvertiseCallback
 * constants.
 */
package com.assaabloy.mobilekeys.api.ble.util;

import android.bluetooth.le.AdvertiseCallback;

/**
 * Readable names for the codes a failed BLE advertisement reports.
 */
public final class AdvertisementErrorCodeUtils {
    /**
     * Only static methods, so no instances are made.
     */
    private AdvertisementErrorCodeUtils() {
    }

    public static String asString(int errorCode) {
        switch (errorCode) {
            case AdvertiseCallback.ADVERTISE_FAILED_DATA_TOO_LARGE:
                return "ADVERTISE_FAILED_DATA_TOO_LARGE";
            case AdvertiseCallback.ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
                return "ADVERTISE_FAILED_TOO_MANY_ADVERTISERS";
            case AdvertiseCallback.ADVERTISE_FAILED_ALREADY_STARTED:
                return "ADVERTISE_FAILED_ALREADY_STARTED";
            case AdvertiseCallback.ADVERTISE_FAILED_INTERNAL_ERROR:
                return "ADVERTISE_FAILED_INTERNAL_ERROR";
            case AdvertiseCallback.ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
                return "ADVERTISE_FAILED_FEATURE_UNSUPPORTED";
            // An unlisted code still gives a usable string that carries the number, for example
            // "advertise error 7".
            default:
                return "advertise error " + errorCode;
        }
    }
}
