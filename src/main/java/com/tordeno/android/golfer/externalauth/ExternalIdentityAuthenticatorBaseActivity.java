/*
 * Progress-dialog activity base whose login hook does nothing here; authenticators receive one to
 * host interactive sign-in.
 */
package com.tordeno.android.golfer.externalauth;

import com.tordeno.android.golfer.login.LoginViewMode;
import com.tordeno.android.widget.ProgressDialogActivity;

public class ExternalIdentityAuthenticatorBaseActivity extends ProgressDialogActivity {
  public void login(LoginViewMode loginViewMode, ExternalIdentityAuthenticatorBase externalAuthenticator) {
    return;
  }
}
