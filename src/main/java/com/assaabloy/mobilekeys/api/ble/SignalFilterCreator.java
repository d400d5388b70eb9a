package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;

/**
 * Makes the signal filter for each reader found.
 */
public interface SignalFilterCreator {
    /**
     * Called with the reader's address, so a filter can differ per reader.
     */
    SignalFilter createFilter(String address);
}
