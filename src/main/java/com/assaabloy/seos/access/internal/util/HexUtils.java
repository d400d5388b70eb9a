/*
 * Delegates to the common tools hex helper, so hex text from this package matches what ApduResult
 * and SeosObject print.
 */
package com.assaabloy.seos.access.internal.util;

/** Hexadecimal text for byte arrays. */
public final class HexUtils {
    private HexUtils() {
    }

    public static String toHex(byte[] bytes) {
        return com.assaabloy.mobilekeys.common.tools.HexUtils.toHex(bytes);
    }
}
