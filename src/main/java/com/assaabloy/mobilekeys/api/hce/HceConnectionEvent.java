/*
 * An immutable event for a card emulation session. It has three kinds, each made by its own
 * factory, and each kind fills only its own field. The info type is set only for INFO, and the
 * reason only for CLOSED.
 */
package com.assaabloy.mobilekeys.api.hce;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/**
 * A card emulation session with an NFC reader opened, reported on its progress, or closed.
 */
public class HceConnectionEvent {
    public enum Type {
        OPENED,
        INFO,
        CLOSED
    }

    private final Type type;
    private final ReaderConnectionInfoType infoType;
    /**
     * Zero for OPENED and INFO, so 0 alone does not show that an event is a close.
     */
    private final int reason;

    private HceConnectionEvent(Type type, ReaderConnectionInfoType infoType, int reason) {
        this.type = type;
        this.infoType = infoType;
        this.reason = reason;
    }

    public static HceConnectionEvent opened() {
        // Carries no info type and a reason of 0.
        return new HceConnectionEvent(Type.OPENED, null, 0);
    }

    public static HceConnectionEvent info(ReaderConnectionInfoType infoType) {
        // The info type is passed through as given, with no null check.
        return new HceConnectionEvent(Type.INFO, infoType, 0);
    }

    /** The reason is the platform's deactivation reason. */
    public static HceConnectionEvent closed(int reason) {
        // No info type. The reason is passed through as given, and may itself be 0.
        return new HceConnectionEvent(Type.CLOSED, null, reason);
    }

    public Type getType() {
        return type;
    }

    public ReaderConnectionInfoType getInfoType() {
        return infoType;
    }

    public int getReason() {
        return reason;
    }
}
