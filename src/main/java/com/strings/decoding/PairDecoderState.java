package com.strings.decoding;

/** The obfuscator's state holder for a pair decoder: its lock, loop index and current pair. */
public final class PairDecoderState {
    /**
     * These fields are shared and mutable, so they are read and written under this lock.
     */
    public static final Object lock = new Object();
    public static int index;
    public static char first;
    public static char second;
    public static int firstRow;
    public static int firstColumn;
    public static int secondRow;
    public static int secondColumn;
}
