package com.assaabloy.mobilekeys.api.internal;

/**
 * The SDK's own error codes; the public error code of the same name is reported to the app.
 */
public enum InternalErrorCode {
    INTERNAL_ERROR,
    SDK_BUSY,
    API_SESSION_CLOSED,
    SECURE_ELEMENT_ERROR,
    SERVER_COMMUNICATION_FAILED,
    UNKNOWN_INVITATION_CODE,
    DATA_STORAGE_ENCRYPTION_FAILED,
    DATA_STORAGE_DECRYPTION_FAILED,
    ENDPOINT_ERROR,
    UNKNOWN_ERROR;

    /** The code for a failed HTTP status: 4xx is the endpoint's fault, the rest the server's. */
    public static InternalErrorCode fromStatusCode(int statusCode) {
        // Example: 404 gives ENDPOINT_ERROR, while 503, 302 or 0 give SERVER_COMMUNICATION_FAILED.
        if (statusCode >= 400 && statusCode < 500) {
            return ENDPOINT_ERROR;
        }
        return SERVER_COMMUNICATION_FAILED;
    }
}
