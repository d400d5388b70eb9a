package com.assaabloy.seos.access.internal.util;

import java.io.ByteArrayOutputStream;

/** A byte buffer that chains its writes, with BER-TLV length encoding. */
public class FluentOutputStream {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public FluentOutputStream write(int b) {
        out.write(b);
        return this;
    }

    public FluentOutputStream write(byte b) {
        return write((int) b);
    }

    public FluentOutputStream write(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
        return this;
    }

    /** BER-TLV length: one byte below 0x80, else 0x81 or 0x82 and the length bytes. */
    public FluentOutputStream writeLength(int length) {
        if (length < 0x80) {
            return write(length);
        }
        if (length <= 0xFF) {
            return write(0x81).write(length);
        }
        return write(0x82).write(length >> 8).write(length);
    }

    /** The length as a big-endian number of the given byte count. */
    public FluentOutputStream writeLength(int length, int byteCount) {
        for (int i = byteCount - 1; i >= 0; i--) {
            write(length >> (8 * i));
        }
        return this;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
