/*
 * An IOException subtype, so SeosResource.close may narrow Closeable's exception to it.
 */
package com.assaabloy.mobilekeys.api;

/**
 * A reader channel failed.
 */
public class SeosResourceException extends java.io.IOException {
    public SeosResourceException(String message) {
        super(message);
    }

    public SeosResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
