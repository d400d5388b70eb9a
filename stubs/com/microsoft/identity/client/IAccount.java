// Stand-in for the Microsoft identity sign-in service's client (MSAL): an account signed in at the service.
package com.microsoft.identity.client;

import java.io.Serializable;

public interface IAccount extends Serializable {
    String getId();

    String getAuthority();
}
