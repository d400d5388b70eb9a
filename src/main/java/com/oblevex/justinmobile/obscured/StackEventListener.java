package com.oblevex.justinmobile.obscured;

/**
 * Told by the protocol stack of the reader's status and when the exchange is complete.
 */
public interface StackEventListener {
    void onComplete();

    void setResponseCode(int responseCode);
}
