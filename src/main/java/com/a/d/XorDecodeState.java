package com.a.d;

/** The obfuscator's state holder for a xor decoder: its lock. */
public final class XorDecodeState {
    /**
     * One shared lock object; only its identity matters.
     */
    public static final Object lock = new Object();
}
