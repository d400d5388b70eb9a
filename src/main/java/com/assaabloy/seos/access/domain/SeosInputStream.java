/*
 * Reads a byte array as a sequence of TLV objects with one-byte tags, moving one position forward
 * with each call until it returns null at the end. Tag 06 yields an Oid and any other tag a
 * SeosObject; null input reads as empty.
 */
package com.assaabloy.seos.access.domain;

import java.io.IOException;
import java.util.Arrays;

/** Reads TLV-encoded objects one after another; object identifiers come back as {@link Oid}. */
public class SeosInputStream {
    private final byte[] bytes;
    private int position;

    public SeosInputStream(byte[] bytes) {
        this.bytes = bytes == null ? new byte[0] : bytes;
    }

    /** The next object, or null at the end. */
    public SeosObject readObject() throws IOException {
        if (position >= bytes.length) {
            return null;
        }
        int tag = next();
        int length = next();
        // Lengths follow BER: a byte below 0x80 is the length itself, 81 adds one length byte and
        // 82 adds two big-endian ones, so 82 01 00 means 256; 83 and up throw.
        if (length == 0x81) {
            length = next();
        } else if (length == 0x82) {
            length = (next() << 8) | next();
        } else if (length > 0x82) {
            throw new IOException("unsupported length byte " + length);
        }
        // Checked before copying so that a length running past the end fails with IOException
        // instead of a short copy; the position has already moved past the tag and length bytes.
        if (position + length > bytes.length) {
            throw new IOException("object runs past the end of the data");
        }
        byte[] value = Arrays.copyOfRange(bytes, position, position + length);
        position += length;
        return tag == Oid.TAG.tag() ? new Oid(value) : new SeosObject(new SeosTag(tag), value);
    }

    private int next() throws IOException {
        if (position >= bytes.length) {
            throw new IOException("truncated object");
        }
        return bytes[position++] & 0xFF;
    }
}
