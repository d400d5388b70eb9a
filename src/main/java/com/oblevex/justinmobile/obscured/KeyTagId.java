package com.oblevex.justinmobile.obscured;

/**
 * The tag number of one field of a mobile key.
 */
public final class KeyTagId {
    /** The key's own id. */
    public static final int KEY_ID = 0x01;
    /** The ids of the locks the key opens. */
    public static final int ACCESS = 0x02;
    /** The result and audit data a lock wrote back. */
    public static final int RESULT = 0x7f;

    private final int id;

    public KeyTagId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyTagId && ((KeyTagId) other).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
