package com.assaabloy.mobilekeys.api.internal.readback;

import java.util.Collections;
import java.util.List;

/** APDUs of a readback session: the server's commands, or the secure element's answers. */
public class Apdus {
    private final String sessionId;
    private final List<String> readbackApdus;

    public Apdus(String sessionId, List<String> readbackApdus) {
        this.sessionId = sessionId;
        this.readbackApdus = readbackApdus;
    }

    public String getSessionId() {
        return sessionId;
    }

    public List<String> getReadbackApdus() {
        // A null list reads as empty, so callers can iterate without a check; a non-null list is
        // returned as is, not copied.
        return readbackApdus == null ? Collections.<String>emptyList() : readbackApdus;
    }
}
