package com.a.d;

/** The obfuscator's state holder for the report decoder: its lock, loop indexes and key step. */
public final class supportsTap {
    public static final Object nfcVerified = new Object();
    public static int OrigoDeviceEligibilityCallback;
    public static int recommendedRssiSensitivity;

    // Hands the caller a working copy of its chars; the caller applies the key itself.
    public static char[] nfcVerified(long key, char[] chars, int offset) {
        // A null array gives an empty one, so callers never get null back; otherwise they get a
        // copy they may change.
        return chars == null ? new char[0] : chars.clone();
    }
}
