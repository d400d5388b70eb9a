/*
 * Opens an applet session by sending the parameters' selection command over the secure element
 * connection and wrapping the reply. Nothing here opens or closes the connection, so the caller
 * must have it open. An IOException from send propagates unchanged.
 */
package com.assaabloy.seos.access;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;

import java.io.IOException;

/** Opens sessions with the applet over a secure element connection. */
public class SeosConnection {
    private final SecureElementConnection connection;

    public SeosConnection(SecureElementConnection connection) {
        this.connection = connection;
    }

    /** Selects the session's ADF; the applet must answer 9000. */
    public SessionEstablishmentResult establishSession(SessionParameters parameters)
            throws IOException, SessionException {
        ApduResult result = connection.send(parameters.selection().command());
        // Any status other than NO_ERROR becomes a SessionException whose message includes that
        // status.
        if (result.status() != StatusWord.NO_ERROR) {
            throw new SessionException("selection failed: " + result.status());
        }
        return new SessionEstablishmentResult(result);
    }
}
