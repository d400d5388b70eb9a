package com.assaabloy.mobilekeys.api.secureelement;

/**
 * What an uninstall that finishes later needs to report back: the server command it answers and
 * the acknowledgement to send.
 */
public class AsynchronousUninstallParameters {
    private final String commandPath;
    private final String acknowledgement;

    /**
     * Both values are fixed here; they go to SecureElementConnection.uninstall for the case where
     * it answers ASYNCHRONOUS.
     */
    public AsynchronousUninstallParameters(String commandPath, String acknowledgement) {
        this.commandPath = commandPath;
        this.acknowledgement = acknowledgement;
    }

    public String getCommandPath() {
        return commandPath;
    }

    public String getAcknowledgement() {
        return acknowledgement;
    }
}
