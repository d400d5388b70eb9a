package com.assaabloy.seos.access.auth;

/** The privacy keys an applet has before it is personalized. */
public class GenesisPrivacyKeyset extends PrivacyKeyset {
}
