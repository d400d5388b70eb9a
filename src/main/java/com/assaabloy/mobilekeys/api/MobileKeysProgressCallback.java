package com.assaabloy.mobilekeys.api;

/**
 * A transaction callback that is also told of each step as the transaction runs.
 */
public interface MobileKeysProgressCallback extends MobileKeysCallback {
    /**
     * A step notice only; the outcome still comes through the two inherited methods.
     */
    void handleMobileKeysTransactionProgress(ProgressEvent progressEvent);
}
