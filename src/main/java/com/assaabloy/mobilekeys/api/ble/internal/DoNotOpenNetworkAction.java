package com.assaabloy.mobilekeys.api.ble.internal;

/**
 * Runs when a network-only opening cannot go over the network.
 */
public interface DoNotOpenNetworkAction {
    /**
     * Takes nothing; no reader or opening type is passed on this path.
     */
    void run();
}
