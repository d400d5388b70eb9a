package com.oblevex.justinmobile.obscured;

/**
 * The NFC protocol stack cannot go on.
 */
public class HceStackException extends RuntimeException {
    public HceStackException(String message) {
        super(message);
    }
}
