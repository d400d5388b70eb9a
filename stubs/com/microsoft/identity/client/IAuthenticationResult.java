// Stand-in for the Microsoft identity sign-in service's client (MSAL): the token a sign-in gives.
package com.microsoft.identity.client;

public interface IAuthenticationResult {
    String getAccessToken();

    IAccount getAccount();
}
