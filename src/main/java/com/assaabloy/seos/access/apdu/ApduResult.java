/*
 * Wraps a response APDU as a private copy of its bytes, whose last two bytes are the status word
 * and whose data is everything before them. Status checks go through StatusWord.fromBytes, which
 * maps any 61xx to BYTES_REMAINING, so isValidStatus accepts 9000 and every 61xx.
 */
package com.assaabloy.seos.access.apdu;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.util.Arrays;

/**
 * A response APDU: its data followed by the two status bytes.
 */
public class ApduResult {
    private final byte[] bytes;

    public ApduResult(byte[] bytes) {
        // Null and one-byte input are rejected so that the status reads below never index before
        // the start of the array.
        if (bytes == null || bytes.length < 2) {
            throw new IllegalArgumentException("APDU response shorter than its status word");
        }
        this.bytes = bytes.clone();
    }

    public byte[] data() {
        // For a bare status such as 90 00 this yields an empty array.
        return Arrays.copyOf(bytes, bytes.length - 2);
    }

    public byte[] getData() {
        return data();
    }

    public boolean hasData() {
        return bytes.length > 2;
    }

    public StatusWord status() {
        return StatusWord.fromBytes(bytes[bytes.length - 2], bytes[bytes.length - 1]);
    }

    /** The number of bytes still to fetch when the status is 61xx. */
    public int remainingBytes() {
        // Only meaningful for 61xx: 61 1A gives 26, and the mask keeps 61 FF at 255 instead of -1.
        return bytes[bytes.length - 1] & 0xFF;
    }

    public boolean isMoreDataStatus() {
        return status() == StatusWord.BYTES_REMAINING;
    }

    public boolean isValidStatus() {
        return status() == StatusWord.NO_ERROR || isMoreDataStatus();
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    public String toHexString() {
        return HexUtils.toHex(bytes);
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
