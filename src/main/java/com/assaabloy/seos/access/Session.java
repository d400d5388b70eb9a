package com.assaabloy.seos.access;

import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;

/** An open session with the applet, in the ADF it selected. */
public interface Session {
    CommandResult execute(Command command);

    /**
     * The applet's answer to the select that opened this session.
     */
    SessionEstablishmentResult selectionResult();

    void close();
}
