package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Supplied by the application: the stored key with a serial number.
 */
public interface KeyRetriever {
    MobileKey retrieve(String serial);
}
