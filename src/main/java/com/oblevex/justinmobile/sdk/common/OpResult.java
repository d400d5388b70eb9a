package com.oblevex.justinmobile.sdk.common;

/**
 * The operation result a lock reports, and the group it falls in: the lock opened, refused the
 * key, or could not complete the operation.
 */
public final class OpResult {
    public static final byte NONE = 0;
    public static final byte OPENED = 2;
    public static final byte ACCESS_DENIED = 3;
    public static final byte KEY_REVOKED = 11;

    public enum Group {
        ACCEPTED,
        REJECTED,
        ERROR
    }

    private OpResult() {
    }

    public static Group getGroup(byte result) {
        switch (result) {
            case OPENED:
                return Group.ACCEPTED;
            case ACCESS_DENIED:
            case KEY_REVOKED:
                return Group.REJECTED;
            default:
                return Group.ERROR;
        }
    }
}
