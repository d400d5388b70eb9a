package com.assaabloy.mobilekeys.api.ble.profile;

/**
 * The version of the BLE protocol a reader speaks.
 */
public enum CommunicationProfileVersion {
    V1,
    V2,
    /**
     * For a reader whose protocol is neither V1 nor V2.
     */
    UNKNOWN
}
