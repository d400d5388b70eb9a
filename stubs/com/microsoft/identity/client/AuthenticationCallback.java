// Stand-in for the Microsoft identity sign-in service's client (MSAL): the answer to an interactive sign-in.
package com.microsoft.identity.client;

public interface AuthenticationCallback extends SilentAuthenticationCallback {
    void onCancel();
}
