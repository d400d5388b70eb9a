package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * A result callback that is also told when a reader changed the key.
 */
public interface KeyUpdateResultCallback extends ResultCallback {
    void onMobileKeyUpdated(MobileKey mobileKey, String serial);
}
