package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.MobileKey;

/**
 * A key held on this device.
 */
public class OrigoMobileKey {
    private final MobileKey mobileKey;

    public OrigoMobileKey(MobileKey mobileKey) {
        this.mobileKey = mobileKey;
    }

    public String getCardNumber() {
        return mobileKey.getCardNumber();
    }

    public String getExternalId() {
        return mobileKey.getExternalId();
    }

    public OrigoAdditionalMetadata getAdditionalMetadata() {
        return new OrigoAdditionalMetadata(mobileKey);
    }

    @Override
    public String toString() {
        return mobileKey.toString();
    }
}
