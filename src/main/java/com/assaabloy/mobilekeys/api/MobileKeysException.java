/*
 * Carries a failed operation's public error code and an optional status object, kept as given.
 * Each constructor ends in the four-argument one, and the internal-code constructor works out both
 * the message and the public code.
 */
package com.assaabloy.mobilekeys.api;

/**
 * A failed mobile keys operation, with its error code and, for secure element errors, the
 * status it answered.
 */
public class MobileKeysException extends Exception {
    private final MobileKeysApiErrorCode errorCode;
    private final Object errorStatus;

    public MobileKeysException(String message, MobileKeysApiErrorCode errorCode, Throwable cause, Object errorStatus) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorStatus = errorStatus;
    }

    public MobileKeysException(String message, MobileKeysApiErrorCode errorCode, Throwable cause) {
        this(message, errorCode, cause, null);
    }

    /**
     * The message is the cause's message, or the code's name when there is no cause ("null" if
     * both are null). An internal code whose name matches no public code becomes INTERNAL_ERROR.
     */
    public MobileKeysException(Enum<?> internalErrorCode, Throwable cause, Object errorStatus) {
        this(cause != null ? cause.getMessage() : String.valueOf(internalErrorCode),
                MobileKeysApiErrorCode.fromInternalErrorCode(internalErrorCode), cause, errorStatus);
    }

    public MobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }

    public Object getErrorStatus() {
        return errorStatus;
    }
}
