/*
 * Chooses an external identity authenticator once, from configuration, and routes sign-in through
 * it. login either hands off to the activity's own login or runs the external flow. On a result,
 * it saves the golfer's ids in secure preferences, sets the analytics user and refreshes member
 * state and the push token. It then fetches the app context and, once that succeeds, the configs,
 * watching both through LiveData tied to the activity; only after the configs arrive is the
 * activity called to finish login with the authenticator. Failures after a result remove those
 * observers and show a dialog whose OK signs out.
 */
package com.tordeno.android.util;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.microsoft.identity.client.exception.MsalException;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.MemberState;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBase;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBaseActivity;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorConfig;
import com.tordeno.android.golfer.externalauth.ExternalLoginGolferResponse;
import com.tordeno.android.golfer.externalauth.microsoft.MicrosoftIdentityAuthenticator;
import com.tordeno.android.golfer.login.LoginViewMode;

public class AuthenticationManager {
    private static final String TAG = AuthenticationManager.class.getSimpleName();
    /**
     * Shared instance, built on the first getInstance call and returned to every later caller.
     */
    private static AuthenticationManager authenticationManager;
    /**
     * Stays null when there is no config, no authenticator type, an unsupported type, or the
     * Microsoft client fails to build; login, signout and persistLogin then fall back to their
     * no-authenticator paths.
     */
    private ExternalIdentityAuthenticatorBase authenticator;
    private boolean loginInitiated;
    
    public static AuthenticationManager getInstance() {
        if( authenticationManager == null ) {
            authenticationManager = new AuthenticationManager();
        }

        return authenticationManager;
    }

    private AuthenticationManager() {
        //Initialize the authenticator
        ExternalIdentityAuthenticatorConfig config = ExternalIdentityAuthenticatorConfig.tryFromConfig();
        if( config == null || config.authenticator == null ) {
            this.authenticator = null;
            return;
        } else {
            switch( config.authenticator ){
                case MICROSOFT:
                    try {
                        // An MsalException here leaves the authenticator null rather than failing
                        // construction.
                        this.authenticator = new MicrosoftIdentityAuthenticator( config.clientId, "", config.scopes );
                    }catch ( MsalException e){
                        this.authenticator = null;
                    }
                    break;
                // Types other than MICROSOFT return early, leaving the field at its null default.
                default:
                    return;
            }

        }
    }

