/*
 * Error state that also carries an operation response and a message; clearState nulls all three
 * fields.
 */
package com.oblevex.justinmobile.obscured;

public final class JustinResponseState extends JustinErrorState {
    public OperationResponse response;
    public String message;

    @Override
    public void clearState() {
        this.message = null;
        this.exception = null;
        this.response = null;
    }
}
