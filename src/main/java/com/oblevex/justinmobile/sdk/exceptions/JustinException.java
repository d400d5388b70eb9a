package com.oblevex.justinmobile.sdk.exceptions;

/**
 * A failed lock operation and its error code.
 */
public class JustinException extends Exception {
    public static final int ERROR_INVALID_KEY = 400;
    public static final int ERROR_KEY_REJECTED = 402;
    public static final int ERROR_BLUETOOTH_PERMISSION = 403;
    public static final int ERROR_BLUETOOTH_NOT_SUPPORTED = 404;
    public static final int ERROR_BLUETOOTH_DISABLED = 405;
    public static final int ERROR_TIMEOUT = 410;
    public static final int ERROR_COMMUNICATION = 414;
    public static final int ERROR_BLUETOOTH_FAILURE = 500;

    private final int errorCode;

    public JustinException(int errorCode) {
        super(messageFor(errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    private static String messageFor(int errorCode) {
        switch (errorCode) {
            case ERROR_INVALID_KEY:
                return "The mobile key is not valid";
            case ERROR_KEY_REJECTED:
                return "The lock rejected the mobile key";
            case ERROR_BLUETOOTH_PERMISSION:
                return "Bluetooth permission is not granted";
            case ERROR_BLUETOOTH_NOT_SUPPORTED:
                return "Bluetooth is not supported on this device";
            case ERROR_BLUETOOTH_DISABLED:
                return "Bluetooth is disabled";
            case ERROR_TIMEOUT:
                return "No lock was found in range";
            case ERROR_COMMUNICATION:
                return "Communication with the lock failed";
            case ERROR_BLUETOOTH_FAILURE:
                return "Bluetooth failed";
            default:
                return "Lock operation failed (" + errorCode + ")";
        }
    }
}
