package com.assaabloy.mobilekeys.endpointApi.dto;

/** Whether the endpoint carried a command out. */
public enum CommandStatus {
    /**
     * Carried back to the server in a SeosAcknowledgement.
     */
    OK,
    FAILED
}
