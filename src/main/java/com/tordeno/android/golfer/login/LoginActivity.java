/*
 * Runs a dialog-styled sign-in screen with three modes: password login, a password-reset request,
 * and rental registration by reservation number and last name. A password login posts the
 * credentials through WebRequest. A successful reply goes to postLogin, which stores the returned
 * ids in SecurePreferences, fetches the app context and then the configs by observing LiveData,
 * and finishes with a result code. Rental registration looks up the reservation with Retrofit and
 * shows PMSGuestFragmentDialog, which calls back into loginWithPMSGuest, and that also ends in
 * postLogin. The flags mShowingForgotPassword and mIsRentalMode are shared state that decide
 * labels, hints and visibility in switchMode, showError and setupBiometricsUI.
 */
package com.tordeno.android.golfer.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricPrompt;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.DialogView;
import com.tordeno.android.golfer.GolferWebView;
import com.tordeno.android.golfer.MemberState;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.Golfer;
import com.tordeno.android.golfer.propertymanagement.PropertyManagementService;
import com.tordeno.android.golfer.propertymanagement.fragments.PMSGuestFragmentDialog;
import com.tordeno.android.golfer.propertymanagement.fragments.PMSGuestFragmentDialogListener;
import com.tordeno.android.golfer.propertymanagement.models.PMSGuest;
import com.tordeno.android.golfer.propertymanagement.models.PMSLookupResponse;
import com.tordeno.android.golfer.propertymanagement.models.PMSSettings;
import com.tordeno.android.util.BiometricCredentialManager;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.SecurePreferences;
import com.tordeno.android.util.WebRequest;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends ProgressDialogActivity implements PMSGuestFragmentDialogListener {
    /**
     * Result codes set in postLogin: DEFAULT when the response carried a valid client id,
     * CLIENT_ASSOCIATION when it did not but the app context returned at least one client
     * association.
     */
    public static final int DEFAULT_LOGIN_SUCCESS = 101;
    public static final int CLIENT_ASSOCIATION_LOGIN_SUCCESS = 102;

    /**
     * Intent extra read in onCreate; a missing extra means false.
     */
    public static final String IS_RENTAL_MODE = "isRentalMode";

    private TextView mDescriptionTextView;
    private EditTextField mUsernameEditText;
    /**
     * Holds the password in login mode, the email address in reset mode and the last name in
     * rental mode.
     */
    private EditTextField mBottomEditText;
    private TextView mForgotPasswordTextView;
    private ConstraintLayout mSwitchConstraintLayout;
    private TextView mSwitcherTextView;
    private SwitchCompat mSwitcherSwitch;
    private TextView mLoginWithBiometricsTextView;
    private TextView mErrorTextView;
    private Button mLoginButton;
    private TextView mPolicyTextView;
    private BiometricCredentialManager biometricCredentialManager;

    /**
     * Set only in rental mode. Its integration value is sent to the reservation lookup and the
     * guest dialog, and any non-null value hides the biometric controls.
     */
    private PMSSettings rentalSettings = null;
    private boolean mIsRentalMode;
    /**
     * Decides whether the primary button submits a reset or logs in, and whether back and cancel
     * return to login or close the screen.
     */
    private boolean mShowingForgotPassword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setTheme(R.style.AppTheme_Dialog);

        overridePendingTransition(R.anim.slide_up_anim, R.anim.no_change_anim);
        biometricCredentialManager = new BiometricCredentialManager(this);
        // A touch outside the dialog window does not close it, so leaving goes through cancel or
        // back.
        setFinishOnTouchOutside(false);
        // Both rental fields are set before setupUI because setupUI branches on them.
        mIsRentalMode = getIntent().getBooleanExtra(IS_RENTAL_MODE, false);
        if (mIsRentalMode) {
            rentalSettings = ApplicationPS.getInstance().getPMSSettings();
        }

        setupUI();
    }

    @Override
    public void onBackPressed() {
        // In reset mode, back returns to the login form instead of closing the activity.
        if (mShowingForgotPassword) {
            switchMode(false);
        } else {
            super.onBackPressed();
        }
    }

    private void setupUI() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Scales the current window width by 0.8, so a width of 1000 px becomes 800 px; the height
        // is unchanged.
        getWindow().setLayout((int) (params.width * 0.8), params.height);
        params.dimAmount = 0.8f;

        ImageView logoImageView = findViewById(R.id.login_logo);

        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // users of the same background.
        logoImageView.getBackground().mutate().setTint(ApplicationPS.sharedInstance.getLoginColor());
        // Looks up a drawable named login_logo at runtime. A result of 0 means none exists, and
        // the layout's own image stays.
        int drawableId = getResources().getIdentifier(
                "login_logo",
                "drawable",
                getPackageName());
        if (drawableId != 0) {
            logoImageView.setImageResource(drawableId);
        }
        mDescriptionTextView = findViewById(R.id.login_description_textview);
        mDescriptionTextView.setVisibility(View.GONE);

        mUsernameEditText = findViewById(R.id.login_username_edittext);
        mUsernameEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mUsernameEditText.setTextSize(ApplicationPS.sharedInstance.getLoginBodyTextSize());

        mBottomEditText = findViewById(R.id.login_bottom_edittext);
        mBottomEditText.setHint("Password");
        // The visible-password type keeps the keyboard from offering suggestions. Outside rental
        // mode the next step masks the text with a transformation, and in rental mode
        // setupRentalUI later switches the field to plain text.
        mBottomEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        if (!mIsRentalMode) {
            mBottomEditText.setTransformationMethod(new PasswordTransformationMethod());
        }
        mBottomEditText.setTextSize(ApplicationPS.sharedInstance.getLoginBodyTextSize());

        mForgotPasswordTextView = findViewById(R.id.login_forgot_password_textview);
        mSwitchConstraintLayout = findViewById(R.id.login_switch_constraintlayout);

        mSwitcherTextView = findViewById(R.id.login_switch_textview);
        mSwitcherTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));

        mSwitcherTextView.setTextSize(14f);
        mSwitcherTextView.setTextColor(ApplicationPS.sharedInstance.getLoginColor());

        mSwitcherSwitch = findViewById(R.id.login_switch_switchcompat);

        // define colors for checked and un-checked states
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] trackColorList = new int[]{
                // track color
                ApplicationPS.sharedInstance.getMenuSectionColor(),
                Color.LTGRAY
        };
        int[] thumbColorList = new int[]{
                // thumb color
                ApplicationPS.sharedInstance.getMenuSectionFontColor(),
                Color.GRAY
        };
        // tint the track
        DrawableCompat.setTintList(mSwitcherSwitch.getTrackDrawable(), new ColorStateList(states, trackColorList));
        // tint the thumb
        DrawableCompat.setTintList(mSwitcherSwitch.getThumbDrawable(), new ColorStateList(states, thumbColorList));


        mLoginWithBiometricsTextView = findViewById(R.id.login_biometrics_button);
        mLoginWithBiometricsTextView.setOnClickListener(this::onBiometricLoginClicked);

        mErrorTextView = findViewById(R.id.login_error_textview);
        mErrorTextView.setVisibility(View.GONE);

        mLoginButton = findViewById(R.id.login_button);
        mLoginButton.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getLoginColor(), PorterDuff.Mode.SRC);
        // mShowingForgotPassword is still false at this point, so the label is always "Login"
        // here.
        mLoginButton.setText(mShowingForgotPassword ? "Submit" : "Login");
        mLoginButton.setTextSize(ApplicationPS.sharedInstance.getLoginTextSize());

        TextView cancelButton = findViewById(R.id.login_cancel_button);
        cancelButton.setTextColor(ApplicationPS.sharedInstance.getLoginCancelColor());

        mPolicyTextView = findViewById(R.id.login_privacy_policy);
        // Fills the privacy text's placeholder with "register" in rental mode and "login"
        // otherwise.
        mPolicyTextView.setText(String.format(getString(R.string.privacy_policy_text), mIsRentalMode ? "register" : "login"));

        // The rental layout needs both the mode flag and settings loaded from ApplicationPS.
        if (rentalSettings != null && mIsRentalMode) {
            setupRentalUI();
        }

        setupBiometricsUI();
    }

    private void setupRentalUI() {
        mUsernameEditText.setHint("Reservation Number");
        mBottomEditText.setHint("Last Name");
        mBottomEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        mForgotPasswordTextView.setVisibility(View.GONE);
        mLoginButton.setText("Register");
        // The button is disabled before validation. showError re-enables it and restores the
        // "Register" label when a field is empty.
        mLoginButton.setOnClickListener((view) -> {
            disableLoginButton(true);
            mLoginButton.setText("Registering...");
            String reservationNumber = mUsernameEditText.getText().toString();
            if (!Common.isStringValid(reservationNumber)) {
                showError("Please enter a reservation number");
                return;
            }

            String lastName = mBottomEditText.getText().toString();
            if (!Common.isStringValid(lastName)) {
                showError("Please enter a last name.");
                return;
            }

            PropertyManagementService pmsService = Common.getRetrofit().create(PropertyManagementService.class);
            // The lookup runs asynchronously with enqueue, and the activity's views are updated
            // from its callbacks.
            pmsService.lookUpReservation(Common.getClientID(this), this.rentalSettings.integration, reservationNumber, lastName).enqueue(new Callback<PMSLookupResponse>() {
                @Override
                public void onResponse(Call<PMSLookupResponse> call, Response<PMSLookupResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // A successful HTTP reply can still carry an error message, which is shown
                        // instead of the guest dialog.
                        if (Common.isStringValid(response.body().getErrorMessage())) {
                            showError(response.body().getErrorMessage());
                        } else {
                            // Passes this activity, which implements the dialog's listener, so a
                            // chosen guest comes back through loginWithPMSGuest.
                            PMSGuestFragmentDialog.newInstance(LoginActivity.this, LoginActivity.this.rentalSettings.integration, response.body()).show(getSupportFragmentManager(), "");
                            mLoginButton.setText("Register");
                            disableLoginButton(false);
                        }
                    } else {
                        showError(getString(R.string.pms_lookup_error_message));
                    }
                }

                @Override
                public void onFailure(Call<PMSLookupResponse> call, Throwable t) {
                    showError(getString(R.string.api_default_error_message));
                }
            });
        });
    }

    private void setupBiometricsUI() {
        // Hides the switch and the biometric button when the device lacks support or rental
        // settings exist. Otherwise the biometric button shows only in login mode, and the switch
        // keeps its layout visibility.
        if (!biometricCredentialManager.deviceSupportsBiometrics() || rentalSettings != null) {
            mSwitchConstraintLayout.setVisibility(View.GONE);
            mLoginWithBiometricsTextView.setVisibility(View.GONE);
        } else {
            mLoginWithBiometricsTextView.setVisibility(mShowingForgotPassword ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Clearing the bottom field keeps a typed password from being carried into the email field,
     * and the reverse.
     */
    private void switchMode(boolean showingForgotPassword) {
            disableLoginButton(false);
        mShowingForgotPassword = showingForgotPassword;
            mBottomEditText.setText("");
        mErrorTextView.setVisibility(View.GONE);
        mLoginButton.setText(mShowingForgotPassword ? "Submit" : "Login");

        if (mShowingForgotPassword) {
            mDescriptionTextView.setVisibility(View.VISIBLE);
            mForgotPasswordTextView.setVisibility(View.GONE);
            mBottomEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            // Removing the transformation lets the email address be read as typed.
            mBottomEditText.setTransformationMethod(null);
            mBottomEditText.setHint("Email address");
        } else {
            mDescriptionTextView.setVisibility(View.GONE);
            mForgotPasswordTextView.setVisibility(View.VISIBLE);
            mBottomEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mBottomEditText.setTransformationMethod(new PasswordTransformationMethod());
            mBottomEditText.setHint("Password");
        }

        setupBiometricsUI();
    }

    private void onLoginCancelClicked() {
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, resultIntent);
        finish();
    }

    /**
     * A disabled button is dimmed to 0.7 alpha as well as made unclickable.
     */
    private void disableLoginButton(boolean disable) {
        mLoginButton.setAlpha(disable ? 0.7f : 1.0f);
        mLoginButton.setEnabled(!disable);
    }

    /**
     * Sends the credential's username as "email". When fromBiometric is true, a rejected login
     * also removes the stored credential.
     */
    private void login(BiometricCredentialManager.Credential credential, Boolean fromBiometric) {
        JSONObject dict = new JSONObject();
        try {
            dict.put("email", credential.username);
            dict.put("password", credential.password);
            dict.put("course_id", ApplicationPS.getInstance().getStringJ("PacesetterCourseID", R.string.course_id));
            dict.put("client_id", Common.getClientID(this));

            WebRequest wr = new WebRequest(this, getString(R.string.api_base_url)) {
                @Override
                public void onPostExecute(String result) {
                    // An empty reply is treated as rejected credentials. For a biometric attempt
                    // the saved credential is deleted, so the next biometric tap shows the
                    // first-time dialog.
                    if (result.isEmpty()) {
                        showError("Invalid credentials. Please adjust your username and/or password.");
                        if (fromBiometric) {
                            biometricCredentialManager.deleteSavedCredential();
                        }
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            postLogin(jsonObject, fromBiometric, credential);
                        } catch (Exception ex) {
                            showError("Please check your internet connection and try again.");
                            Log.d("login", ex.toString());
                        }
                    }
                }
            };

            // Arguments are the endpoint path, a flag, the HTTP method and the JSON body.
            wr.execute(new String[]{"golfers/login", "false", "post", dict.toString()});


        } catch (Exception e) {
            // Failures while building the request are only logged; no error text is shown.
            Log.e("LoginActivity", e.getMessage());
        }
    }

    /**
     * Sends the bottom field as the email address and the top field as the username. Unlike login,
     * the client id comes from the PacesetterClientID setting.
     */
    private void submitPasswordReset() {
        JSONObject dict = new JSONObject();
        try {
            dict.put("email", mBottomEditText.getText().toString());
            dict.put("username", mUsernameEditText.getText().toString());
            dict.put("client_id", ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id));

            WebRequest wr = new WebRequest(this, getString(R.string.api_base_url)) {
                @Override
                public void onPostExecute(String result) {
                    // The confirmation dialog opens whatever the reply contains, and its OK button
                    // returns the form to login mode.
                    DialogView dialogView = DialogView.newInstance(getString(R.string.login_request_received), getString(R.string.login_reset_password_instructions), getString(R.string.ok), null);
                    dialogView.setOnPositiveButtonClickListener(() -> {
                        dialogView.dismiss();
                        switchMode(false);
                    });
                    dialogView.setPositiveButtonColor(ApplicationPS.sharedInstance.getLoginColor());
                    dialogView.show(getSupportFragmentManager(), "dialog_view");
                }
            };

            wr.execute(new String[]{"golfers/resetpassword", "false", "post", dict.toString()});
        } catch (Exception ex) {
            showError("Please check your internet connection and try again.");
            Log.d("login", ex.toString());
        }
    }

    private void showError(String messageText) {
        disableLoginButton(false);
        mErrorTextView.setVisibility(View.VISIBLE);
        mErrorTextView.setText(messageText);
        // Reset mode takes precedence over rental mode when the label is restored.
        mLoginButton.setText(mShowingForgotPassword ? "Submit" : mIsRentalMode ? "Register" : "Login");
    }

    public void onForgotPasswordClicked(View view) {
        switchMode(!mShowingForgotPassword);
    }

    public void onLoginClicked(View view) {
        disableLoginButton(true);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mUsernameEditText.getWindowToken(), 0);
        inputManager.hideSoftInputFromWindow(mBottomEditText.getWindowToken(), 0);

        // Only an empty field is rejected, so whitespace-only input is sent as typed.
        if (mUsernameEditText.getText().length() <= 0) {
            showError("The username field is required.");
            return;
        }

        if (mBottomEditText.getText().length() <= 0) {
            showError(mShowingForgotPassword ? "The email field is required" : "The password field is required");
            return;
        }

        mErrorTextView.setVisibility(View.GONE);
        mLoginButton.setText(mShowingForgotPassword ? "Submitting..." : " Logging in...");
        if (mShowingForgotPassword) {
            submitPasswordReset();
        } else {
            login(new BiometricCredentialManager.Credential(mUsernameEditText.getText().toString(), mBottomEditText.getText().toString()), false);
        }
    }

    public void onCancelClicked(View view) {
        if (mShowingForgotPassword) {
            switchMode(false);
        } else {
            onLoginCancelClicked();
        }
    }

    public void onBiometricLoginClicked(View view) {
        // A stored credential leads to the biometric prompt. Without one, the alert's OK turns on
        // the save switch and hides the biometric button, so the next password login stores the
        // credential in postLogin.
        if (biometricCredentialManager.credentialExists()) {
            BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);

                    BiometricCredentialManager.Credential credential = biometricCredentialManager.retrieveSavedCredential();
                    login(credential, true);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                }
            };
            biometricCredentialManager.presentBiometricPrompt(this, callback);

        } else {
            Common.showAlertDialog(this, "Next Time", "It looks like this is the first time you are logging in. Please continue with your credentials and we will save them for next time!", "OK", () -> {
                mSwitcherSwitch.setChecked(true);
                mLoginWithBiometricsTextView.setVisibility(View.GONE);
                mUsernameEditText.requestFocus();
            }, null);
        }
    }

    public void onPrivacyPolicyClicked(View view) {
        final int REQ_CODE_PERMISSION = 100;
        // A request is made when any of the listed storage permissions is missing; the policy page
        // opens either way, since the web view keeps its downloads in the app's own cache folder.
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (needsPermission(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, REQ_CODE_PERMISSION);
        }
        String url = ApplicationPS.sharedInstance.getStringJ("PrivacyPolicyUrl", R.string.privacy_policy_url);
        if (url == null || url.length() == 0) {
            url = "https://docs.example/documents/PrivacyPolicy.pdf";
        }
        Intent launch = new Intent(this, GolferWebView.class);
        launch.putExtra("url", url);
        startActivity(launch);
    }

    /**
     * Returns true at the first permission that is not granted; an empty array gives false.
     */
    private static Boolean needsPermission(Context context, String [] permissions) {
        for (String permission: permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * golfer_id is read with getInt and turned into a string, so 42 becomes "42". golfer_id,
     * client_id, salt and group_list are required, and getInt or getString throw JSONException
     * when one is missing. invitationCode and organization_code fall back to "".
     */
    private void postLogin(@NonNull JSONObject responseObject, boolean fromBiometric, @Nullable BiometricCredentialManager.Credential credential) throws JSONException {
        endProgress();
        String golfer_id = Integer.valueOf(responseObject.getInt("golfer_id")).toString();
        String client_id = responseObject.getString("client_id");
        String salt = responseObject.getString("salt");
        String group_list = responseObject.getString("group_list");
        String hid_code = responseObject.optString("invitationCode", "");
        String organization_code = responseObject.optString("organization_code", "");

        // The returned ids are written under fixed keys in this named store.
        SecurePreferences secureStore = new SecurePreferences(this, "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
        secureStore.put("client_id", client_id);
        secureStore.put("golfer_id", golfer_id);
        secureStore.put("salt", salt);
        secureStore.put("group_list", group_list);
        secureStore.put("organization_code", organization_code);
        secureStore.put("hid_invitation_code", hid_code);

        FirebaseAnalytics.getInstance(this).setUserId(golfer_id);

        ApplicationPS.getInstance().logEvent("launches", "");
        ApplicationPS.getInstance().logEvent("downloads", "");
        ApplicationPS.getInstance().setCurrentGolferGroups(group_list);
        ApplicationPS.getInstance().currentOrganizationCode = organization_code;

        MemberState.refresh(this, null);

        // Only non-biometric logins touch the stored credential. A password login saves it when
        // the switch is on, and otherwise deletes it. The guest path passes a null credential, so
        // it also deletes any saved one.
        if (!fromBiometric) {
            if (mSwitcherSwitch.isChecked() && credential != null) {
                biometricCredentialManager.saveCredential(credential);
            } else {
                biometricCredentialManager.deleteSavedCredential();
            }
        }

        ApplicationPS.forceUpdatePushToken();

        // An invalid client id means the golfer has no client yet, so only client associations are
        // requested instead of the full context.
        boolean needsClientAssociation = !Common.isStringValid(client_id);
        ApplicationPS.sharedInstance.fetchAppContext(needsClientAssociation ? AppContext.Request.Type.CLIENT_ASSOCIATIONS : AppContext.Request.Type.EVERYTHING, golfer_id);
        // Both observers are bound to this activity's lifecycle. The config observer is registered
        // only after the app context reports SUCCESS, and any status besides SUCCESS or ERROR is
        // ignored.
        ApplicationPS.sharedInstance.getAppContextResourceMLD().observe(this, (appContextResource -> {
            switch (appContextResource.status) {
                case SUCCESS: {
                    // The flag is true exactly when the response had a valid client id.
                    ApplicationPS.sharedInstance.fetchConfigs(!needsClientAssociation);
                    ApplicationPS.sharedInstance.getConfigMLD().observe(this, (configResource -> {
                        switch (configResource.status) {
                            case SUCCESS: {
                                Intent resultIntent = new Intent();
                                if (needsClientAssociation) {
                                    // A null or empty association list counts as failure and leads
                                    // to the sign-out dialog.
                                    if (appContextResource.data != null && appContextResource.data.clientAssociations != null && !appContextResource.data.clientAssociations.isEmpty()) {
                                        setResult(CLIENT_ASSOCIATION_LOGIN_SUCCESS, resultIntent);
                                    } else {
                                        showSignoutError();
                                        break;
                                    }
                                } else {
                                    setResult(DEFAULT_LOGIN_SUCCESS, resultIntent);
                                }
                                // finish() is skipped in the empty-association case so the
                                // error dialog stays open.
                                finish();
                                break;
                            }
                            case ERROR: {
                                showSignoutError();
                                break;
                            }
                        }
                    }));
                    break;
                }
                case ERROR: {
                    showSignoutError();
                    break;
                }
            }
        }));

    }

    private void showSignoutError() {
        // Pressing OK signs the user out through LauncherFactory.
        Common.showAlertDialog(this, "Error", "Sorry, something went wrong. Please try again later.", "OK", () -> LauncherFactory.signout(this), null);
    }


    @Override
    public void loginWithPMSGuest(PMSGuestFragmentDialog pmsGuestFragmentDialog, PMSGuest guest) {
        // Both ids must be valid before the guest dialog is dismissed. Otherwise it stays open
        // behind the sign-out error.
        if (!Common.isStringValid(guest.getClientID()) || !Common.isStringValid(guest.getGolferID())) {
            showSignoutError();
            return;
        }

        pmsGuestFragmentDialog.dismiss();

        // Builds a Golfer and round-trips it through Gson into a JSONObject so postLogin can parse
        // it by the same keys as a server reply; this relies on Golfer's field names matching
        // those keys. Gson omits null fields by default, so a null salt or group list makes
        // postLogin throw, which leads to the sign-out dialog.
        Golfer golfer = new Golfer();
        golfer.client_id = guest.getClientID();
        golfer.golfer_id = guest.getGolferID();
        golfer.salt = guest.getSalt();
        golfer.group_list = guest.getGroupList();
        golfer.invitationCode = guest.getInvitationCode();
        golfer.organization_code = guest.getOrganizationCode();

        try {
            String golferJSON = new Gson().toJson(golfer);
            JSONObject responseObject = new JSONObject(golferJSON);
            // A null credential with fromBiometric false makes postLogin delete any saved
            // biometric credential.
            postLogin(responseObject, false, null);
        } catch (JSONException e) {
            showSignoutError();
        }
    }
}
