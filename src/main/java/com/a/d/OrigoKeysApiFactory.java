package com.a.d;

/** The obfuscator's state holder for the key-API factory's decoder: its lock and loop index. */
public final class OrigoKeysApiFactory {
    public static final Object nfcVerified = new Object();
    /**
     * A single static int shared by all users, starting at 0.
     */
    public static int OrigoDeviceEligibilityCallback;
}
