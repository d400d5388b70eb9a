package com.a.d;

/** The obfuscator's state holder for an array decoder: its lock. */
public final class ArrayDecodeState {
    /**
     * One shared lock object; only its identity matters.
     */
    public static final Object lock = new Object();
}
