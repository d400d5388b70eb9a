/*
 * Contract for a channel to a secure element. It can be opened and closed, select an applet by
 * AID, send APDUs, uninstall the applet or remove the vault, and notify listeners. An uninstall
 * returns OK, FAILED, or ASYNCHRONOUS when it finishes later through the given parameters.
 */
package com.assaabloy.mobilekeys.api.secureelement;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;

/**
 * A channel to the secure element that holds the key applet.
 */
public interface SecureElementConnection {
    enum UninstallResult {
        OK,
        ASYNCHRONOUS,
        FAILED
    }

    String getName();

    void open();

    boolean isConnectionOpen();

    void close();

    boolean requiresSelectAid();

    ApduResult select(byte[] aid) throws IOException;

    ApduResult select(byte[] aid, boolean useFirst) throws IOException;

    ApduResult send(ApduCommand command) throws IOException;

    UninstallResult uninstall(AsynchronousUninstallParameters parameters);

    boolean removeVault();

    void registerListener(SecureElementListener listener);

    void unregisterListener(SecureElementListener listener);
}
