package com.assaabloy.mobilekeys.api.secureelement;

/**
 * Told when the content of the secure element changed.
 */
public interface SecureElementListener {
    /**
     * The call carries no details of the change.
     */
    void onSecureElementChange();
}
