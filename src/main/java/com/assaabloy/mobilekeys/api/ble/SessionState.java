package com.assaabloy.mobilekeys.api.ble;

/**
 * The steps of a BLE session with a reader.
 */
public enum SessionState {
    CLOSED,
    CONNECTING,
    CONNECTED,
    REQUESTING_MTU_UPDATE,
    MTU_UPDATED,
    REQUEST_CONNECTION_PRIORITY,
    DISCOVERING,
    DISCOVERED,
    SUBSCRIBING,
    SUBSCRIBED,
    UNSUBSCRIBED,
    TRANSMIT,
    RECEIVE,
    TIMEOUT,
    DISCONNECTING,
    DISCONNECTED
}
