/*
 * Returns the id this installation's log is kept under. The first call makes a random UUID and
 * stores it in private preferences, and later calls return that stored id.
 */
package com.selbevia.origo.api.logger;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id this installation's log is kept under: made once and stored.
 */
final class NfcKeyProvider {
    private static final String PREFERENCES = "origo_log";
    private static final String KEY = "log_id";

    private NfcKeyProvider() {
    }

    /**
     * Synchronized so that two first calls cannot each make and store a different id.
     */
    static synchronized String nfcKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String key = preferences.getString(KEY, null);
        if (key == null) {
            key = UUID.randomUUID().toString();
            // apply() updates the in-memory preferences at once, so the next call reads this id
            // before the disk write ends.
            preferences.edit().putString(KEY, key).apply();
        }
        return key;
    }
}
