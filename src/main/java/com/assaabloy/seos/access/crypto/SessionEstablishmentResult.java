/*
 * Holds the applet's response to a session's selection as given, without copying, and hands the
 * same object back through selection().
 */
package com.assaabloy.seos.access.crypto;

import com.assaabloy.seos.access.apdu.ApduResult;

/** The applet's answer to a session's selection. */
public class SessionEstablishmentResult {
    private final ApduResult selection;

    public SessionEstablishmentResult(ApduResult selection) {
        this.selection = selection;
    }

    public ApduResult selection() {
        return selection;
    }
}
