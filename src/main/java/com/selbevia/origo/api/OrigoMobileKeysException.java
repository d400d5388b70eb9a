package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKeysException;

/**
 * A failed mobile keys operation and its error code.
 */
public class OrigoMobileKeysException extends Exception {
    private final OrigoMobileKeysApiErrorCode errorCode;

    public OrigoMobileKeysException(MobileKeysException exception) {
        super(exception.getMessage(), exception);
        this.errorCode = OrigoMobileKeysApiErrorCode.from(exception.getErrorCode());
    }

    public OrigoMobileKeysApiErrorCode getErrorCode() {
        return errorCode;
    }
}
