package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKeysException;

/**
 * A failed mobile keys or secured storage operation and its error code.
 */
public class OrigoMobileKeysException extends Exception {
    private final Enum<?> errorCode;

    public OrigoMobileKeysException(MobileKeysException exception) {
        super(exception.getMessage(), exception);
        // A null SDK code becomes INTERNAL_ERROR, so this constructor never leaves the error code
        // null.
        this.errorCode = OrigoMobileKeysApiErrorCode.from(exception.getErrorCode());
    }

    public OrigoMobileKeysException(Enum<?> errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /** An {@link OrigoMobileKeysApiErrorCode}, or a secured storage error code. */
    public Enum<?> getErrorCode() {
        return errorCode;
    }
}
