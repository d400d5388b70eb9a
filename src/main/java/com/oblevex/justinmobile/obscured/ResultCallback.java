package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.Result;

/**
 * Supplied by the application: told how an NFC opening with a key ended.
 */
public interface ResultCallback {
    void onSuccess(Result result, String serial);

    void onFailure(JustinException exception, String serial);
}
