/*
 * An immutable tag number compared by value, with the number itself as its hash; toString prints
 * at least two hex digits, so 6 prints as 06 and 0x5F40 as 5F40.
 */
package com.assaabloy.seos.access.domain;

/** The tag of a TLV-encoded object. */
public final class SeosTag {
    private final int tag;

    public SeosTag(int tag) {
        this.tag = tag;
    }

    public int tag() {
        return tag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeosTag && ((SeosTag) o).tag == tag;
    }

    @Override
    public int hashCode() {
        return tag;
    }

    @Override
    public String toString() {
        return String.format("%02X", tag);
    }
}
