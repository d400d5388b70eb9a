/*
 * Wraps the process-wide MobileKeysApi in one lazily created instance and forwards calls to it. It
 * turns the Origo configuration objects into the SDK's own and wraps what comes back in Origo
 * types. getMobileKeys and the controller getter build a new wrapper on every call.
 */
package com.selbevia.origo.api;

import android.content.Context;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.selbevia.origo.api.ble.OrigoScanConfiguration;

import org.slf4j.LoggerFactory;

/**
 * The SDK's entry point for the application: initialized once per process, it hands out the
 * endpoint's mobile keys and the reader connection controller.
 */
public final class OrigoMobileKeysApi {
    private static OrigoMobileKeysApi instance;

    private final MobileKeysApi mobileKeysApi;

    private OrigoMobileKeysApi(MobileKeysApi mobileKeysApi) {
        this.mobileKeysApi = mobileKeysApi;
    }

    public static synchronized OrigoMobileKeysApi getInstance() {
        // Synchronized, so concurrent first calls still create only one instance, and
        // MobileKeysApi.getInstance() is fetched only on that first call.
        if (instance == null) {
            instance = new OrigoMobileKeysApi(MobileKeysApi.getInstance());
        }
        return instance;
    }

    /** The value the application adds to analytics events: the application configures none. */
    static Short customEventValue() {
        return null;
    }

    /** The tag names the logger the initialization is logged under. */
    public void initialize(Context context, OrigoApiConfiguration apiConfiguration,
                           OrigoScanConfiguration scanConfiguration, String tag) {
        LoggerFactory.getLogger(tag).debug("initializing mobile keys");
        // Passes the SDK configurations extracted from the Origo wrappers. Both wrappers must be
        // non-null here, because their getters are called.
        mobileKeysApi.initialize(context, apiConfiguration.apiConfiguration(), scanConfiguration.scanConfiguration());
    }

    public boolean isInitialized() {
        return mobileKeysApi.isInitialized();
    }

    public OrigoMobileKeys getMobileKeys() {
        return new OrigoMobileKeys(mobileKeysApi.getMobileKeys());
    }

    public OrigoReaderConnectionController getOrigiReaderConnectionController() {
        return new OrigoReaderConnectionController(mobileKeysApi.getReaderConnectionController());
    }
}
