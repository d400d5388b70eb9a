/*
 * Immutable pair of reader timeouts, made through its Builder. The builder starts at 5000 ms for
 * the connection and 3000 ms per packet, and either can be overridden before build. build copies
 * the builder's current values, so later changes to the builder do not affect parameters already
 * built.
 */
package com.assaabloy.mobilekeys.api.network;

/**
 * Timeouts of the connection to a network reader.
 */
public class NetworkParameters {
    private final int connectionTimeout;
    private final int packetTimeout;

    private NetworkParameters(Builder builder) {
        this.connectionTimeout = builder.connectionTimeout;
        this.packetTimeout = builder.packetTimeout;
    }

    /** Milliseconds to wait for the connection. */
    public int connectionTimeout() {
        return connectionTimeout;
    }

    /** Milliseconds to wait for each packet. */
    public int packetTimeout() {
        return packetTimeout;
    }

    public static class Builder {
        private int connectionTimeout = 5000;
        private int packetTimeout = 3000;

        /**
         * There is no range check: zero or negative values are stored as given.
         */
        public Builder setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder setPacketTimeout(int packetTimeout) {
            this.packetTimeout = packetTimeout;
            return this;
        }

        public NetworkParameters build() {
            return new NetworkParameters(this);
        }
    }
}
