package com.assaabloy.seos.access.domain;

/** The counter of a key's one-time passwords. */
public class OtpCounter {
    private final long counter;

    public OtpCounter(long counter) {
        // Built from the big-endian bytes of a 9000 answer that carried data.
        this.counter = counter;
    }

    public long counter() {
        return counter;
    }
}
