package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ProgressEvent;

/**
 * One step of a running transaction.
 */
public class OrigoProgressEvent {
    private final ProgressEvent progressEvent;

    public OrigoProgressEvent(ProgressEvent progressEvent) {
        this.progressEvent = progressEvent;
    }

    public OrigoProgressType progressType() {
        // Mapped on every call; a null SDK type gives UNKNOWN, a type with no same-named constant
        // throws.
        return OrigoProgressType.from(progressEvent.progressType());
    }

    @Override
    public String toString() {
        return "OrigoProgressEvent{" + progressType() + "}";
    }
}
