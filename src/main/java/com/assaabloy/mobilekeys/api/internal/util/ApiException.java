package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;

/**
 * A failure inside the SDK with the error code it is reported under.
 */
public class ApiException extends RuntimeException {
    private final InternalErrorCode errorCode;

    public ApiException(InternalErrorCode errorCode) {
        // The code's name doubles as the message, e.g. "SDK_BUSY".
        this(errorCode, null, String.valueOf(errorCode));
    }

    public ApiException(InternalErrorCode errorCode, Throwable cause) {
        // Takes the cause's message, which may itself be null; the code's name is used only when
        // there is no cause.
        this(errorCode, cause, cause != null ? cause.getMessage() : String.valueOf(errorCode));
    }

    public ApiException(InternalErrorCode errorCode, String message) {
        this(errorCode, null, message);
    }

    public ApiException(InternalErrorCode errorCode, Throwable cause, String message) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public InternalErrorCode getErrorCode() {
        return errorCode;
    }

    /** The status word a secure element error answered with, if the cause carries one. */
    public Object getErrorStatus() {
        // Walks the whole cause chain and returns the status of the first MobileKeysException
        // found; null when the chain has none.
        for (Throwable t = getCause(); t != null; t = t.getCause()) {
            if (t instanceof com.assaabloy.mobilekeys.api.MobileKeysException) {
                return ((com.assaabloy.mobilekeys.api.MobileKeysException) t).getErrorStatus();
            }
        }
        return null;
    }
}
