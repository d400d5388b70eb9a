package com.selbevia.origo.hashing;

import com.selbevia.origo.util.EncodingUtils;

/**
 * The name a key's stored file goes by: the hex digest of its id.
 */
public final class KeyIdHasher {
    /**
     * The name depends on nothing but the key id; empty or null ids get whatever
     * EncodingUtils.digestHex returns.
     */
    private KeyIdHasher() {
    }

    public static String hashKeyId(String keyId) {
        return EncodingUtils.digestHex(keyId);
    }
}
