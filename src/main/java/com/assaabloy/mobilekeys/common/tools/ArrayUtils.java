/*
 * Null-preserving copies of byte arrays. The two-dimensional form also copies each row, so no
 * inner array is shared with the input, and null rows stay null.
 */
package com.assaabloy.mobilekeys.common.tools;

/** Defensive copies of byte arrays. */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static byte[] copy(byte[] array) {
        return array == null ? null : array.clone();
    }

    public static byte[][] copy(byte[][] array) {
        if (array == null) {
            return null;
        }
        byte[][] out = new byte[array.length][];
        for (int i = 0; i < array.length; i++) {
            out[i] = copy(array[i]);
        }
        return out;
    }
}
