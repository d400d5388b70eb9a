package com.assaabloy.mobilekeys.api.secureelement;

/**
 * The channel to the secure element failed.
 */
public class SecureElementConnectionException extends SecureElementException {
    /**
     * Always built with a cause and never with a status word, which stays null.
     */
    public SecureElementConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
