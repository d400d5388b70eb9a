/*
 * Converts byte arrays to uppercase hex text, and parses hex text back into bytes while ignoring
 * spaces.
 */
package com.assaabloy.mobilekeys.common.tools;

import java.util.Locale;

/** Hexadecimal text for byte arrays and back. */
public final class HexUtils {

    private HexUtils() {
    }

    public static String toHex(byte[] bytes) {
        // Null gives an empty string rather than an exception.
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The 0xFF mask turns a negative byte such as -1 into 255, which prints as FF.
            // Locale.ROOT keeps the output independent of the device locale.
            sb.append(String.format(Locale.ROOT, "%02X", b & 0xFF));
        }
        return sb.toString();
    }

    public static byte[] toBytes(String hex) {
        // Only spaces are stripped; tabs or newlines fail the digit check. A null argument throws
        // NullPointerException.
        String s = hex.replace(" ", "");
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + s.length());
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex: " + s);
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
