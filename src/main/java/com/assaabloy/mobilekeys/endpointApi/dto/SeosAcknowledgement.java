package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.List;

/** The endpoint's answer to a SEOS command: its status and the APDUs the applet answered. */
public class SeosAcknowledgement {
    /**
     * Both fields stay null until set; the with-methods return this for chaining.
     */
    private CommandStatus commandStatus;
    private List<String> responseApdus;

    public SeosAcknowledgement withCommandStatus(CommandStatus commandStatus) {
        this.commandStatus = commandStatus;
        return this;
    }

    public SeosAcknowledgement withResponseApdus(List<String> responseApdus) {
        this.responseApdus = responseApdus;
        return this;
    }

    /**
     * Same effect as withCommandStatus, but without returning the object.
     */
    public void setCommandStatus(CommandStatus commandStatus) {
        this.commandStatus = commandStatus;
    }
}
