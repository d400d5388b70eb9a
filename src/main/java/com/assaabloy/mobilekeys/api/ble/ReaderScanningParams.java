/*
 * Holds how readers found by a scan are tracked, which is one SignalFilterCreator that is fixed at
 * construction. The no-argument form gives every reader a moving-average filter.
 */
package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.filter.MovingAverageFilter;

/**
 * How the readers found by a scan are tracked.
 */
public class ReaderScanningParams {
    private static final int DEFAULT_FILTER_SIZE = 5;

    private final SignalFilterCreator signalFilterCreator;

    public ReaderScanningParams() {
        // Each call makes a new filter, so every reader address gets its own window of 5 readings,
        // whatever the address is.
        this(address -> new MovingAverageFilter(DEFAULT_FILTER_SIZE));
    }

    public ReaderScanningParams(SignalFilterCreator signalFilterCreator) {
        this.signalFilterCreator = signalFilterCreator;
    }

    public SignalFilterCreator getSignalFilterCreator() {
        return signalFilterCreator;
    }
}
