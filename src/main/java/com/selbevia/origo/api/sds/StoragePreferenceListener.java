/*
 * Forwards every shared-preference change to OrigoSecuredDataStorage.handlePreferenceChange with
 * the storage given at construction; the prefs argument is not used.
 */
package com.selbevia.origo.api.sds;

import android.content.SharedPreferences;

final class StoragePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    private final OrigoSecuredDataStorage storage;

    public StoragePreferenceListener(OrigoSecuredDataStorage storage) {
        this.storage = storage;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        OrigoSecuredDataStorage.handlePreferenceChange(storage, key);
    }

}
