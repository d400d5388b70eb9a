/*
 * A tag and a private copy of its value, with a null value stored as empty. Equality and hash use
 * the runtime class, the tag and the value bytes, so an Oid never equals a plain SeosObject with
 * the same tag and bytes.
 */
package com.assaabloy.seos.access.domain;

import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

import java.util.Arrays;

/** A TLV-encoded object of the key applet: its tag and its value. */
public class SeosObject {
    private final SeosTag tag;
    private final byte[] data;

    public SeosObject(SeosTag tag, byte[] data) {
        this.tag = tag;
        this.data = data == null ? new byte[0] : data.clone();
    }

    public SeosTag seosTag() {
        return tag;
    }

    public byte[] seosData() {
        return data.clone();
    }

    public String dataAsHex() {
        return HexUtils.toHex(data);
    }

    public byte[] tlvEncode() {
        // Writes the tag, a BER length and the value, so a single-byte tag 06 with three bytes of
        // data encodes as 06 03 followed by those bytes.
        return new FluentOutputStream().write(tag.tag()).writeLength(data.length).write(data).toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((SeosObject) o).tag.equals(tag)
                && Arrays.equals(((SeosObject) o).data, data);
    }

    @Override
    public int hashCode() {
        return 31 * tag.hashCode() + Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return tag + ":" + dataAsHex();
    }
}
