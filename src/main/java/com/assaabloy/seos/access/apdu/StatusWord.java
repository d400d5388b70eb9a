package com.assaabloy.seos.access.apdu;

/**
 * The two status bytes that end an APDU response (ISO 7816-4).
 */
public enum StatusWord {
    NO_ERROR(0x90, 0x00),
    /**
     * fromBytes matches this on SW1 alone, so every 61xx maps here, and toBytes then gives 6100.
     */
    BYTES_REMAINING(0x61, 0x00),
    WRONG_LENGTH(0x67, 0x00),
    FILE_NOT_FOUND(0x6A, 0x82),
    UNKNOWN(0x6F, 0x00);

    private final int sw1;
    private final int sw2;

    StatusWord(int sw1, int sw2) {
        this.sw1 = sw1;
        this.sw2 = sw2;
    }

    public String toHexString() {
        return String.format("%02X%02X", sw1, sw2);
    }

    public byte[] toBytes() {
        return new byte[]{(byte) sw1, (byte) sw2};
    }

    /** The status word of two status bytes; any 61xx counts as bytes remaining. */
    public static StatusWord fromBytes(byte sw1, byte sw2) {
        int s1 = sw1 & 0xFF;
        int s2 = sw2 & 0xFF;
        // Checked before the exact match, so 61 with any SW2 is BYTES_REMAINING.
        if (s1 == BYTES_REMAINING.sw1) {
            return BYTES_REMAINING;
        }
        for (StatusWord word : values()) {
            if (word.sw1 == s1 && word.sw2 == s2) {
                return word;
            }
        }
        // Any other pair, such as 6982, maps here and its two bytes are lost.
        return UNKNOWN;
    }
}
