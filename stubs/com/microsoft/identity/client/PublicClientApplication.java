// Stand-in for the Microsoft identity sign-in service and its client (MSAL): a sign-in service is not rebuilt.
package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.exception.MsalException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the app's registration (the msal_config raw resource) and keeps one signed-in account. The
 * service's own sign-in page is not here: the account signed in at the service is the one named by
 * signInAtService, which only a test calls; with none, the interactive sign-in is canceled. The
 * access token it issues names the account, for the club's server to match to a member.
 */
public class PublicClientApplication implements ISingleAccountPublicClientApplication {
    private static String serviceAccount;

    private final String clientId;
    private Account account;

    private PublicClientApplication(String clientId) {
        this.clientId = clientId;
    }

    /** The account signed in at the service from now on; null signs it out there. */
    public static void signInAtService(String username) {
        serviceAccount = username;
    }

    public static void createSingleAccountPublicClientApplication(Context context, int configFileResourceId, IPublicClientApplication.ISingleAccountApplicationCreatedListener listener) {
        // The listener is called before this returns, unlike MSAL, which builds the app in the
        // background.
        try (InputStream in = context.getResources().openRawResource(configFileResourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            JSONObject config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            if (!"SINGLE".equals(config.optString("account_mode"))) {
                listener.onError(new MsalException("invalid_configuration", "The configuration is not for a single account"));
                return;
            }
            listener.onCreated(new PublicClientApplication(config.getString("client_id")));
        } catch (Exception e) {
            listener.onError(new MsalException("invalid_configuration", String.valueOf(e.getMessage())));
        }
    }

    @Override
    public void getCurrentAccountAsync(CurrentAccountCallback callback) {
        // Answers at once on the calling thread, where MSAL answers later on the main thread.
        callback.onAccountLoaded(account);
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, Prompt prompt, AuthenticationCallback callback) {
        if (serviceAccount == null) {
            callback.onCancel();
            return;
        }
        account = new Account(serviceAccount);
        callback.onSuccess(new Result(account));
    }

    @Override
    public void acquireTokenSilentAsync(String[] scopes, String authority, SilentAuthenticationCallback callback) {
        if (account == null) {
            callback.onError(new MsalException("no_current_account", "No account is signed in"));
            return;
        }
        callback.onSuccess(new Result(account));
    }

    @Override
    public void signOut(SignOutCallback callback) {
        account = null;
        callback.onSignOut();
    }

    private final class Account implements IAccount {
        private static final long serialVersionUID = 1L;
        private final String username;

        Account(String username) {
            this.username = username;
        }

        @Override
        public String getId() {
            return username;
        }

        @Override
        public String getAuthority() {
            return "https://login.microsoftonline.com/" + clientId;
        }
    }

    private static final class Result implements IAuthenticationResult {
        private final Account account;

        Result(Account account) {
            this.account = account;
        }

        @Override
        public String getAccessToken() {
            return account.username;
        }

        @Override
        public IAccount getAccount() {
            return account;
        }
    }
}
