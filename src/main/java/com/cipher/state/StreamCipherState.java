package com.cipher.state;

/** The obfuscator's state holder for a stream decoder: its lock, loop index and key char. */
public final class StreamCipherState {
    public static final Object lock = new Object();
    public static int index;
    public static char nextChar;
}
