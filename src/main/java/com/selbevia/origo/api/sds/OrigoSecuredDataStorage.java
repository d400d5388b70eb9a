package com.selbevia.origo.api.sds;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the files stored for keys in step with the keys listed in the preferences: a file goes
 * when its key leaves the preferences.
 */
public final class OrigoSecuredDataStorage {
    private final SecureFileStorage fileStorage;
    private final SharedPreferences preferences;
    private final StoragePreferenceListener listener;

    public OrigoSecuredDataStorage(Context context, SharedPreferences preferences) {
        this.fileStorage = new SecureFileStorage(context);
        this.preferences = preferences;
        this.listener = new StoragePreferenceListener(this);
        // Kept in a field because SharedPreferences holds its listeners weakly; otherwise the
        // listener could be collected and files would stop being deleted.
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    static void handlePreferenceChange(OrigoSecuredDataStorage storage, String key) {
        // A null key, as sent when preferences are cleared, deletes nothing; a key still present
        // was only changed, so its file stays.
        if (key != null && !storage.preferences.contains(key)) {
            storage.fileStorage.deleteFile(key);
        }
    }
}
