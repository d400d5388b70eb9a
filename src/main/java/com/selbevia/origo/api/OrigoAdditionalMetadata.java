package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKey;

/**
 * Further data stored with a key.
 */
public class OrigoAdditionalMetadata {
    private final MobileKey mobileKey;

    OrigoAdditionalMetadata(MobileKey mobileKey) {
        this.mobileKey = mobileKey;
    }

    public String getCredentialSerialNumber() {
        return mobileKey.getCredentialSerialNumber();
    }
}
