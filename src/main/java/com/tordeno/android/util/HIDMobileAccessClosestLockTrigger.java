package com.tordeno.android.util;

import com.selbevia.origo.api.ble.OrigoOpeningTrigger;
import com.selbevia.origo.api.ble.OrigoOpeningType;
import com.selbevia.origo.api.ble.OrigoReader;

import java.util.List;

/**
 * Opens the nearest door reader in range when the member asks to unlock, and tells the listener
 * whether a lock was in range.
 */
public class HIDMobileAccessClosestLockTrigger extends OrigoOpeningTrigger {
    private final LockInRangeListener listener;

    public HIDMobileAccessClosestLockTrigger(LockInRangeListener listener) {
        this.listener = listener;
    }

    public void openClosestReader() {
        // With no reader in range, the listener hears false and nothing is opened.
        List<OrigoReader> readers = listOrigoReaders();
        listener.onLockInRange(!readers.isEmpty());
        // The listener is told before the opening is attempted. Only the first listed reader is
        // opened.
        if (!readers.isEmpty()) {
            openReader(readers.get(0), OrigoOpeningType.APPLICATION_SPECIFIC);
        }
    }

    public interface LockInRangeListener {
        void onLockInRange(boolean isInRange);
    }
}
