/*
 * Adapts OkHttp's Callback to NetworkClient.ResultCallback: a transport failure becomes code -1
 * with no response and the exception's message, and any received response, whatever its status, is
 * passed on with its status code and reason phrase. stateValue and stateIndex are static counters
 * stepped modulo 128 whose parity picks a branch.
 */
package com.selbevia.origo.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class ResponseForwarder implements Callback {
    private static int stateValue;
    private static int stateIndex = 1;
    private NetworkClient.ResultCallback callback;

    ResponseForwarder(NetworkClient.ResultCallback cb) {
        callback = cb;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        int next = stateValue + 25;
        stateIndex = next % 128;
        if (next % 2 == 0) {
            this.callback.onResult(-1, null, e.getMessage());
            ((ResponseForwarder) null).superHashCode();
        } else {
            this.callback.onResult(-1, null, e.getMessage());
        }
    }

    @Override
    public void onResponse(Call call, Response res) {
        int next = stateValue + 94 - 1;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            // The response is handed over unclosed, so closing its body is left to the
            // ResultCallback.
            this.callback.onResult(res.code(), res, res.message());
        } else {
            this.callback.onResult(res.code(), res, res.message());
            int length = ((Object[]) null).length;
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
