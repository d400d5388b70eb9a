package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * Gives the protocol stack the key a reader asks for, and whether the reader may write to it.
 */
public interface MobileKeyProvider {
    MobileKey getMobileKey();

    Pair<MobileKey, Boolean> selectKey(String serial);
}
