package com.assaabloy.mobilekeys.common.tools;

/** Big-endian encodings of numbers. */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static byte[] shortToByteArray(short value) {
        // Big-endian: for example, 0x1234 gives the bytes 12 34.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }
}
