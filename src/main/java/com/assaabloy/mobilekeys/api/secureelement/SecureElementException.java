/*
 * Unchecked secure element failure that may carry a status word. When one is given, its string
 * form is added to the message in parentheses.
 */
package com.assaabloy.mobilekeys.api.secureelement;

/**
 * The secure element refused a command or could not be read.
 */
public class SecureElementException extends RuntimeException {
    private final Object statusWord;

    public SecureElementException(String message) {
        // Without the cast, a null literal would bind to the more specific Throwable overload. The
        // cast sends it to the status-word constructor instead.
        this(message, (Object) null);
    }

    public SecureElementException(String message, Throwable cause) {
        super(message, cause);
        this.statusWord = null;
    }

    public SecureElementException(String message, Object statusWord) {
        super(statusWord != null ? message + " (" + statusWord + ")" : message);
        this.statusWord = statusWord;
    }

    public Object getStatusWord() {
        return statusWord;
    }
}
