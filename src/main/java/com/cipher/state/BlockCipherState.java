package com.cipher.state;

/**
 * The obfuscator's state holder for a block decoder: its lock, loop index and the block halves.
 * Its key and round steps hand the values back as given.
 */
public final class BlockCipherState {
    public static final Object lock = new Object();
    public static int index;
    public static int left;
    public static int right;

    public static void mixKeys(int[] keys) {
    }

    public static int roundFunction(int half) {
        return half;
    }
}