    public void login( ExternalIdentityAuthenticatorBaseActivity activity, LoginViewMode viewMode ) {
        // Non-default view modes, or no authenticator, skip the external flow: the activity logs
        // in itself and is given no authenticator.
        if( viewMode != LoginViewMode.DEFAULT || this.authenticator == null ){
            activity.login( viewMode, null );
            return;
        }

        // Only starts a new external login while no earlier one is marked as running; the flag is
        // cleared once a result, cancellation or error arrives.
        if(!this.loginInitiated) {
            this.loginInitiated = true;
            this.authenticator.beginLogin( activity, new ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginListener() {
                @Override
                public void onLoginInitiating( boolean isLoggingIn ) {
                    // The authenticator reports when it starts and stops working, and the progress
                    // indicator follows.
                    if( isLoggingIn ){
                        activity.startProgress( "Loading..." );
                    } else {
                        activity.endProgress();
                    }
                }

                @Override
                public void onLoginCanceled() {
                    // Cancelling frees the flag so the user can try again, and hides any progress
                    // shown by onLoginInitiating.
                    AuthenticationManager.this.loginInitiated = false;
                    activity.endProgress();

                }

                @Override
                public void onLogin( ExternalLoginGolferResponse result ) {
                    // Cleared first so that any outcome below, including the error path, allows a
                    // later login attempt.
                    AuthenticationManager.this.loginInitiated = false;

                    if( result != null ) {
                        //Set golferId into SharedPrefs
                        SecurePreferences securePrefs = new SecurePreferences( ApplicationPS.getInstance(), "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true );
                        // The golfer id, salt and group list from the result are saved under fixed
                        // keys in the named secure preferences store.
                        securePrefs.put("golfer_id", result.golferId);

                        //Store the salt
                        securePrefs.put( "salt", result.salt );
                        securePrefs.put( "group_list", result.groupList );

                        //Enable user analytics
                        FirebaseAnalytics.getInstance(ApplicationPS.getInstance()).setUserId(result.golferId);

                        //Indicate that the user is logged in
                        MemberState.refresh( ApplicationPS.getInstance(), null );

                        //Update the push notification token
                        ApplicationPS.forceUpdatePushToken();

                        //Initialize config
                        ApplicationPS.sharedInstance.fetchAppContext(AppContext.Request.Type.EVERYTHING);
                        // Observes app-context loading on the activity's lifecycle; loading and
                        // other non-final states fall to default and keep the observer waiting.
                        ApplicationPS.sharedInstance.getAppContextResourceMLD().observe(activity, (Observer<Resource<?>>) state -> {

                            switch (state.status) {
                                case SUCCESS:
                                    // Configs are fetched only after the app context succeeded, so
                                    // login completes only when both have loaded.
                                    ApplicationPS.sharedInstance.fetchConfigs(true);
                                    ApplicationPS.sharedInstance.getConfigMLD().observe(activity, (Observer<Resource<?>>) configState -> {

                                        switch (configState.status) {
                                            // Removing both observers before calling login stops a
                                            // later emission from either LiveData from running
                                            // this block again.
                                            case SUCCESS:
                                                //App context has been updated
                                                AuthenticationManager.this.clearObservers(activity);
                                                // The activity finishes login in default mode, now
                                                // with the authenticator passed in.
                                                activity.login( LoginViewMode.DEFAULT, AuthenticationManager.this.authenticator );
                                                break;
                                            case ERROR:
                                                errorSignOut(activity);
                                                break;

                                            default:
                                                break;
                                        }
                                    });
                                    break;

                                // A failed app-context fetch, like a failed config fetch, abandons
                                // the login through errorSignOut.
                                case ERROR:
                                    errorSignOut(activity);
                                    break;

                                default:
                                    break;
                            }
                        });
                    } else {
                        // A null result is treated as a failed login.
                        errorSignOut(activity);
                    }
                }

                @Override
                public void onLoginError( ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginError error ) {
                    // Errors free the flag and show a message chosen by getErrorMessage; no
                    // sign-out follows.
                    AuthenticationManager.this.loginInitiated = false;
                    showErrorDialog( activity, getErrorMessage( error ), null);
                }
            } );
        }
    }

    public void signout( ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorSignoutListener signoutListener ) {
        // With no authenticator the listener is told at once that sign-out succeeded with no
        // error; with neither, nothing happens.
        if( this.authenticator == null && signoutListener != null ){
            signoutListener.onSignout( true, null );
        } else if( this.authenticator != null ) {
            this.authenticator.signout( signoutListener );
        }
    }

    //Authenticates if necessary. If we do authenticate, and we do not get the same
    //Golfer_Id out as we put in, we should sign the user out
    public void persistLogin( Activity activity, String golferId ){
        if( this.authenticator != null ) {
            this.authenticator.persistLogin( new ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorSilentLoginListener() {
                @Override
                public void onSilentLoginWithGolfer( ExternalLoginGolferResponse result ) {
                    // A null result is ignored; only a different golfer id signs the user out.
                    if( result != null && !result.golferId.equals( golferId ) ){
                        LauncherFactory.signout( activity );
                    }
                }

                @Override
                public void onSilentLoginError( ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginError error ) {
                    // A silent-login error shows a dialog but leaves the current session in place.
                    showErrorDialog( activity, getErrorMessage( error ), null);
                }
            } );
        }
    }

    private String getErrorMessage( ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginError error ){
        // Only a failure to match the external identity to a golfer gets the account-not-found
        // wording; every other error gets the generic retry message.
        if( error == ExternalIdentityAuthenticatorBase.ExternalIdentityAuthenticatorLoginError.UNABLE_TO_MATCH_EXTERNAL_IDENTITY_TO_GOLFER ) {
            return "Sorry, we were unable to locate your account at this time. Please note that account creation can take up to 24 hours.";
        }

        return "Sorry, we are unable to log you in at this time. Please try again later.";
    }

    private void showErrorDialog(final Activity activity, final String message, final Runnable okRunnable) {
        // Alerts use the title "Error" and one OK button that runs okRunnable, which may be null.
        Common.showAlertDialog(activity, "Error", message, "OK", okRunnable, null);

    }

    private void errorSignOut(ExternalIdentityAuthenticatorBaseActivity activity) {
        // Observers go first so no pending LiveData result can continue the login after the error;
        // the dialog's OK then signs out with no listener.
        clearObservers(activity);
        activity.endProgress();

        showErrorDialog(activity, "Sorry, something went wrong while attempting to sign in. Please try again", () -> signout(null));
    }

    private void clearObservers(LifecycleOwner lifecycleOwner) {
        // A null owner has nothing to remove.
        if(lifecycleOwner != null ) {
            ApplicationPS.sharedInstance.getAppContextResourceMLD().removeObservers(lifecycleOwner);
            ApplicationPS.sharedInstance.getConfigMLD().removeObservers(lifecycleOwner);
        }
    }
}
