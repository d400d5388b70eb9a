package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ProgressType;

/**
 * What a transaction step does.
 */
public enum OrigoProgressType {
    ENDPOINT_SETUP,
    ENDPOINT_TEARDOWN,
    ENDPOINT_UPDATE,
    MOBILE_KEY_UPDATE,
    MOBILE_KEY_ISSUE,
    MOBILE_KEY_REVOKE,
    UNKNOWN;

    static OrigoProgressType from(ProgressType progressType) {
        // Matched by name: null gives UNKNOWN, an unmatched SDK name makes valueOf throw.
        return progressType != null ? valueOf(progressType.name()) : UNKNOWN;
    }
}
