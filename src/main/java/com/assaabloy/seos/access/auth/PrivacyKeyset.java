package com.assaabloy.seos.access.auth;

/** The keys that protect the privacy of a session's selection. */
public abstract class PrivacyKeyset {
}
