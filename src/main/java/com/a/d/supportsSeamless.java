package com.a.d;

/** The obfuscator's state holder for a table decoder: its lock and loop index. */
public final class supportsSeamless {
    public static final Object bleVerified = new Object();
    /**
     * A single static int shared by all users, starting at 0.
     */
    public static int OrigoDeviceEligibilityCallback;
}
