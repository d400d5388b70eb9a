package com.assaabloy.mobilekeys.endpointApi.dto;

/** The kinds of command the server sends to an endpoint's SEOS applet. */
public enum SeosCommandType {
    INSTALL,
    UNINSTALL,
    UPDATE,
    PERSONALIZE,
    /**
     * Asks the endpoint to poll again later instead of running APDUs.
     */
    POLL
}
