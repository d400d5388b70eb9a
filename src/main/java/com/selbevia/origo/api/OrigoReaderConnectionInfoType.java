package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/**
 * What the key applet's answer during a reader connection says about it.
 */
public enum OrigoReaderConnectionInfoType {
    SUCCESS,
    KEY_NOT_FOUND,
    COMMUNICATION_ERROR,
    UNKNOWN;

    public static OrigoReaderConnectionInfoType from(ReaderConnectionInfoType infoType) {
        // Matched by name; null gives UNKNOWN, an SDK name with no constant here throws.
        return infoType != null ? valueOf(infoType.name()) : UNKNOWN;
    }
}
