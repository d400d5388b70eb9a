package com.selbevia.origo.api;

/**
 * A transaction callback that is also told of each step as the transaction runs.
 */
public interface OrigoMobileKeysProgressCallback extends OrigoMobileKeysCallback {
    /**
     * Steps arrive while the transaction runs, alongside its completion or failure.
     */
    void handleMobileKeysTransactionProgress(OrigoProgressEvent progressEvent);
}
