package com.oblevex.justinmobile.obscured;

/**
 * One field of a mobile key: its tag and its bytes.
 */
public final class KeyTag {
    private final KeyTagId id;
    private byte[] data;

    public KeyTag(KeyTagId id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public KeyTagId getId() {
        return id;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
