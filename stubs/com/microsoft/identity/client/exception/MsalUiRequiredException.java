// Stand-in for the Microsoft identity sign-in service's client (MSAL): the error for a silent sign-in that needs the user.
package com.microsoft.identity.client.exception;

public class MsalUiRequiredException extends MsalException {
    public MsalUiRequiredException(String errorCode, String message) {
        super(errorCode, message);
    }
}
