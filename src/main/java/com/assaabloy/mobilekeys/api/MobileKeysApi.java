package com.assaabloy.mobilekeys.api;

import android.content.Context;

import app.reflect.ConnectionSession;
import app.reflect.ReaderControllerImpl;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;

/**
 * The SDK's entry point: initialized once per process with the application's configuration and
 * scan configuration, it hands out the endpoint's mobile keys and the reader connection
 * controller.
 */
public final class MobileKeysApi {
    /**
     * One per process, made lazily under the class lock in getInstance().
     */
    private static MobileKeysApi instance;

    private ConnectionSession mobileKeys;
    private ReaderConnectionController readerConnectionController;

    private MobileKeysApi() {
    }

    public static synchronized MobileKeysApi getInstance() {
        if (instance == null) {
            instance = new MobileKeysApi();
        }
        return instance;
    }

    /**
     * Builds the endpoint and the reader connection controller. A second call leaves the first
     * initialization in place.
     */
    public synchronized void initialize(Context context, ApiConfiguration apiConfiguration, ScanConfiguration scanConfiguration) {
        // Checked before the arguments, so a repeat call with null arguments returns quietly
        // instead of throwing.
        if (isInitialized()) {
            return;
        }
        if (context == null || apiConfiguration == null || scanConfiguration == null) {
            throw new IllegalArgumentException("Context, API configuration and scan configuration are required");
        }
        // Only the application context is passed on, so an activity given here is not held for the
        // life of the process.
        Context appContext = context.getApplicationContext();
        ConnectionSession session = ConnectionSession.create(appContext, apiConfiguration);
        this.readerConnectionController = new ReaderControllerImpl(appContext, scanConfiguration,
                apiConfiguration.nfcParameters(),
                new NetworkReaderController(apiConfiguration.networkParameters(), session));
        // Set last because isInitialized() tests this field: if building the controller throws,
        // the API stays uninitialized and a later call can try again.
        this.mobileKeys = session;
    }

    public synchronized boolean isInitialized() {
        return mobileKeys != null;
    }

    public synchronized MobileKeys getMobileKeys() {
        requireInitialized();
        return mobileKeys;
    }

    public synchronized ReaderConnectionController getReaderConnectionController() {
        requireInitialized();
        return readerConnectionController;
    }

    /**
     * Not synchronized itself; every caller already holds the instance lock.
     */
    private void requireInitialized() {
        if (mobileKeys == null) {
            throw new IllegalStateException("MobileKeysApi is not initialized");
        }
    }
}
