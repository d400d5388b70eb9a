package com.assaabloy.seos.access.internal.util;

/** Defensive copies of byte arrays. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static byte[] copy(byte[] array) {
        return array == null ? null : array.clone();
    }
}
