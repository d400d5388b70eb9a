package com.assaabloy.seos.access.domain;

/** The key slots of an ADF. */
public enum KeyNumber {
    /**
     * DisabledPrivacyKeyset takes one of these to name its key slot.
     */
    KEY_0
}
