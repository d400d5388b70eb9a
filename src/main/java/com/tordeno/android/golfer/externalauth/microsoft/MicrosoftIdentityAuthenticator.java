/*
 * Signs a user in through the MSAL single-account client and exchanges the resulting access token
 * for a golfer record from the backend's golfers/azuread/login endpoint. The constructor asks MSAL
 * to build the client from the msal_config raw resource; until its callback stores it in
 * application, each public entry point treats the authenticator as unusable. beginLogin looks up
 * the cached account, tries a silent token and falls back to interactive sign-in before
 * fetchGolfer posts the token, while persistLogin does the same lookup without any UI and reports
 * through the silent listener. Every step finishes on asynchronous callbacks, so results arrive
 * after the calling method has returned.
 */
package com.tordeno.android.golfer.externalauth.microsoft;

import com.google.gson.annotations.SerializedName;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.Prompt;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.SilentAuthenticationCallback;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalUiRequiredException;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBase;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBaseActivity;
import com.tordeno.android.golfer.externalauth.ExternalLoginGolferResponse;
import com.tordeno.android.util.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class MicrosoftIdentityAuthenticator extends ExternalIdentityAuthenticatorBase {

  /**
   * Request body for the golfer lookup, carrying the MSAL access token and this app's client id
   * from Common.getClientID (not the MSAL clientId field) under snake_case keys.
   */
  public static class AzureADLoginRequest {
    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("client_id")
    public String clientId;

    public AzureADLoginRequest(String accessToken, String clientId) {
      this.accessToken = accessToken;
      this.clientId = clientId;
    }
  }

  /**
   * Retrofit endpoint that posts an AzureADLoginRequest as the body; the relative path resolves
   * against the base URL that Common.getRetrofit is built with.
   */
  public interface MicrosoftIdentityAuthenticatorService {
    @POST("golfers/azuread/login")
    Call<ExternalLoginGolferResponse> getGolfer(@Body AzureADLoginRequest request);
  }

  private final String clientId;
  /**
   * Authority and scopes are passed to each silent and interactive token request made by this
   * class.
   */
  private final String authorityUrl;
  private final String[] scopes;

  /**
   * Null until MSAL finishes creating the client asynchronously; the null checks before each use
   * cover calls that arrive before creation completes or after it failed.
   */
  public ISingleAccountPublicClientApplication application;

  /**
   * Returns before the client exists: creation is asynchronous and only onCreated sets
   * application, so a login started right after construction gets INTERNAL_LOGIN_ERROR.
   */
  public MicrosoftIdentityAuthenticator(String clientId, String authorityUrl, String[] scopes) throws MsalException {
    super();

    this.clientId = clientId;
    this.authorityUrl = authorityUrl;
    this.scopes = scopes;

    // getIdentifier returns 0 when no raw resource named msal_config is packaged, which is why
    // only a positive id is used to create the client.
    int config = ApplicationPS.getInstance().getResources().getIdentifier("msal_config", "raw", ApplicationPS.getInstance().getPackageName());
    if (config > 0) {
      PublicClientApplication.createSingleAccountPublicClientApplication(ApplicationPS.getInstance(), config, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
        @Override
        public void onCreated(ISingleAccountPublicClientApplication application) {
          updateApplication(application);
        }

        @Override
        public void onError(MsalException exception) {
          try {
            throw exception;
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    } else {
      try {
        throw new Exception("Auth config json not found.");
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void beginLogin(ExternalIdentityAuthenticatorBaseActivity activity, ExternalIdentityAuthenticatorLoginListener listener) {

    // Without a client there is nothing to sign in with, so the listener gets an error and never
    // receives an initiating call.
    if (this.application == null) {
      listener.onLoginError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR);
      return;
    }

    // Marks the listener busy while the cached account is looked up; handleCurrentAccountAsync
    // clears it before choosing the next step.
    listener.onLoginInitiating(true);
    this.application.getCurrentAccountAsync(new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
      @Override
      public void onAccountLoaded(IAccount activeAccount) {
        handleCurrentAccountAsync(activeAccount, activity, listener);
      }

      @Override
      public void onAccountChanged(IAccount priorAccount, IAccount currentAccount) {
        handleCurrentAccountAsync(currentAccount, activity, listener);
      }

      @Override
      public void onError(MsalException exception) {
        listener.onLoginError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR);
      }
    });

  }

  /**
   * Chooses the path from the cached account: none means interactive sign-in; an existing one
   * first tries a silent token, and only a missing or empty token or a UI-required error falls
   * back to interactive sign-in, while any other MSAL error ends in INTERNAL_LOGIN_ERROR.
   */
  private void handleCurrentAccountAsync(IAccount currentAccount, ExternalIdentityAuthenticatorBaseActivity activity, ExternalIdentityAuthenticatorLoginListener listener) {
    listener.onLoginInitiating(false);
    if (currentAccount == null) {
      try {
        this.loginInteractively(activity, listener);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      this.application.acquireTokenSilentAsync(this.scopes, this.authorityUrl, new SilentAuthenticationCallback() {
        @Override
        public void onSuccess(IAuthenticationResult authenticationResult) {
          if (authenticationResult != null && Common.isStringValid(authenticationResult.getAccessToken())) {

            fetchGolfer(authenticationResult.getAccessToken(), listener);

          } else {

            try {
              loginInteractively(activity, listener);
            } catch (Exception e) {
              e.printStackTrace();
            }

          }
        }

        @Override
        public void onError(MsalException exception) {
          if (exception instanceof MsalUiRequiredException) {
            loginInteractively(activity, listener);
            return;
          }
          listener.onLoginError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR);
        }
      });
    }
  }

  /**
   * Signs out the single MSAL account; with no client yet it returns without calling the listener,
   * and both callbacks accept a null listener.
   */
  @Override
  public void signout(ExternalIdentityAuthenticatorSignoutListener listener) {
    if (this.application == null) {
      return;
    }

    this.application.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
      @Override
      public void onSignOut() {
        if (listener != null) {
          listener.onSignout(true, null);
        }
      }

      @Override
      public void onError(MsalException exception) {
        if (listener != null) {
          listener.onSignout(false, exception.getMessage());
        }
      }
    });
  }

  /**
   * Restores a previous session without UI: a cached account with a non-empty silent token leads
   * to fetchGolferSilent, and every other outcome (no account, empty token, any MSAL error)
   * reports INTERNAL_LOGIN_ERROR. With no client yet it returns without calling the listener.
   */
  @Override
  public void persistLogin(ExternalIdentityAuthenticatorSilentLoginListener listener) {
    if (this.application == null) {
      return;
    }

    this.application.getCurrentAccountAsync(new ISingleAccountPublicClientApplication.CurrentAccountCallback() {
      @Override
      public void onAccountLoaded(IAccount activeAccount) {
        handlePersistCurrentAccountAsync(activeAccount, listener);
      }

      @Override
      public void onAccountChanged(IAccount priorAccount, IAccount currentAccount) {
        handlePersistCurrentAccountAsync(currentAccount, listener);
      }

      @Override
      public void onError(MsalException exception) {
        listener.onSilentLoginError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR);
      }
    });
  }

  private void handlePersistCurrentAccountAsync(IAccount currentAccount, ExternalIdentityAuthenticatorSilentLoginListener listener) {
    if (currentAccount != null) {
      this.application.acquireTokenSilentAsync(this.scopes, this.authorityUrl, new SilentAuthenticationCallback() {
        @Override
        public void onSuccess(IAuthenticationResult authenticationResult) {
          if (authenticationResult != null && Common.isStringValid(authenticationResult.getAccessToken())) {

            fetchGolferSilent(authenticationResult.getAccessToken(), listener);

          } else {

            listener.onSilentLoginError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR);

          }
        }

        @Override
        public void onError(MsalException exception) {
          listener.onSilentLoginError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR);
        }
      });
    } else {
      listener.onSilentLoginError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR);
    }
  }

  /**
   * Called from MSAL's creation callback; it is the only place in this class that assigns
   * application.
   */
  private void updateApplication(ISingleAccountPublicClientApplication application) {
    this.application = application;
  }

  /**
   * Shows MSAL's interactive sign-in on the given activity, prompting the user to pick an account;
   * a usable token goes on to fetchGolfer, an MSAL error becomes INTERNAL_LOGIN_ERROR and a user
   * cancel becomes onLoginCanceled.
   */
  private void loginInteractively(ExternalIdentityAuthenticatorBaseActivity activity, ExternalIdentityAuthenticatorLoginListener listener) {

    if (this.application == null) {
      return;
    }

    this.application.signIn(activity, this.authorityUrl, this.scopes, Prompt.SELECT_ACCOUNT, new AuthenticationCallback() {
      @Override
      public void onSuccess(IAuthenticationResult authenticationResult) {
        if (authenticationResult != null && Common.isStringValid(authenticationResult.getAccessToken())) {

          fetchGolfer(authenticationResult.getAccessToken(), listener);

        } else {

          // TODO Handle error notice too.
          try {
            throw new Exception();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onError(MsalException exception) {
        try {
          throw exception;
        } catch (MsalException e) {
          e.printStackTrace();
        }
        listener.onLoginError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR);
      }

      @Override
      public void onCancel() {
        // Cancel is reported to the listener separately from errors.
        listener.onLoginCanceled();
      }
    });
  }

  /**
   * Exchanges the token for a golfer, calling onLoginInitiating(true) again to show the busy state
   * during the network call; a missing body and a transport failure are both reported as
   * UNABLE_TO_MATCH_EXTERNAL_IDENTITY_TO_GOLFER rather than an internal error.
   */
  private void fetchGolfer(String accessToken, ExternalIdentityAuthenticatorLoginListener listener) {
    listener.onLoginInitiating(true);
    MicrosoftIdentityAuthenticatorService service = Common.getRetrofit().create(MicrosoftIdentityAuthenticatorService.class);

    Call<ExternalLoginGolferResponse> response = service.getGolfer(new AzureADLoginRequest(accessToken, Common.getClientID(ApplicationPS.getInstance())));
    response.enqueue(new Callback<ExternalLoginGolferResponse>() {
      @Override
      public void onResponse(Call<ExternalLoginGolferResponse> call, Response<ExternalLoginGolferResponse> response) {
        // Retrofit gives a null body for non-2xx responses, so an HTTP error status takes the else
        // branch just like an empty success body.
        ExternalLoginGolferResponse golferResponse = response.body();
        if (golferResponse != null) {
          listener.onLogin(golferResponse);
        } else {
          listener.onLoginError(ExternalIdentityAuthenticatorLoginError.UNABLE_TO_MATCH_EXTERNAL_IDENTITY_TO_GOLFER);
        }
      }

      @Override
      public void onFailure(Call<ExternalLoginGolferResponse> call, Throwable t) {
        listener.onLoginError(ExternalIdentityAuthenticatorLoginError.UNABLE_TO_MATCH_EXTERNAL_IDENTITY_TO_GOLFER);
      }
    });
  }

  /**
   * Sends the same request as fetchGolfer but makes no busy-state callback, and reports every
   * failure to the silent listener as INTERNAL_LOGIN_ERROR.
   */
  private void fetchGolferSilent(String accessToken, ExternalIdentityAuthenticatorSilentLoginListener listener) {
    MicrosoftIdentityAuthenticatorService service = Common.getRetrofit().create(MicrosoftIdentityAuthenticatorService.class);

    Call<ExternalLoginGolferResponse> response = service.getGolfer(new AzureADLoginRequest(accessToken, Common.getClientID(ApplicationPS.getInstance())));
    response.enqueue(new Callback<ExternalLoginGolferResponse>() {
      @Override
      public void onResponse(Call<ExternalLoginGolferResponse> call, Response<ExternalLoginGolferResponse> response) {
        ExternalLoginGolferResponse golferResponse = response.body();
        // A null body covers any non-2xx response too and is reported as an internal error.
        if (golferResponse != null) {
          listener.onSilentLoginWithGolfer(golferResponse);
        } else {
          listener.onSilentLoginError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR);
        }
      }

      @Override
      public void onFailure(Call<ExternalLoginGolferResponse> call, Throwable t) {
        listener.onSilentLoginError(ExternalIdentityAuthenticatorLoginError.INTERNAL_LOGIN_ERROR);
      }
    });
  }
}
