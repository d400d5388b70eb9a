package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

/** A command of the applet: the APDU it sends and how it reads the answer. */
public abstract class Command {

    public abstract ApduCommand apdu();

    /** The object that the answer's data holds; only called for an answer with status 9000. */
    protected abstract Object parse(byte[] data);

    public CommandResult result(ApduResult result) {
        StatusWord status = result.status();
        // A failing status, a 61xx, or a 9000 without data all give null, so parse never sees an
        // empty array.
        Object data = status == StatusWord.NO_ERROR && result.hasData() ? parse(result.data()) : null;
        return new CommandResult(status, data);
    }
}
