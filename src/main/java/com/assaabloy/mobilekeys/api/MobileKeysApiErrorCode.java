package com.assaabloy.mobilekeys.api;

/**
 * The error codes a failed transaction reports to the application.
 */
public enum MobileKeysApiErrorCode {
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

    /**
     * The public code for an internal one of the same name; others count as an internal error.
     */
    public static MobileKeysApiErrorCode fromInternalErrorCode(Enum<?> internalErrorCode) {
        // Matched by name alone, so an internal code maps only when spelled exactly like a public
        // one. Null and unmatched names give INTERNAL_ERROR, never UNKNOWN_ERROR.
        if (internalErrorCode != null) {
            for (MobileKeysApiErrorCode code : values()) {
                if (code.name().equals(internalErrorCode.name())) {
                    return code;
                }
            }
        }
        return INTERNAL_ERROR;
    }
}
