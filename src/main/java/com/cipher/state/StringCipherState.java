package com.cipher.state;

/** The obfuscator's state holder for a string decoder: its lock, loop index and length. */
public final class StringCipherState {
    public static final Object lock = new Object();
    public static int index;
    public static int length;
}
