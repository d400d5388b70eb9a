package com.tordeno.android.util;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoReaderConnectionController;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;

/**
 * A configuration object responsible for instantiating and configuring Origo MobileKeys API, as well
 * as the reader connection and scan components.
 */
public interface MobileKeysApiFactory {

    OrigoMobileKeys getMobileKeys();

    OrigoReaderConnectionController getReaderConnectionController();

    OrigoScanConfiguration getScanConfiguration();
}
