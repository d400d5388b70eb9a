package com.oblevex.justinmobile.obscured;

/**
 * The NFC protocol stacks the SDK speaks.
 */
public final class HceStack {
    public enum Version {
        STACK_0100,
        STACK_UNKNOWN
    }

    private HceStack() {
    }
}
