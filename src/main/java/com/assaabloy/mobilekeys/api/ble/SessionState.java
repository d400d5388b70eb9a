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
    DISCONNECTED;

    /** A session in this state is over. */
    public boolean isFinal() {
        // TIMEOUT and DISCONNECTING are not final; the session must still reach DISCONNECTED or
        // CLOSED.
        return this == CLOSED || this == DISCONNECTED;
    }

    /** A disconnect in this state is a failed connection attempt, which may be retried. */
    public boolean canReconnect() {
        return this == CONNECTING;
    }
}

