package com.assaabloy.mobilekeys.api.tsm;

/**
 * The key the server hands over for the authenticated key exchange of an endpoint setup.
 */
public class SetupAkeKey {
    private final String keyId;
    private final byte[] key;

    public SetupAkeKey(String keyId, byte[] key) {
        this.keyId = keyId;
        this.key = key;
    }

    public String getKeyId() {
        return keyId;
    }

    public byte[] getKey() {
        // Returns the stored array itself, not a copy, so a caller's changes reach this key.
        return key;
    }

    /** Throws if the key is missing or empty. */
    public void validate() {
        // An empty id or a zero-length key fails just like a null one; the key's content is not
        // checked.
        if (keyId == null || keyId.isEmpty() || key == null || key.length == 0) {
            throw new IllegalArgumentException("Incomplete setup key");
        }
    }
}
