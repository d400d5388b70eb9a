package com.oblevex.justinmobile.sdk.hce;

import com.oblevex.justinmobile.obscured.KeyRetriever;
import com.oblevex.justinmobile.obscured.ResultCallback;

/**
 * What the application sets up for NFC openings: where keys come from, who hears the results,
 * and whether readers may write to keys.
 */
public final class HceSettings {
    private static KeyRetriever keyRetriever;
    private static ResultCallback resultCallback;
    private static boolean mobileKeyInRWMode = true;

    private HceSettings() {
    }

    public static synchronized KeyRetriever getKeyRetriever() {
        return keyRetriever;
    }

    public static synchronized void setKeyRetriever(KeyRetriever retriever) {
        keyRetriever = retriever;
    }

    public static synchronized ResultCallback getResultCallback() {
        return resultCallback;
    }

    public static synchronized void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }

    public static synchronized Boolean isMobileKeyInRWMode() {
        return mobileKeyInRWMode;
    }

    public static synchronized void setMobileKeyInRWMode(boolean rwMode) {
        mobileKeyInRWMode = rwMode;
    }
}
