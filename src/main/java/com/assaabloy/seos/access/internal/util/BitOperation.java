/*
 * Tests bit positions counted from 0 at the least significant bit, so isBitSet(0x05, 2) is true
 * and isBitSet(0x05, 1) is false.
 */
package com.assaabloy.seos.access.internal.util;

/** Single-bit tests. */
public final class BitOperation {
    private BitOperation() {
    }

    public static boolean isBitSet(byte value, int bit) {
        return isBitSet(value & 0xFF, bit);
    }

    public static boolean isBitSet(int value, int bit) {
        return ((value >> bit) & 1) != 0;
    }
}
