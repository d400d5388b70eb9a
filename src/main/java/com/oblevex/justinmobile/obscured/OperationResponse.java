package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.model.Result;

/**
 * A lock's answer as written into a key's result field: its first byte is the operation result.
 */
public final class OperationResponse {
    private final byte[] data;

    public OperationResponse(byte[] data) {
        this.data = data;
    }

    public Byte getResultCode() {
        return data != null && data.length > 0 ? data[0] : 0;
    }

    public Result getResult() {
        return new Result(getResultCode());
    }
}
