package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.Collections;
import java.util.List;

/** A server command for the SEOS applet: the APDUs to run, or a request to poll again later. */
public class SeosCommand {
    private String commandId;
    private SeosCommandType seosCommandType;
    /**
     * Stays 0 when not set.
     */
    private long pollIntervalMillis;
    private List<String> snmpApdus;

    public String getCommandId() {
        return commandId;
    }

    public SeosCommandType getSeosCommandType() {
        return seosCommandType;
    }

    public long getPollIntervalMillis() {
        return pollIntervalMillis;
    }

    public List<String> getSnmpApdus() {
        // A null list reads as empty; a non-null list is returned as is.
        return snmpApdus == null ? Collections.<String>emptyList() : snmpApdus;
    }
}
