package com.assaabloy.seos.access.util;

/** A failure reported by the key applet or its protocol. */
public class SeosException extends RuntimeException {
    public SeosException(String message) {
        super(message);
    }

    public SeosException(String message, Throwable cause) {
        super(message, cause);
    }
}
