package com.assaabloy.mobilekeys.api.internal.readback;

/** The request that opens a readback session with the server. */
public class Open {
    private final String deviceId;
    private final String appId;

    /**
     * Both fields are fixed here and have no getters.
     */
    public Open(String deviceId, String appId) {
        this.deviceId = deviceId;
        this.appId = appId;
    }
}
