/*
 * Wraps one ProgressType for progress callbacks. The type is fixed at construction, and toString
 * shows it, as in ProgressEvent{MOBILE_KEY_ISSUE}.
 */
package com.assaabloy.mobilekeys.api;

/**
 * One step of a running transaction.
 */
public class ProgressEvent {
    private final ProgressType progressType;

    public ProgressEvent(ProgressType progressType) {
        this.progressType = progressType;
    }

    public ProgressType progressType() {
        return progressType;
    }

    @Override
    public String toString() {
        return "ProgressEvent{" + progressType + "}";
    }
}
