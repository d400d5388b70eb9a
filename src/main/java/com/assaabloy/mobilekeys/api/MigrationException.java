package com.assaabloy.mobilekeys.api;

/**
 * Stored data of an earlier SDK version could not be moved to the current form.
 */
public class MigrationException extends RuntimeException {
    /**
     * Unchecked, so storage code need not declare it and it reaches the caller unless caught.
     */
    public MigrationException(String message) {
        super(message);
    }

    public MigrationException(String message, Throwable cause) {
        super(message, cause);
    }
}
