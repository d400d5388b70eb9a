package com.tordeno.android.util;

import com.squareup.otto.Bus;

/*
	BusProvider
	Note: Using a singleton pattern for bus creates a hard coupling between the senders and receivers.
 */

public class BusProvider {
    private static Bus sharedInstance;

    private BusProvider() {}

    /**
     * Lazily creates one bus shared by the whole app; there is no locking, so first use should be
     * on one thread.
     */
    public static Bus get() {
        if (sharedInstance == null) {
            sharedInstance = new MainThreadBus();
        }
        return sharedInstance;
    }
}
