package com.assaabloy.mobilekeys.api;

/**
 * Receives the outcome of an asynchronous mobile keys transaction.
 */
public interface MobileKeysCallback {
    void handleMobileKeysTransactionCompleted();

    /**
     * Receives the failure with its error code and, where given, the status.
     */
    void handleMobileKeysTransactionFailed(MobileKeysException e);
}
