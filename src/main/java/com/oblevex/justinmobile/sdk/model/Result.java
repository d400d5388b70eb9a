package com.oblevex.justinmobile.sdk.model;

/**
 * What a lock answered to an opening.
 */
public class Result {
    private final int opResult;

    public Result(int opResult) {
        this.opResult = opResult;
    }

    /** One of the {@link com.oblevex.justinmobile.sdk.common.OpResult} codes. */
    public int getOpResult() {
        return opResult;
    }

    @Override
    public String toString() {
        return "Result{" + opResult + "}";
    }
}
