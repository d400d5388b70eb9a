package com.assaabloy.seos.access.domain;

/** A one-time password read from a key: its digits. */
public class OtpValue {
    private final byte[] digits;

    public OtpValue(byte[] digits) {
        this.digits = digits == null ? new byte[0] : digits.clone();
    }

    /** The digits as text, one decimal digit per byte. */
    public String formatted() {
        StringBuilder sb = new StringBuilder(digits.length);
        for (byte d : digits) {
            // Low nibble modulo 10, so byte 0x07 gives '7' and 0x0C gives '2'.
            sb.append((char) ('0' + (d & 0x0F) % 10));
        }
        return sb.toString();
    }
}
