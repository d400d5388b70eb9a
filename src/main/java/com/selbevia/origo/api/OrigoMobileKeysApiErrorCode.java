package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;

/**
 * The error codes a failed transaction or server call reports.
 */
public enum OrigoMobileKeysApiErrorCode {
    NO_ERROR,
    INTERNAL_ERROR,
    SDK_BUSY,
    SDK_INCOMPATIBLE,
    SECURE_ELEMENT_ERROR,
    SERVER_COMMUNICATION_FAILED,
    SERVER_UNREACHABLE,
    UNKNOWN_INVITATION_CODE,
    DATA_STORAGE_ENCRYPTION_FAILED,
    DATA_STORAGE_DECRYPTION_FAILED,
    ENDPOINT_ERROR,
    UNKNOWN_ERROR;

    static OrigoMobileKeysApiErrorCode from(MobileKeysApiErrorCode errorCode) {
        // Matched by constant name, so every SDK code needs a constant of the same name here or
        // valueOf throws IllegalArgumentException; null gives INTERNAL_ERROR.
        return errorCode != null ? valueOf(errorCode.name()) : INTERNAL_ERROR;
    }

    /** The code for an HTTP status: 2xx is no error, no response (0 or less) an unreachable server. */
    public static OrigoMobileKeysApiErrorCode origoApiErrorCode(int responseCode) {
        if (responseCode >= 200 && responseCode < 300) {
            return NO_ERROR;
        }
        // Example: 0 or -1 gives SERVER_UNREACHABLE; 404, 500 and also 1xx or 3xx give
        // SERVER_COMMUNICATION_FAILED.
        if (responseCode <= 0) {
            return SERVER_UNREACHABLE;
        }
        return SERVER_COMMUNICATION_FAILED;
    }
}
