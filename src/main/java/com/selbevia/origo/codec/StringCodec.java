/*
 * Holds two static decoders whose tables the static initializer fills. decode unpacks text at five
 * bits per character into bytes, and decodeString rebuilds a string by reading its input backwards
 * through charTable. Both methods step the counters sequenceSlot and sequenceState modulo 128, and
 * the parity of those counters picks between code paths. decodeString keeps its loop counters in
 * the shared DecoderState fields, so each call runs under DecoderState.lock.
 */
package com.selbevia.origo.codec;

import android.graphics.Color;

import com.common.strings.DecoderState;

import java.io.UnsupportedEncodingException;

public final class StringCodec {
    private static char[] charTable;
    private static int charOffset;
    private static boolean useCharInput;
    private static boolean useByteInput;
    private static int sequenceState = 1;
    private static int sequenceSlot;

    /**
     * Indexed by character minus '0', so it covers the 80 characters from '0' upward; 255 marks a
     * character that decode skips.
     */
    private static final int[] decodeTable = {
            0xFF, 0xFF, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E, 0x1F, 0xFF, 0xFF,
            0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x00, 0x01, 0x02,
            0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A, 0x0B, 0x0C,
            0x0D, 0x0E, 0x0F, 0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16,
            0x17, 0x18, 0x19, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x00,
            0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0A,
            0x0B, 0x0C, 0x0D, 0x0E, 0x0F, 0x10, 0x11, 0x12, 0x13, 0x14,
            0x15, 0x16, 0x17, 0x18, 0x19, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF
    };

    static {
        // Fills charTable, charOffset and the input flags before decodeString can read them.
        initTables();
        Color.green(0);
        int next = sequenceSlot + 53;
        sequenceState = next % 128;
        if (next % 2 == 0) {
            ((StringCodec) null).superHashCode();
        }
    }

    // Decodes base32-style text (5 bits per character) into bytes.
    public static byte[] decode(String str) {
        // The length rounds down, so trailing bits that do not fill a whole byte are dropped; for
        // example 8 characters give 40 bits and 5 bytes, while 7 characters give 35 bits and 4
        // bytes.
        int size = (str.length() * 5) / 8;
        byte[] bytes = new byte[size];
        int i = 0;
        int offset = 0;
        int index = 0;
        while (true) {
            if (i < str.length()) {
                // A character below '0' gives a negative index and one at or past '0' plus 80
                // falls outside the table; both are skipped without moving offset, so they may
                // appear anywhere in the input.
                int idx = str.charAt(i) - '0';
                if (idx < 0) {
                    i++;
                    continue;
                }
                int[] table = decodeTable;
                if (idx >= table.length) {
                    i++;
                    continue;
                }
                int slot = sequenceSlot + 33;
                int state = slot % 128;
                sequenceState = state;
                int mapped;
                if (slot % 2 == 0) {
                    mapped = table[idx];
                    if (mapped == 26093) {
                        i++;
                        continue;
                    }
                } else {
                    mapped = table[idx];
                    if (mapped == 255) {
                        i++;
                        continue;
                    }
                }
                int next = state + 19;
                sequenceSlot = next % 128;
                // offset counts the bits already filled in bytes[index]; while few bits are used
                // the five new bits fit in the current byte, otherwise they straddle into the next
                // one.
                if (next % 2 != 0 ? offset <= 2 : offset <= 3) {
                    state += 37;
                    sequenceSlot = state % 128;
                    if (state % 2 != 0) {
                        offset = offset % 2 / 68;
                        if (offset != 0) {
                            bytes[index] = (byte) (mapped << 8 - offset | bytes[index]);
                            i++;
                            continue;
                        }
                    } else {
                        // Example: offset 0 becomes 5, so mapped << 3 fills the top five bits;
                        // offset 3 becomes 0, so mapped fills the low five bits exactly and the
                        // byte is complete.
                        offset += 5;
                        offset %= 8;
                        if (offset != 0) {
                            bytes[index] = (byte) (mapped << 8 - offset | bytes[index]);
                            i++;
                            continue;
                        }
                    }
                    bytes[index] = (byte) (mapped | bytes[index]);
                    if (++index < size) {
                        i++;
                        continue;
                    }
                } else {
                    // Example: offset 5 becomes 2; mapped >>> 2 puts the top three of its five
                    // bits into the current byte, and mapped << 6, cut to a byte, starts the next
                    // byte with the low two bits.
                    offset += 5;
                    offset %= 8;
                    bytes[index] |= mapped >>> offset;
                    if (++index < size) {
                        bytes[index] = (byte) (mapped << 8 - offset | bytes[index]);
                        i++;
                        continue;
                    }
                }
            }
            int tail = sequenceSlot + 87;
            sequenceState = tail % 128;
            if (tail % 2 == 0) {
                int trap = 70 / 0;
            }
            return bytes;
        }
    }

    // Maps the input in reverse order through the character table.
    private static String decodeString(int[] codePoints, String key, String data, int dataLength) throws UnsupportedEncodingException {

        // ISO-8859-1 turns each char up to 255 into one byte, but Java bytes are signed, so chars
        // from 128 up become negative offsets from dataLength.
        byte[] bytes = (data != null) ? data.getBytes("ISO-8859-1") : null;
        char[] chars = (key != null) ? key.toCharArray() : null;

        // DecoderState.length and index are shared static fields used as loop counters, so
        // concurrent calls without this lock would overwrite each other's positions.
        synchronized (DecoderState.lock) {
            char[] table = charTable;
            int baseOffset = charOffset;

            char[] out;

            // initTables sets this flag, so data is the input read here and must not be null;
            // out[i] comes from the byte at length-1-i, e.g. with three bytes out[0] uses
            // bytes[2].
            if (useByteInput) {
                out = new char[DecoderState.length = bytes.length];
                for (DecoderState.index = 0; DecoderState.index < DecoderState.length; DecoderState.index++) {
                    out[DecoderState.index] = (char) (table[dataLength + bytes[DecoderState.length - 1 - DecoderState.index]] - baseOffset);
                }
            } else if (useCharInput) {
                out = new char[DecoderState.length = chars.length];
                for (DecoderState.index = 0; DecoderState.index < DecoderState.length; DecoderState.index++) {
                    out[DecoderState.index] = (char) (table[chars[DecoderState.length - 1 - DecoderState.index] - dataLength] - baseOffset);
                }
            } else {
                out = new char[DecoderState.length = codePoints.length];
                for (DecoderState.index = 0; DecoderState.index < DecoderState.length; DecoderState.index++) {
                    out[DecoderState.index] = (char) (table[codePoints[DecoderState.length - 1 - DecoderState.index] - dataLength] - baseOffset);
                }
            }

            return new String(out);
        }
    }

    static void initTables() {
        charOffset = 210;
        charTable = new char[]{
                '\u0113', '\u0114', '\u0115', '\u0116', '\u0117', '\u0118', '\u0119', '\u011a',
                '\u011b', '\u011c', '\u011d', '\u011e', '\u011f', '\u0120', '\u0121', '\u0122',
                '\u0123', '\u0124', '\u0125', '\u0126', '\u0127', '\u0128', '\u0129', '\u012a',
                '\u012b', '\u012c', '\u0104', '\u0105', '\u0106', '\u0107', '\u0108', '\u0109'
        };
        useByteInput = (true);
        useCharInput = (true);
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
