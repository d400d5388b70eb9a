package com.selbevia.origo.api;

/**
 * Receives the outcome of an asynchronous mobile keys transaction.
 */
public interface OrigoMobileKeysCallback {
    void handleMobileKeysTransactionCompleted();

    /**
     * The exception's error code tells why the transaction failed.
     */
    void handleMobileKeysTransactionFailed(OrigoMobileKeysException exception);
}
