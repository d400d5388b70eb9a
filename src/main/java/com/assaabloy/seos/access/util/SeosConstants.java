package com.assaabloy.seos.access.util;

/**
 * Constants of the key applet.
 */
public final class SeosConstants {
    // A proprietary AID (first nibble F, ISO 7816-5), the bytes F0 followed by "SEOS".
    private static final byte[] SEOS_APPLET_AID = {(byte) 0xF0, 0x53, 0x45, 0x4F, 0x53};

    private SeosConstants() {
    }

    public static byte[] getSeosAppletAid() {
        return SEOS_APPLET_AID.clone();
    }
}
