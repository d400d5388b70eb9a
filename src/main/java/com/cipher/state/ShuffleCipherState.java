package com.cipher.state;

/** The obfuscator's state holder for a shuffle decoder: its lock and loop index. */
public final class ShuffleCipherState {
    public static final Object lock = new Object();
    public static int index;
}
