package com.assaabloy.mobilekeys.api;

/**
 * The eligibility of this device could not be read.
 */
public class DeviceEligibilityException extends Exception {
    public DeviceEligibilityException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure as the cause, so its stack trace is not lost.
     */
    public DeviceEligibilityException(String message, Throwable cause) {
        super(message, cause);
    }
}
