/*
 * Holds a session's encryption and MAC keys as private copies: both are cloned on the way in and
 * again on every read, so callers cannot change the stored keys.
 */
package com.assaabloy.seos.access.crypto;

/** A session's encryption and MAC keys. */
public class SymmetricKeyPair {
    private final byte[] encryptionKey;
    private final byte[] macKey;

    public SymmetricKeyPair(byte[] encryptionKey, byte[] macKey) {
        this.encryptionKey = encryptionKey.clone();
        this.macKey = macKey.clone();
    }

    public byte[] encryptionKey() {
        return encryptionKey.clone();
    }

    public byte[] macKey() {
        return macKey.clone();
    }
}
