package com.assaabloy.mobilekeys.api.ble;

/**
 * Scanning was asked for where only a foreground scan is allowed.
 */
public class ServiceNotInForegroundException extends RuntimeException {
    /**
     * Unchecked, so callers that start scanning need not declare it.
     */
    public ServiceNotInForegroundException(String message) {
        super(message);
    }
}
