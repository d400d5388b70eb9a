package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.StatusWord;

/** The outcome of a command: its status word and, on success, the object it read. */
public class CommandResult {
    public enum Status { OK, FAILED }

    private final StatusWord statusWord;
    private final Object responseData;

    public CommandResult(StatusWord statusWord, Object responseData) {
        this.statusWord = statusWord;
        this.responseData = responseData;
    }

    public Status status() {
        // Only 9000 is OK. A 61xx is FAILED here, even though ApduResult counts it as valid.
        return statusWord == StatusWord.NO_ERROR ? Status.OK : Status.FAILED;
    }

    public StatusWord statusWord() {
        return statusWord;
    }

    public boolean hasResponseData() {
        // False both on failure and on a 9000 answer that carried no data.
        return responseData != null;
    }

    public Object responseData() {
        return responseData;
    }
}
