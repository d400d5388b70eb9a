/*
 * Immutable event for one step of a network reader connection. It is built only through three
 * factories, which fix its Type; the private constructor stops callers from pairing a type with
 * info it does not carry. Only INFO events hold a ReaderConnectionInfoType, and OPENED and CLOSED
 * events return null from getInfoType, so read getType before reading the info.
 */
package com.assaabloy.mobilekeys.api.network;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/**
 * A connection to a network reader opened, reported on its progress, or closed.
 */
public class NetworkConnectionEvent {
    public enum Type {
        OPENED,
        INFO,
        CLOSED
    }

    private final Type type;
    private final String connectionId;
    /**
     * Null unless the type is INFO.
     */
    private final ReaderConnectionInfoType infoType;

    private NetworkConnectionEvent(Type type, String connectionId, ReaderConnectionInfoType infoType) {
        this.type = type;
        this.connectionId = connectionId;
        this.infoType = infoType;
    }

    public static NetworkConnectionEvent connectionOpened(String connectionId) {
        return new NetworkConnectionEvent(Type.OPENED, connectionId, null);
    }

    public static NetworkConnectionEvent connectionInfo(String connectionId, ReaderConnectionInfoType infoType) {
        return new NetworkConnectionEvent(Type.INFO, connectionId, infoType);
    }

    public static NetworkConnectionEvent connectionClosed(String connectionId) {
        return new NetworkConnectionEvent(Type.CLOSED, connectionId, null);
    }

    public Type getType() {
        return type;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public ReaderConnectionInfoType getInfoType() {
        return infoType;
    }
}
