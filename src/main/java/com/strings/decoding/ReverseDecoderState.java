package com.strings.decoding;

/** The obfuscator's state holder for a reversing decoder: its lock, loop index and length. */
public final class ReverseDecoderState {
    /**
     * These fields are shared and mutable, so they are guarded by this lock.
     */
    public static final Object lock = new Object();
    public static int index;
    public static int length;
}
