/*
 * Defines the listener contracts through which an external identity login reports back, plus
 * default beginLogin, persistLogin and signout methods that return without calling any listener,
 * for subclasses to override. Interactive login reports busy state through onLoginInitiating and
 * then a golfer, an error or a cancel; silent login reports a golfer or an error; sign-out reports
 * a success flag with an optional message.
 */
package com.tordeno.android.golfer.externalauth;

public class ExternalIdentityAuthenticatorBase {
  public enum ExternalIdentityAuthenticatorLoginError {
    INTERNAL_LOGIN_ERROR,
    UNABLE_TO_MATCH_EXTERNAL_IDENTITY_TO_GOLFER
  }

  public interface ExternalIdentityAuthenticatorLoginListener {
    void onLoginInitiating(boolean value);
    void onLoginError(ExternalIdentityAuthenticatorLoginError error);
    void onLogin(ExternalLoginGolferResponse response);
    void onLoginCanceled();
  }

  public interface ExternalIdentityAuthenticatorSilentLoginListener {
    void onSilentLoginWithGolfer(ExternalLoginGolferResponse response);
    void onSilentLoginError(ExternalIdentityAuthenticatorLoginError error);
  }

  public interface ExternalIdentityAuthenticatorSignoutListener {
    void onSignout(boolean result, String message);
  }

  public void beginLogin(ExternalIdentityAuthenticatorBaseActivity activity, ExternalIdentityAuthenticatorLoginListener listener) {
    return;
  }

  public void persistLogin(ExternalIdentityAuthenticatorSilentLoginListener listener) {
    return;
  }

  public void signout(ExternalIdentityAuthenticatorSignoutListener listener) {
    return;
  }
}
