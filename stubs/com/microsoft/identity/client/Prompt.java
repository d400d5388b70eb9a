// Stand-in for the Microsoft identity sign-in service's client (MSAL): how the sign-in page asks.
package com.microsoft.identity.client;

public enum Prompt {
    SELECT_ACCOUNT,
    LOGIN,
    CONSENT,
    WHEN_REQUIRED
}
