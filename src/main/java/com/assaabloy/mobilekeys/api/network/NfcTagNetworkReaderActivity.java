package com.assaabloy.mobilekeys.api.network;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.assaabloy.mobilekeys.api.MobileKeysApi;

/**
 * Started by an NFC tag that names a network reader: opens that reader, while openings through
 * tags are enabled.
 */
public class NfcTagNetworkReaderActivity extends Activity {
    /**
     * Volatile, so a change made on any thread is seen by the next onCreate.
     */
    private static volatile boolean enabled;

    public static void setEnabled(boolean enabled) {
        NfcTagNetworkReaderActivity.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent() != null ? getIntent().getData() : null;
        // Opens nothing unless tag openings are enabled, the intent carries a URI and the SDK is
        // initialized.
        if (enabled && uri != null && MobileKeysApi.getInstance().isInitialized()) {
            MobileKeysApi.getInstance().getReaderConnectionController().openNetworkReader(uri.toString());
        }
        // Reached on every path, so the activity ends right after the check.
        finish();
    }
}
