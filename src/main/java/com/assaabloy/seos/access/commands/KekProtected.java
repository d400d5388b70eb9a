package com.assaabloy.seos.access.commands;

/** A key wrapped under the key-encryption key. */
public class KekProtected {
    private final byte[] wrapped;

    public KekProtected(byte[] wrapped) {
        // Copied on the way in and on the way out; a null array throws.
        this.wrapped = wrapped.clone();
    }

    public byte[] wrapped() {
        return wrapped.clone();
    }
}
