package com.assaabloy.seos.access.domain;

/** What the last authentication with the applet selected. */
public class AuthenticationInfo {
    private final Oid lastAuthenticatedOid;

    public AuthenticationInfo(Oid lastAuthenticatedOid) {
        // Stored as given, and nothing here checks for null.
        this.lastAuthenticatedOid = lastAuthenticatedOid;
    }

    public Oid lastAuthenticatedOid() {
        return lastAuthenticatedOid;
    }
}
