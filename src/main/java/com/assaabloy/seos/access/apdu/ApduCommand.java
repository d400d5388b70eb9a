/*
 * Models a short command APDU as a four-byte header, a data field and an optional Le. Data is
 * copied on the way in and on the way out, so instances do not change. parse accepts the four
 * short cases and rejects inconsistent lengths, and toBytes writes the same layout back.
 */
package com.assaabloy.seos.access.apdu;

import com.assaabloy.mobilekeys.common.tools.HexUtils;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * A command APDU: the header CLA INS P1 P2, optional data and an optional expected length.
 */
public class ApduCommand {
    private static final int CLA_SECURE_MESSAGING = 0x0C;
    private static final int CLA_CHAINING = 0x10;
    private static final byte INS_SELECT = (byte) 0xA4;

    private final byte[] header;
    private final byte[] data;
    private final Integer le;

    public ApduCommand(int cla, int ins, int p1, int p2, byte[] data, Integer le) {
        this.header = new byte[]{(byte) cla, (byte) ins, (byte) p1, (byte) p2};
        this.data = data == null ? new byte[0] : data.clone();
        this.le = le;
    }

    /** Parses a short APDU: header, then Lc and data, then Le (cases 1 to 4). */
    public static ApduCommand parse(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            throw new IllegalArgumentException("APDU shorter than its header");
        }
        byte[] body = Arrays.copyOfRange(bytes, 4, bytes.length);
        byte[] data = new byte[0];
        Integer le = null;
        if (body.length == 1) {
            // Case 2: a single byte after the header is Le. For example, 00 B0 00 00 10 gives Le
            // 16.
            le = body[0] & 0xFF;
        } else if (body.length > 1) {
            int lc = body[0] & 0xFF;
            // Cases 3 and 4: Lc counts the data bytes, so Lc 02 needs at least three body bytes.
            if (body.length < 1 + lc) {
                throw new IllegalArgumentException("APDU shorter than its Lc");
            }
            data = Arrays.copyOfRange(body, 1, 1 + lc);
            // One byte left after the data is Le (case 4). No bytes left is case 3, and any more
            // bytes are rejected.
            if (body.length == 2 + lc) {
                le = body[1 + lc] & 0xFF;
            } else if (body.length != 1 + lc) {
                throw new IllegalArgumentException("APDU longer than its Lc and Le");
            }
        }
        // The header bytes widen to int here, and the constructor casts them back to byte, so they
        // come through unchanged.
        return new ApduCommand(bytes[0], bytes[1], bytes[2], bytes[3], data, le);
    }

    public static ApduCommand parseHexString(String hex) {
        return parse(HexUtils.toBytes(hex));
    }

    public byte[] getHeader() {
        return header.clone();
    }

    public byte[] getData() {
        return data.clone();
    }

    public Integer getLe() {
        return le;
    }

    public boolean isSelectAid() {
        return header[1] == INS_SELECT && header[2] == 0x04;
    }

    public boolean usesSecureMessaging() {
        // Both 0x08 and 0x04 must be set in CLA; 0x08 alone does not count.
        return (header[0] & CLA_SECURE_MESSAGING) == CLA_SECURE_MESSAGING;
    }

    public boolean isChained() {
        return (header[0] & CLA_CHAINING) != 0;
    }

    /** The same header with the secure messaging and chaining bits of CLA set as given, no data. */
    public ApduCommand copyWithoutData(boolean secureMessaging, boolean chained) {
        // Both flag groups are cleared first. For example, CLA 0x1C with (false, false) becomes
        // 0x00, and with (true, false) becomes 0x0C.
        int cla = header[0] & ~(CLA_SECURE_MESSAGING | CLA_CHAINING);
        if (secureMessaging) {
            cla |= CLA_SECURE_MESSAGING;
        }
        if (chained) {
            cla |= CLA_CHAINING;
        }
        return new ApduCommand(cla, header[1], header[2], header[3], null, null);
    }

    public byte[] toBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, header.length);
        if (data.length > 0) {
            // write keeps only the low 8 bits, so data must be at most 255 bytes. Lc is written
            // only when data is non-empty.
            out.write(data.length);
            out.write(data, 0, data.length);
        }
        if (le != null) {
            out.write(le);
        }
        return out.toByteArray();
    }

    public String toHexString() {
        return HexUtils.toHex(toBytes());
    }

    @Override
    public String toString() {
        return toHexString();
    }
}
