package com.assaabloy.mobilekeys.api.ble.internal;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;

/**
 * Opens a reader over the network, falling back to BLE if so asked.
 */
public interface DoOpenNetworkAction {
    /**
     * The caller decides fallbackToBle; an implementation receives it per opening.
     */
    void run(Reader reader, OpeningType openingType, boolean fallbackToBle);
}
