/*
 * Runs the welcome screen: it either skips ahead for a golfer who is already stored, or builds
 * branded sign-in buttons from remote configuration and waits for a login to finish. onCreate
 * calls setup to draw the screen, then checkIfSignedIn reads the stored golfer and client ids from
 * secure preferences. A missing client id leads to an app-context fetch that can show the
 * associated-clients picker. Launches with no stored golfer register local receivers, so a
 * reloaded configuration reruns setup and a stored fingerprint response starts fingerprintLogin.
 * Every successful path ends in signInCompleted, which sets signedIn, opens HomeActivity and
 * finishes; onResume and onStop also finish while signedIn is set.
 */
package com.tordeno.android.golfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.associations.AssociatedClientGolfer;
import com.tordeno.android.golfer.associations.AssociatedClientsFragment;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBase;
import com.tordeno.android.golfer.externalauth.ExternalIdentityAuthenticatorBaseActivity;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.login.LoginActivity;
import com.tordeno.android.golfer.login.LoginViewMode;
import com.tordeno.android.golfer.profile.ProfileActivity;
import com.tordeno.android.golfer.profile.ProfileViewMode;
import com.tordeno.android.golfer.propertymanagement.models.PMSSettings;
import com.tordeno.android.golfer.sharemobilekey.data.FingerprintMatchResponse;
import com.tordeno.android.util.AuthenticationManager;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.Resource;
import com.tordeno.android.util.SecurePreferences;
import com.tordeno.android.util.WebRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends ExternalIdentityAuthenticatorBaseActivity implements AssociatedClientsFragment.Listener {
    private static final String TAG = "WelcomeActivity";

    /**
     * Key in "gcm_preferences" for the version code saved next to the registration id; if it
     * differs from the running version, getRegistrationId returns an empty string.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Key in "gcm_preferences" under which the Firebase installation id is stored.
     */
    public static final String PROPERTY_REG_ID = "registration_id";

    String SENDER_ID;
    /**
     * Application context assigned in setup; the installation-id callback and showPrivacyPolicy
     * use it.
     */
    Context context;
    /**
     * Empty string when nothing is stored or the app version changed, which triggers
     * registerInBackground.
     */
    String regid;

    FirebaseMessaging fcm;

    private static final int LOGIN_REQUEST_CODE = 101;
    /**
     * True between onResume and onPause; remoteConfigLoaded reads it to decide whether a
     * launcher-started instance should finish instead of rebuilding.
     */
    boolean active = false;
    /**
     * Set only by signInCompleted; once true, onResume and onStop finish the activity, and the
     * app-context observer in checkIfSignedIn goes straight to signInCompleted.
     */
    private boolean signedIn = false;

    /**
     * Rebuilds the screen with setup when the configuration reloads, so new titles, colors and art
     * appear. If the activity is paused or not the task root, and it was started from the launcher
     * with ACTION_MAIN, it finishes instead and leaves the existing task in front.
     */
    private BroadcastReceiver remoteConfigLoaded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!active || !isTaskRoot()) {
                final Intent intent2 = WelcomeActivity.this.getIntent();
                final String intentAction = intent2.getAction();
                if (intent2.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
            setup();
        }
    };

    /**
     * Retries the fingerprint login whenever a new match is announced, reading the response that
     * was saved to secure preferences.
     */
    private BroadcastReceiver fingerprintResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkForFingerprintMatch();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup sets the content view before the sign-in check, which may show progress or add the
        // associated-clients fragment.
        setup();

        // When a golfer id is stored, the fingerprint and config receivers are never registered.
        // unregisterReceiver in onDestroy must tolerate a receiver that was never registered.
        if (checkIfSignedIn()) {
            return;
        }

        // ApplicationPS sends "ReloadMenu" when the remote configuration has loaded.
        LocalBroadcastManager.getInstance(this).registerReceiver(remoteConfigLoaded, new IntentFilter("ReloadMenu"));
        LocalBroadcastManager.getInstance(this).registerReceiver(fingerprintResponseReceiver, new IntentFilter("newFingerprintMatch"));
        // Checks once right away, because a fingerprint response may already be stored before any
        // broadcast arrives.
        checkForFingerprintMatch();
    }

    /**
     * The associated-clients picker is added with addToBackStack, so while it is shown the count
     * stays above zero and back presses are swallowed.
     */
    @Override
    public void onBackPressed() {
        // Don't allow back if we have at least 1 fragment
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true whenever a golfer_id is stored, even if sign-in is still pending, so onCreate
     * skips registering the receivers. A valid client_id finishes sign-in at once. Otherwise it
     * observes the app-context LiveData and requests the golfer's client associations.
     */
    private boolean checkIfSignedIn() {
        final SecurePreferences prefs = new SecurePreferences(this, "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
        final String golferId = prefs.getString("golfer_id");

        if (golferId != null) {
            final String clientId = prefs.getString("client_id");

            if (Common.isStringValid(clientId)) {
                signInCompleted();
            } else {
                // On SUCCESS the observer removes itself, so later emissions cannot navigate
                // again. It then goes home if signedIn is set, shows the picker if at least one
                // client association exists, or otherwise offers sign-out. ERROR also offers
                // sign-out, and LOADING shows progress.
                ApplicationPS.sharedInstance.getAppContextResourceMLD().observe(this, resource -> {
                    switch (resource.status) {
                        case SUCCESS:
                            endProgress();

                            ApplicationPS.sharedInstance.getAppContextResourceMLD().removeObservers(this);

                            if (signedIn) {
                                signInCompleted();
                            }
                            else if (resource.data != null && resource.data.clientAssociations != null && !resource.data.clientAssociations.isEmpty()) {
                                navigateToAssociatedClientsFragment();
                            }
                            else {
                                showSignoutError();
                            }

                            break;
                        case ERROR:
                            endProgress();
                            showSignoutError();
                            break;
                        case LOADING:
                            startProgress();
                            break;
                    }
                });

                // Requested after the observer is attached, so the LOADING state and the result
                // both reach it.
                ApplicationPS.sharedInstance.fetchAppContext(AppContext.Request.Type.CLIENT_ASSOCIATIONS, golferId);
            }

            return true;
        }

        return false;
    }

    /**
     * Alert whose only action signs the user out through LauncherFactory; it is used when a stored
     * golfer cannot be tied to a client.
     */
    private void showSignoutError() {
        Common.showAlertDialog(this, "Error", "Sorry, something went wrong", "Sign out", () -> LauncherFactory.signout(WelcomeActivity.this), null);
    }

    /**
     * Shared end point of every successful sign-in. It logs a "launches" event, opens HomeActivity
     * with from_login set to true, and finishes. Because signedIn is set, onResume and onStop also
     * finish this activity if it is shown again.
     */
    private void signInCompleted() {
        endProgress();

        signedIn = true;

        ApplicationPS.sharedInstance.logEvent("launches", "");
        final Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("from_login", true);
        startActivity(intent);

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(remoteConfigLoaded);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fingerprintResponseReceiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Finishes after sign-in, so the welcome screen is not left in the back stack behind
     * HomeActivity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (signedIn) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.active = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.active = true;
        if (signedIn) {
            finish();
        }
    }

    /**
     * Replacing the intent makes the launcher and ACTION_MAIN checks in setup and
     * remoteConfigLoaded read the latest intent's action and category.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Can run more than once (from onCreate and on every "ReloadMenu"). setContentView replaces
     * the whole layout each time, so buttons added earlier are not duplicated. A second
     * launcher-started instance that is not the task root finishes before inflating anything.
     */
    private void setup() {
        if(!isTaskRoot()) {
            final Intent intent = this.getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                Log.w(TAG, "WelcomeActivity is not the root. Passing execution to HomeActivity.");
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_welcome);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);
        JSONObject jsonObject = ApplicationPS.getInstance().getDictionary("PacesetterCustomFontDetails");
        int textColor = Color.WHITE;

        if(jsonObject != null) {
            try {
                jsonObject = jsonObject.getJSONObject("welcome");
                if(jsonObject != null) {
                    // logintextcolor is a comma-separated "r,g,b" string; for example "34,139,34"
                    // gives Color.rgb(34,139,34). With fewer than three parts the color falls back
                    // to the white resource. If the dictionary is null, the default Color.WHITE is
                    // kept.
                    String[] splitColorString = jsonObject.getString("logintextcolor").split(",");
                    if(splitColorString.length > 2) {
                        textColor = Color.rgb(Integer.valueOf(splitColorString[0]), Integer.valueOf(splitColorString[1]), Integer.valueOf(splitColorString[2]));
                    } else {
                        textColor = getResources().getColor(R.color.white);
                    }
                }
            } catch (JSONException e) {
                Log.d(TAG, "CustomFonts Exception");
                e.printStackTrace();
            }
        }

        final ConstraintLayout containerView = findViewById(R.id.activity_welcome_container_view);
        final LinearLayout buttonContainer = findViewById(R.id.activity_welcome_button_container);

        String imageName;
        // The art name comes from config, with a string resource as default; it is applied only
        // when Common.getImageResource resolves it to a positive id.
        imageName = ApplicationPS.getInstance().getStringJ("PacesetterWelcomeArt", R.string.welcome_background);
        if(Common.isStringValid(imageName)) {
            final int imageResource = Common.getImageResource(this, imageName);
            if(imageResource > 0) {
                containerView.setBackgroundResource(imageResource);
            }
        }

        // Without rentals, the screen shows Create Account and Sign In. Titles are "|"-separated
        // and only the first segment is used, so "Join|Register" shows "Join". Any exception,
        // including a null dictionary or a missing key, adds both buttons with default titles. An
        // empty first segment adds no button and no fallback.
        if(!ApplicationPS.getInstance().enableRentals()) {
            String[] createAccountTitles;
            String[] signInTitles;
            try {
                createAccountTitles = ApplicationPS.getInstance().getDictionary("PacesetterGroupConfig").getJSONObject("default").getString("CreateAccountButtonTitle").split("\\|");
                signInTitles = ApplicationPS.getInstance().getDictionary("PacesetterGroupConfig").getJSONObject("default").getString("SignInButtonTitle").split("\\|");
                if(createAccountTitles.length > 0 && Common.isStringValid(createAccountTitles[0])) {
                    buttonContainer.addView(createButton(createAccountTitles[0], textColor, view -> createAccount()));
                }
                if(signInTitles.length > 0 && Common.isStringValid(signInTitles[0])) {
                    buttonContainer.addView(createButton(signInTitles[0], textColor, view -> signIn(false)));
                }
            } catch (Exception e) {
                Log.d("THIS IS A TAG", e.getMessage());
                buttonContainer.addView(createButton("Create Account", textColor, view -> createAccount()));
                buttonContainer.addView(createButton("Sign In", textColor, view -> signIn(false)));
            }
        } else {
            String[] signInTitles;
            try {
                signInTitles = ApplicationPS.getInstance().getDictionary("PacesetterGroupConfig").getJSONObject("default").getString("SignInButtonTitle").split("\\|");
                if(signInTitles.length > 0 && Common.isStringValid(signInTitles[0])) {
                    buttonContainer.addView(createButton(signInTitles[0], textColor, view -> signIn(false)));
                }
            } catch (Exception e) {
                buttonContainer.addView(createButton("Sign In", textColor, view -> signIn(false)));
            }

            final PMSSettings pmsSettings = ApplicationPS.getInstance().getPMSSettings();
            if(pmsSettings != null) {
                buttonContainer.addView(createButton(pmsSettings.buttonTitle, textColor, view -> signIn(true)));
            }
        }

        // The powered-by view is hidden unless the PoweredByPacesetter flag is true.
        final boolean poweredByPacesetter = ApplicationPS.getInstance().getBool("PoweredByPacesetter");
        if(!poweredByPacesetter) {
            findViewById(R.id.activity_welcome_powered_by_pt).setVisibility(View.GONE);
        }

        context = getApplicationContext();

        SENDER_ID = ApplicationPS.getInstance().getStringJ("GCMSenderId", R.string.gcm_sender_id);

        fcm = FirebaseMessaging.getInstance();

        // Reuses the stored registration id only if it was saved under the current app version.
        regid = getRegistrationId(getApplicationContext());

        if (regid.isEmpty()) {
            registerInBackground();
        }
    }

    public void createAccount() {
        final Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("profile_view_mode_key", ProfileViewMode.CREATE_ACCOUNT);
        startActivity(intent);
    }

    /**
     * Returns the versionCode of this app's own package; if the package lookup fails, the
     * exception is rethrown unchecked.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    private SharedPreferences getGCMPreferences() {
        return this.getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty string when no id is stored, or when the saved version differs from the
     * current one (for example, saved on 41 and now running 42). Integer.MIN_VALUE is the default
     * for a missing version.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences();
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Fetches the Firebase installation id asynchronously and stores it with the current version.
     * On failure nothing is stored and regid stays empty, so the next setup tries again.
     */
    private void registerInBackground()  {
        if(fcm == null) {
            fcm =  FirebaseMessaging.getInstance();
        }

        FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
            if(task.isSuccessful()) {
                regid = task.getResult();
                storeRegistrationId(context, regid);
            }
        });
    }

    /**
     * Chooses PMS mode for the rental button and the default mode otherwise, then hands off to
     * AuthenticationManager.
     */
    public void signIn(boolean pmsLogin) {
        AuthenticationManager.getInstance().login(this, pmsLogin ? LoginViewMode.PMS : LoginViewMode.DEFAULT);
    }

    /**
     * Its result comes back to onActivityResult under LOGIN_REQUEST_CODE; isRentalMode carries the
     * PMS choice.
     */
    public void launchLoginActivity(final boolean forPMS) {
        endProgress();

        final Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("isRentalMode", forPMS);
        startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * Opens the privacy policy PDF in GolferWebView; it uses the context field that setup assigns.
     */
    public void showPrivacyPolicy(View view) {
        Intent i = new Intent(context, GolferWebView.class);
        i.putExtra("url", "https://docs.example/production/documents/PrivacyPolicy.pdf");
        startActivity(i);
    }

    /**
     * Saves the id together with the current version, so getRegistrationId can throw it away after
     * an app update; apply writes asynchronously.
     */
    private void storeRegistrationId(Context context, String regId) {
        SharedPreferences preferences = getGCMPreferences();
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.apply();
    }

    /**
     * Reads the saved "fingerprint_response" JSON and, if it is non-empty and parses, starts
     * fingerprintLogin. Malformed JSON is only logged and the screen stays as it is.
     */
    public void checkForFingerprintMatch() {
        try {
            SecurePreferences prefs = new SecurePreferences(this, "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
            final String fingerprintJSON = prefs.getString("fingerprint_response");
            if (fingerprintJSON != null && fingerprintJSON.length() > 0) {
                FingerprintMatchResponse fingerprint = new Gson().fromJson(fingerprintJSON, FingerprintMatchResponse.class);
                if (fingerprint != null) {
                    fingerprintLogin(fingerprint);
                }
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            Log.d(TAG, jsonSyntaxException.getMessage());
        }
    }

    /**
     * Builds the login body from the fingerprint match plus the configured client id and POSTs it
     * to "golfers/login" through WebRequest. A successful reply stores the golfer credentials and
     * completes sign-in. An empty reply shows an invalid-link toast, and a reply missing a field
     * is only logged.
     */
    public void fingerprintLogin(FingerprintMatchResponse fingerprint) {
        startProgress("Logging in...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("browser_hash", fingerprint.browserHash);
            jsonObject.put("deep_link_url", fingerprint.deepLinkUrl);
            jsonObject.put("golfer_id", fingerprint.golferId);
            // A hostGolferId of 0 means there is no host; putting null into a JSONObject removes
            // the key, so host_golfer_id is left out of the body.
            jsonObject.put("host_golfer_id", fingerprint.hostGolferId == 0 ? null : fingerprint.hostGolferId);
            jsonObject.put("client_id", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id));
            jsonObject.put("login_type", fingerprint.matchType.toString());
            final WelcomeActivity thisActivity = this;
            new WebRequest(this, getString(R.string.api_base_url)) {

                @Override
                public void onPostExecute(String response) {
                    // An empty response counts as a rejected link; progress ends, a toast appears
                    // near the top, and the user stays on this screen.
                    if (response.isEmpty()) {
                        endProgress();
                        final Toast dialog = Toast.makeText(getBaseContext(), "Sorry, that share mobile link isn't valid.", Toast.LENGTH_LONG);
                        dialog.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 50);
                        Log.d(TAG, "ResponseCode: " + this.responseCode);
                        dialog.show();
                    } else {
                        endProgress();

                        Log.i(TAG, "Fingerprint login response received.");
                        //This server responds with JSON object that is parsed by the web request class into a string. It is then returned as a string.
                        //I can convert the string back into a JSON object and parse the data here.
                        try {
                            // golfer_id must be an int, and salt and group_list are required; a
                            // missing field throws into the catch below, where it is only logged
                            // after progress has already ended.
                            JSONObject jResp = new JSONObject(response);
                            final String golferIDString = Integer.valueOf(jResp.getInt("golfer_id")).toString();
                            final String saltString = jResp.getString("salt");
                            final String groupListString = jResp.getString("group_list");

                            final SecurePreferences prefs = new SecurePreferences(thisActivity, "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
                            prefs.put("golfer_id", golferIDString);
                            prefs.put("salt", saltString);
                            prefs.put("group_list", groupListString);
                            prefs.put("hid_invitation_code", jResp.optString("invitationCode", ""));
                            // The match is saved back under "fingerprint_response", the same key
                            // checkForFingerprintMatch reads.
                            prefs.put("fingerprint_response", new Gson().toJson(fingerprint));

                            // Only guest-pass matches mark the user as a golfer.
                            if (fingerprint.matchType == FingerprintMatchResponse.FingerprintMatchType.GUEST_PASS) {
                                prefs.put("isGolfer", "true");
                            }

                            // Member state, push token and group list are refreshed before
                            // signInCompleted finishes the activity.
                            MemberState.refresh(thisActivity, null);
                            //Forces the push token to send after this user is logged in.
                            ApplicationPS.forceUpdatePushToken();
                            ApplicationPS.getInstance().setCurrentGolferGroups(groupListString);

                            ApplicationPS.getInstance().logEvent("launches", "");
                            ApplicationPS.getInstance().logEvent("downloads", "");

                            signInCompleted();
                        } catch (Exception jsonException) {
                            Log.d("fingerprint login", jsonException.toString());
                        }
                    }
                }
            }.execute(new String[]{"golfers/login", "false", "post", jsonObject.toString()});

        } catch (Exception e) {
            endProgress();
            Log.e(TAG, "Error in fingerprint login: " + e.getMessage());
        }
    }

    /**
     * Builds a full-width button in the brand font at size 22 scaled by the font multiplier, with
     * pixel margins of 30, 20, 30 and 0 and the title case kept as given. A null listener leaves
     * the button without a click handler.
     */
    private Button createButton(final String title, final int titleColor, final View.OnClickListener onClickListener) {
        final Button btn = new Button(this);
        btn.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));
        btn.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(22));
        btn.setTextColor(titleColor);
        btn.setText(title);
        btn.setBackgroundColor(ContextCompat.getColor(this, R.color.main_button_background_color));

        if (onClickListener != null) {
            btn.setOnClickListener(onClickListener);
        }

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.setMargins(30, 20, 30, 0);
        btn.setLayoutParams(buttonLayoutParams);
        btn.setGravity(Gravity.CENTER);
        btn.setAllCaps(false);

        btn.setPadding(30, 10, 30, 10);

        return btn;
    }

    /**
     * Adds the picker over the welcome screen with slide animations. It goes on the back stack, so
     * onBackPressed ignores back while it is shown.
     */
    private void navigateToAssociatedClientsFragment() {
        final FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(R.anim.slide_up_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_down_anim);
        trans.add(R.id.activity_welcome_fragment_container, AssociatedClientsFragment.newInstance(null, true));
        trans.addToBackStack(null);
        trans.commit();
    }

    /**
     * A non-null external identity manager means authentication has already happened, so sign-in
     * completes at once; otherwise LoginActivity opens, in rental mode for the PMS view mode.
     */
    @Override
    public void login(LoginViewMode viewMode, ExternalIdentityAuthenticatorBase externalIdentityManager) {
        if (externalIdentityManager != null) {
            signInCompleted();
        } else {
            launchLoginActivity(viewMode == LoginViewMode.PMS);
        }
    }

    /**
     * A result code equal to LOGIN_REQUEST_CODE (101) means the login succeeded. Code 102 opens
     * the picker on the main thread 300 ms later, and any other code leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOGIN_REQUEST_CODE) {
            if (resultCode == LOGIN_REQUEST_CODE) {
                signInCompleted();
            }
            else if (resultCode == 102) {
                // Login needs an associated client to be picked
                new Handler().postDelayed(this::navigateToAssociatedClientsFragment, 300);
            }
        }
    }

    /**
     * Only starts progress; loading(false) is ignored, and progress ends on selection, on error,
     * or in signInCompleted.
     */
    @Override
    public void loading(boolean loading) {
        if(loading) {
            startProgress();
        }
    }

    /**
     * Loads the chosen client's configuration and waits for it. Success with data removes the
     * observer, stores the client id together with the golfer's id and salt, requests the full app
     * context and completes sign-in. A non-loading failure shows an error but leaves the observer
     * attached. A null association shows the same error at once.
     */
    @Override
    public void associatedClientSelected(final AssociatedClientsFragment fragment, final AppContext.ClientAssociation clientAssociation, final AssociatedClientGolfer associatedClientGolfer) {
        if (clientAssociation != null) {
            ApplicationPS.sharedInstance.fetchConfigs(String.valueOf(clientAssociation.clientId), true);
            ApplicationPS.sharedInstance.getConfigMLD().observe(this, resource -> {
                if (resource.data != null && resource.status == Resource.Status.SUCCESS) {
                    ApplicationPS.sharedInstance.getConfigMLD().removeObservers(this);

                    ApplicationPS.sharedInstance.updateClientID(String.valueOf(clientAssociation.clientId), associatedClientGolfer.golferId, associatedClientGolfer.salt);
                    ApplicationPS.sharedInstance.fetchAppContext(AppContext.Request.Type.EVERYTHING);

                    signInCompleted();
                } else if(resource.status != Resource.Status.LOADING && (resource.data == null || resource.status == Resource.Status.ERROR)) {
                    endProgress();
                    Common.showAlertDialog(this, "Error", "Sorry, something went wrong. Please try again later.", "OK", null, null);
                }
            });
        }
        else {
            endProgress();
            Common.showAlertDialog(this, "Error", "Sorry, something went wrong. Please try again later.", "OK", null, null);
        }
    }

    /**
     * Returning false keeps any options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return false;
    }
}
