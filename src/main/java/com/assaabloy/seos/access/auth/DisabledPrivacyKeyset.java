package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.domain.KeyNumber;

/** No privacy protection: the selection is sent in the clear, under the given key slot. */
public class DisabledPrivacyKeyset extends PrivacyKeyset {
    private final KeyNumber keyNumber;

    public DisabledPrivacyKeyset(KeyNumber keyNumber) {
        // Stored as given, and null is not rejected here.
        this.keyNumber = keyNumber;
    }

    public KeyNumber keyNumber() {
        return keyNumber;
    }
}
