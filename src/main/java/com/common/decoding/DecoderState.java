package com.common.decoding;

/** The obfuscator's state holder for a table decoder: its lock, loop index and length. */
public final class DecoderState {
    public static final Object lock = new Object();
    public static int index;
    public static int length;
}
