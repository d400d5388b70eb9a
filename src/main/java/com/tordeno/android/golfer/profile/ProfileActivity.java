/*
 * Shows one profile form whose visible and editable fields depend on a ProfileViewMode passed in
 * the launching intent, and saves it through Retrofit calls on ProfileService. onCreate reads the
 * mode, optional header texts and a persisted needsProfileSave flag, builds the form in setupUI,
 * and in edit modes fetches the current profile with loadGolfer to fill it. The Save button goes
 * through onSaveClicked, which validates per mode and then either sends the full profile with
 * saveGolfer (updating an existing member or creating a new one) or only the directory flags with
 * saveDirectorySettings. mNeedsProfileSave, mIsPasswordChanged and the password placeholder are
 * shared state that ties loading, validation and saving together. Successful saves refresh
 * MemberState before finishing or moving to the home screen.
 */
package com.tordeno.android.golfer.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.MemberState;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.WelcomeActivity;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.SecurePreferences;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.ProgressDialogActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends ProgressDialogActivity for startProgress/endProgress, which bracket the network calls
 * here; the callbacks end the progress before showing a toast, an alert or the next screen.
 */
public class ProfileActivity extends ProgressDialogActivity {
    /**
     * Text put in the password field after loading in most edit modes, so the field looks filled;
     * saveGolfer sends updatedPassword only when the field no longer equals this text or the mode
     * forces a change.
     */
    private static final String PASSWORD_PLACEHOLDER = "passwordplaceholder";
    private static final String TAG = "ProfileActivity";
    private ProfileViewMode mViewMode;
    /**
     * Intent extra holding the ProfileViewMode as a Serializable; onCreate reads it, and setupUI,
     * loading, validation and saving all branch on it.
     */
    public static final String PROFILE_VIEW_MODE_KEY = "profile_view_mode_key";
    /**
     * Set in onCreate when secure preferences hold needsProfileSave as "true"; while set, back and
     * Cancel are disabled and loaded name and email are blanked so the user must enter them.
     * Cleared in memory and persisted as "false" after a successful save.
     */
    private boolean mNeedsProfileSave = false;
    /**
     * Becomes true the first time the user edits the focused password field; onSaveClicked uses it
     * so PROFILE_UPDATE and CHANGE_PASSWORD only validate a password the user actually touched.
     */
    private boolean mIsPasswordChanged = false;
    private String mTopTitle;
    private String mTopLabel;
    private String mDescriptionLabel;

    /**
     * Optional header texts used only by DIRECTORY_SETTINGS_DETAILS; when missing or rejected by
     * Common.isStringValid, string resources are shown instead.
     */
    public static final String PROFILE_VIEW_TITLE = "profile_view_title";
    public static final String PROFILE_VIEW_TOP_LABEL = "profile_view_top_label";
    public static final String PROFILE_VIEW_DESCRIPTION_LABEL = "profile_view_description_label";

    private RelativeLayout mTopContainer;
    private PSButton mCancelButton;
    private TextView mTitle;
    private PSButton mSaveButton;
    private LinearLayout mNameContainer;
    private TextView mFirstNameHeader;
    private EditTextField mFirstNameEditText;
    private TextView mLastNameHeader;
    private EditTextField mLastNameEditText;
    private TextView mEmailHeader;
    private EditTextField mEmailEditText;
    private TextView mPasswordHeader;
    private EditTextField mPasswordEditText;
    private EditTextField mConfirmPasswordEditText;
    private TextView mMobileHeader;
    private EditTextField mMobileEditText;
    private TextView mPreferencesHeader;
    private Switch mPreferenceDirectorySwitch;
    private Switch mPreferenceEmailSwitch;
    private Switch mPreferenceMobileSwitch;
    private TextView mDescription;
    private TextView mTopText;

    /**
     * Created with the authenticated Retrofit in onCreate; saveGolfer replaces it with an
     * unauthenticated instance when creating a member, so later calls on this field use that
     * instance.
     */
    private ProfileService mProfileService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Init the profile service
        mProfileService = Common.getRetrofit(this).create(ProfileService.class);

        // Read before setupUI, which needs the mode to decide which fields to show, hide or
        // disable.
        mViewMode = (ProfileViewMode) getIntent().getSerializableExtra(PROFILE_VIEW_MODE_KEY);
        mTopTitle = getIntent().getStringExtra(PROFILE_VIEW_TITLE);
        mTopLabel = getIntent().getStringExtra(PROFILE_VIEW_TOP_LABEL);
        mDescriptionLabel = getIntent().getStringExtra(PROFILE_VIEW_DESCRIPTION_LABEL);

        // The persisted flag is a string; only "true" in any letter case sets mNeedsProfileSave,
        // and a missing value leaves it false.
        SecurePreferences preferences = new SecurePreferences(this, "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
        String needsSave = preferences.getString("needsProfileSave");
        if (needsSave != null && needsSave.equalsIgnoreCase("true")) {
            mNeedsProfileSave = true;

            // Alert user that they need to save profile to proceed
            String msgs = ApplicationPS.getInstance().getStringJ("PacesetterShareclubEncourage", R.string.stc_encourage);
            String[] parts;
            if (msgs != null) {
                parts = (msgs.split("\\*"));
            } else {
                String msg1 = "Almost there!";
                String msg2 = "To access the club, the following fields are required.";
                parts = new String[]{msg1, msg2};
            }

            Common.showAlertDialog(ProfileActivity.this, parts[0], parts[1], getString(R.string.ok), null, null);
        }

        // Set up the UI
        setupUI();

        // Loading happens only in edit modes and after setupUI, since loadGolfer writes into the
        // views bound there; other modes start with an unfilled form.
        if (mViewMode.isEditMode()) {
            // Load the golfer
            loadGolfer();
            ApplicationPS.forceUpdatePushToken();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen as "Profile" to Firebase Analytics on every resume, including
        // returns from other screens.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Profile", null);
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed while a profile save is pending or a password change is forced, so the
        // user cannot leave without saving; in other modes it behaves normally.
        if (!mNeedsProfileSave && mViewMode != ProfileViewMode.FORCE_CHANGE_PASSWORD) {
            super.onBackPressed();
        }
    }

    /**
     * Binds every view, applies the shared menu colours and custom font, then calls one per-mode
     * setup method; those run last so their hiding and disabling override the general defaults set
     * here.
     */
    private void setupUI() {
        mTopContainer = findViewById(R.id.profile_top_container);
        mTopContainer.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        mCancelButton = findViewById(R.id.profile_cancel_button);
        mCancelButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        // Same conditions as onBackPressed, so hiding Cancel closes the other way out of the
        // screen.
        if (mNeedsProfileSave || mViewMode == ProfileViewMode.FORCE_CHANGE_PASSWORD) {
            mCancelButton.setVisibility(View.GONE);
        }

        mTitle = findViewById(R.id.profile_top_title);
        mTitle.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        // The title is hidden by default; only setupDirectorySettingsDetailsViews shows it again.
        mTitle.setVisibility(View.GONE);

        mSaveButton = findViewById(R.id.profile_save_button);
        mSaveButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());

        mNameContainer = findViewById(R.id.profile_name_container);

        mFirstNameHeader = findViewById(R.id.profile_first_name_header);
        mFirstNameEditText = findViewById(R.id.profile_first_name_edittext);
        mFirstNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        mLastNameHeader = findViewById(R.id.profile_last_name_header);
        mLastNameEditText = findViewById(R.id.profile_last_name_edittext);
        mLastNameEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        mEmailHeader = findViewById(R.id.profile_email_header);
        mEmailEditText = findViewById(R.id.profile_email_edittext);

        mPasswordHeader = findViewById(R.id.profile_password_header);
        mPasswordEditText = findViewById(R.id.profile_password_edittext);
        mPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());

        // Track whether the user edited the password
        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Programmatic setText, such as the placeholder from loadGolfer, happens while the
                // field is unfocused and is ignored; the first focused edit sets the flag and
                // removes the watcher, since the flag never goes back to false.
                if (mPasswordEditText.hasFocus()) {
                    mIsPasswordChanged = true;
                    mPasswordEditText.removeTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mConfirmPasswordEditText = findViewById(R.id.profile_confirm_password_edittext);
        mConfirmPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());

        mMobileHeader = findViewById(R.id.profile_mobile_header);
        mMobileEditText = findViewById(R.id.profile_mobile_edittext);

        mPreferencesHeader = findViewById(R.id.profile_preference_header);
        mPreferenceDirectorySwitch = findViewById(R.id.profile_preference_directory_switch);
        mPreferenceEmailSwitch = findViewById(R.id.profile_preference_email_switch);
        mPreferenceMobileSwitch = findViewById(R.id.profile_preference_mobile_switch);
        // In the two directory modes the preference views keep their layout visibility; elsewhere
        // the PacesetterDirectoryOptionsEnabled setting shows or hides them, and several mode
        // methods below hide them again regardless.
        if (mViewMode != ProfileViewMode.DIRECTORY_SETTING &&
                mViewMode != ProfileViewMode.DIRECTORY_SETTINGS_DETAILS) {
            boolean directoryEnabled = ApplicationPS.getInstance().getBool("PacesetterDirectoryOptionsEnabled");
            mPreferencesHeader.setVisibility(directoryEnabled ? View.VISIBLE : View.GONE);
            mPreferenceDirectorySwitch.setVisibility(directoryEnabled ? View.VISIBLE : View.GONE);
            mPreferenceEmailSwitch.setVisibility(directoryEnabled ? View.VISIBLE : View.GONE);
            mPreferenceMobileSwitch.setVisibility(directoryEnabled ? View.VISIBLE : View.GONE);
        }

        // Email and mobile sharing depend on being in the directory: turning the directory switch
        // off unchecks and disables both, turning it on enables and checks both. The listener also
        // fires when code calls setChecked and the state changes, which loadGolfer takes into
        // account.
        mPreferenceDirectorySwitch.setOnCheckedChangeListener((v, isChecked) -> {
            mPreferenceEmailSwitch.setEnabled(isChecked);
            mPreferenceMobileSwitch.setEnabled(isChecked);
            if (!isChecked) {
                mPreferenceEmailSwitch.setChecked(false);
                mPreferenceMobileSwitch.setChecked(false);
            } else {
                mPreferenceEmailSwitch.setChecked(true);
                mPreferenceMobileSwitch.setChecked(true);
            }
        });

        mDescription = findViewById(R.id.profile_description_text);
        mTopText = findViewById(R.id.profile_top_text);

        // Handle fonts
        Typeface typeface = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);
        // Without a custom font the views keep their layout typefaces.
        if (typeface != null) {
            mCancelButton.setTypeface(typeface);
            mTitle.setTypeface(typeface);
            mSaveButton.setTypeface(typeface);
            mFirstNameHeader.setTypeface(typeface);
            mFirstNameEditText.setTypeface(typeface);
            mLastNameHeader.setTypeface(typeface);
            mLastNameEditText.setTypeface(typeface);
            mEmailHeader.setTypeface(typeface);
            mEmailEditText.setTypeface(typeface);
            mPasswordHeader.setTypeface(typeface);
            mPasswordEditText.setTypeface(typeface);
            mConfirmPasswordEditText.setTypeface(typeface);
            mMobileHeader.setTypeface(typeface);
            mMobileEditText.setTypeface(typeface);
            mPreferencesHeader.setTypeface(typeface);
            mPreferenceDirectorySwitch.setTypeface(typeface);
            mPreferenceEmailSwitch.setTypeface(typeface);
            mPreferenceMobileSwitch.setTypeface(typeface);
            mDescription.setTypeface(typeface);
            mTopText.setTypeface(typeface);
        }

        // A mode not listed here gets no extra setup and shows the form as configured above.
        if (mViewMode == ProfileViewMode.PROFILE_UPDATE) {
            setupProfileUpdateViews();
        } else if (mViewMode == ProfileViewMode.CHANGE_PASSWORD) {
            setupChangePasswordViews();
        } else if (mViewMode == ProfileViewMode.FORCE_CHANGE_PASSWORD) {
            setupForceChangePasswordViews();
        } else if (mViewMode == ProfileViewMode.DIRECTORY_SETTING) {
            setupDirectorySettingsViews();
        } else if (mViewMode == ProfileViewMode.CREATE_ACCOUNT) {
            setupCreateAccountViews();
        } else if (mViewMode == ProfileViewMode.SHARE_CLUB_LOGIN) {
            setupShareClubLoginViews();
        } else if (mViewMode == ProfileViewMode.DIRECTORY_SETTINGS_DETAILS) {
            setupDirectorySettingsDetailsViews();
        }
    }

    private void setupProfileUpdateViews() {
        // User can edit everything but they must enter their confirm password

        mMobileHeader.setVisibility(View.GONE);
        mMobileEditText.setVisibility(View.GONE);

        mPreferencesHeader.setVisibility(View.GONE);
        mPreferenceDirectorySwitch.setVisibility(View.GONE);
        mPreferenceEmailSwitch.setVisibility(View.GONE);
        mPreferenceMobileSwitch.setVisibility(View.GONE);

        mDescription.setVisibility(View.GONE);

        // The confirm field is shown, but onSaveClicked only checks length and match once
        // mIsPasswordChanged is set; an untouched placeholder passes without checks.
        mConfirmPasswordEditText.setVisibility(View.VISIBLE);

        mTopText.setVisibility(View.GONE);
    }

    /**
     * Disables rather than hides the other fields so loaded values stay visible; the switches are
     * made non-clickable, so touches cannot toggle them.
     */
    private void setupChangePasswordViews() {
        // User can only edit password; they must enter their confirm password

        mFirstNameEditText.setEnabled(false);
        mLastNameEditText.setEnabled(false);
        mEmailEditText.setEnabled(false);
        mMobileEditText.setEnabled(false);
        mPreferenceDirectorySwitch.setClickable(false);
        mPreferenceEmailSwitch.setClickable(false);
        mPreferenceMobileSwitch.setClickable(false);

        mDescription.setVisibility(View.GONE);

        mConfirmPasswordEditText.setVisibility(View.VISIBLE);

        mTopText.setVisibility(View.GONE);
    }

    private void setupForceChangePasswordViews() {
        // User can only edit password
        mNameContainer.setVisibility(View.GONE);
        mEmailHeader.setVisibility(View.GONE);
        mEmailEditText.setVisibility(View.GONE);

        mMobileHeader.setVisibility(View.GONE);
        mMobileEditText.setVisibility(View.GONE);

        mPreferencesHeader.setVisibility(View.GONE);
        mPreferenceDirectorySwitch.setVisibility(View.GONE);
        mPreferenceEmailSwitch.setVisibility(View.GONE);
        mPreferenceMobileSwitch.setVisibility(View.GONE);

        mDescription.setVisibility(View.GONE);

        mConfirmPasswordEditText.setVisibility(View.VISIBLE);

        mTopText.setVisibility(View.GONE);
    }

    private void setupDirectorySettingsViews() {
        // User can only change directory preferences
        mNameContainer.setVisibility(View.GONE);
        mPasswordHeader.setVisibility(View.GONE);
        mPasswordEditText.setVisibility(View.GONE);
        mEmailEditText.setEnabled(false);
        mMobileEditText.setEnabled(false);
        mDescription.setText(getString(R.string.profile_preference_desc));

        mTopText.setVisibility(View.GONE);
    }

    private void setupCreateAccountViews() {
        // User has to enter everything, including confirm password
        mMobileHeader.setVisibility(View.GONE);
        mMobileEditText.setVisibility(View.GONE);

        mPreferencesHeader.setVisibility(View.GONE);
        mPreferenceDirectorySwitch.setVisibility(View.GONE);
        mPreferenceEmailSwitch.setVisibility(View.GONE);
        mPreferenceMobileSwitch.setVisibility(View.GONE);

        mDescription.setVisibility(View.GONE);

        mTopText.setVisibility(View.GONE);
    }

    private void setupShareClubLoginViews() {
        // User needs to enter their name/password; also confirm password
        mCancelButton.setVisibility(View.GONE);

        mMobileHeader.setVisibility(View.GONE);
        mMobileEditText.setVisibility(View.GONE);

        mPreferencesHeader.setVisibility(View.GONE);
        mPreferenceDirectorySwitch.setVisibility(View.GONE);
        mPreferenceEmailSwitch.setVisibility(View.GONE);
        mPreferenceMobileSwitch.setVisibility(View.GONE);

        mDescription.setVisibility(View.GONE);

        mConfirmPasswordEditText.setVisibility(View.VISIBLE);

        mTopText.setVisibility(View.GONE);
    }

    private void setupDirectorySettingsDetailsViews() {
        // Show the top header + top text
        mNameContainer.setVisibility(View.GONE);
        mPasswordHeader.setVisibility(View.GONE);
        mPasswordEditText.setVisibility(View.GONE);
        mEmailHeader.setVisibility(View.GONE);
        mEmailEditText.setVisibility(View.GONE);
        mMobileHeader.setVisibility(View.GONE);
        mMobileEditText.setVisibility(View.GONE);

        mTitle.setVisibility(View.VISIBLE);
        if (Common.isStringValid(mTopTitle)) {
            mTitle.setText(mTopTitle);
        } else {
            mTitle.setText(R.string.profile_directory_settings_title);
        }

        if (Common.isStringValid(mTopLabel)) {
            mTopText.setText(mTopLabel);
        } else {
            mTopText.setText(getString(R.string.profile_directory_settings_top));
        }

        if (Common.isStringValid(mDescriptionLabel)) {
            mDescription.setText(mDescriptionLabel);
        } else {
            mDescription.setText(getString(R.string.profile_directory_settings_desc));
        }
    }

    /**
     * Fetches the profile for Common.getMemberID and fills the form from Retrofit's callback; the
     * group list, organization code and invitation code from the reply are also stored in secure
     * preferences.
     */
    private void loadGolfer() {
        startProgress("Loading...");
        final ProfileActivity thisActivity = this;

        mProfileService.getProfileInfo(Common.getMemberID(this)).enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(Call<ProfileInfo> call, Response<ProfileInfo> response) {
                endProgress();
                ProfileInfo profileInfo = response.body();
                // A null body, for example from a non-2xx reply, is handled as a failure with a
                // toast.
                if (profileInfo != null) {
                    // Save info for later use
                    SecurePreferences preferences = new SecurePreferences(thisActivity, "secure-preferences",
                            "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
                    preferences.put("group_list", profileInfo.groupList);
                    preferences.put("organization_code", profileInfo.organizationCode);
                    preferences.put("hid_invitation_code", profileInfo.invitationCode);

                    // The directory switch is set first because its listener checks both sharing
                    // switches; the next lines then overwrite them with the server values.
                    // Example: inDirectory true, shareEmail false, sharePhone true gives directory
                    // on, email off, mobile on, with both sharing switches enabled.
                    mPreferenceDirectorySwitch.setChecked(profileInfo.inDirectory);
                    mPreferenceEmailSwitch.setChecked(profileInfo.inDirectory && profileInfo.directoryShareEmail);
                    mPreferenceMobileSwitch.setChecked(profileInfo.inDirectory && profileInfo.directorySharePhone);
                    mPreferenceEmailSwitch.setEnabled(profileInfo.inDirectory);
                    mPreferenceMobileSwitch.setEnabled(profileInfo.inDirectory);

                    // With a save pending, the name and email fields are cleared so the user has
                    // to enter them, even though the server returned them.
                    if (!mNeedsProfileSave) {
                        mFirstNameEditText.setText(profileInfo.firstName);
                        mLastNameEditText.setText(profileInfo.lastName);
                        mEmailEditText.setText(profileInfo.email);
                    } else {
                        mFirstNameEditText.setText("");
                        mLastNameEditText.setText("");
                        mEmailEditText.setText("");
                    }

                    // In the forced-change and share-club modes the password field stays empty so
                    // the user must type a new one; elsewhere the placeholder marks it as
                    // unchanged.
                    if (mViewMode != ProfileViewMode.FORCE_CHANGE_PASSWORD &&
                            mViewMode != ProfileViewMode.SHARE_CLUB_LOGIN) {
                        mPasswordEditText.setText(PASSWORD_PLACEHOLDER);
                    }

                    // The phone is shown only when present, normalised for display by formatPhone.
                    if (profileInfo.phone != null) {
                        String phone = formatPhone(profileInfo.phone);
                        mMobileEditText.setText(phone);
                    }
                } else {
                    endProgress();
                    Log.e(TAG, "Failure fetching profile data");
                    Toast.makeText(thisActivity, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ProfileInfo> call, Throwable t) {
                endProgress();
                Log.e(TAG, "Failure fetching profile data", t);
                Toast.makeText(thisActivity, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a ProfileInfo from the form and either updates the current member in edit modes or
     * creates a new one; it is reached from onSaveClicked after validation. Exceptions thrown
     * while building or sending are only logged, with no message to the user.
     */
    public void saveGolfer() {
        ProfileInfo profileInfo = null;
        try {
            profileInfo = new ProfileInfo();
            profileInfo.clientId = getString(R.string.client_id);
            profileInfo.firstName = mFirstNameEditText.getText().toString();
            profileInfo.lastName = mLastNameEditText.getText().toString();
            profileInfo.email = mEmailEditText.getText().toString();
            profileInfo.phone = mMobileEditText.getText().toString();
            profileInfo.inDirectory = mPreferenceDirectorySwitch.isChecked();
            profileInfo.directoryShareEmail = mPreferenceEmailSwitch.isChecked();
            profileInfo.directorySharePhone = mPreferenceMobileSwitch.isChecked();
            // deviceTypeId and handicap are sent with these fixed values, whatever the form shows.
            profileInfo.deviceTypeId = 2;
            profileInfo.handicap = 18;
            profileInfo.needsProfileSave = mNeedsProfileSave;

            // Add updated password if needed
            if (mViewMode == ProfileViewMode.FORCE_CHANGE_PASSWORD ||
                    !mPasswordEditText.getText().toString().equals(PASSWORD_PLACEHOLDER)) {
                profileInfo.updatedPassword = mPasswordEditText.getText().toString();
            }

            // Set the device token
            String registrationToken = getRegistrationID();
            // getRegistrationID returns "" when no id is stored; then deviceIdentifier is left
            // unset.
            if (!registrationToken.equals("")) {
                profileInfo.deviceIdentifier = registrationToken;
            }

            Log.d(TAG, profileInfo.toString());

            startProgress("Saving...");

            final ProfileActivity self = this;

            // Edit modes update the member by ID through the authenticated service; other modes
            // create a new member.
            if (mViewMode.isEditMode()) {
                mProfileService.saveProfileInfo(Common.getMemberID(this), profileInfo).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                        // Anything other than a body whose status is "error" (in any letter case)
                        // counts as success, including a missing body; an error status shows the
                        // server's message in an alert.
                        if (response == null || response.body() == null || response.body().status == null || !response.body().status.equalsIgnoreCase("error")) {
                            // Refresh member state
                            // Clear any stored fingerprint response
                            MemberState.refresh(self, () -> {
                                handleSaveProfileInfoResponse(response);
                                endProgress();
                                SecurePreferences preferences = new SecurePreferences(ProfileActivity.this, "secure-preferences",
                                        "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
                                if (mNeedsProfileSave) {
                                    preferences.put("needsProfileSave", "false");
                                    mNeedsProfileSave = false;
                                }

                                if (preferences.containsKey("fingerprint_response")) {
                                    preferences.removeValue("fingerprint_response");
                                }

                            });
                        } else {
                            endProgress();
                            Common.showAlertDialog(ProfileActivity.this, "Error", response.body().message, "OK", null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        endProgress();
                        Log.e(TAG, "Failure saving profile", t);
                        Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    }
                });
            } else {

                // Creating a member uses the Retrofit instance without authentication, and it
                // replaces mProfileService for the rest of this activity.
                mProfileService = Common.getRetrofitNoAuth(this).create(ProfileService.class);

                mProfileService.createMember(profileInfo).enqueue(new Callback<ProfileSaveResponse>() {
                    @Override
                    public void onResponse(Call<ProfileSaveResponse> call, Response<ProfileSaveResponse> response) {
                        // Three outcomes: a missing body on any code but 409 is a plain failure; a
                        // 409, a missing status or any status other than "error" goes to
                        // handleCreateMemberResponse; an "error" status shows the server message.
                        // Example: code 500 with no body gives the toast, code 409 with no body
                        // gives the duplicate-email path.
                        if (response != null && response.code() != 409 && response.body() == null) {
                            endProgress();
                            Log.e(TAG, "Failure saving profile, code " + response.code());
                            Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                        } else if (response == null || response.body() == null || response.body().status == null || !response.body().status.equalsIgnoreCase("error")) {
                            handleCreateMemberResponse(response);
                            endProgress();
                            // Unlike the edit path, the pending-save flag is cleared right after
                            // the response is handled, without waiting for a MemberState refresh.
                            if (mNeedsProfileSave) {
                                SecurePreferences preferences = new SecurePreferences(ProfileActivity.this, "secure-preferences",
                                        "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
                                preferences.put("needsProfileSave", "false");
                                mNeedsProfileSave = false;
                            }
                        } else {
                            endProgress();
                            Common.showAlertDialog(ProfileActivity.this, "Error", response.body().message, "OK", null, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileSaveResponse> call, Throwable t) {
                        endProgress();
                        Log.e(TAG, "Failure saving profile", t);
                        Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    }
                });
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Sends only the three switch states to the directory settings endpoint, through a freshly
     * created authenticated service rather than mProfileService. On success it refreshes
     * MemberState and then closes this screen.
     */
    private void saveDirectorySettings() {
        DirectorySettings dirSettings = new DirectorySettings();
        dirSettings.InDirectory = mPreferenceDirectorySwitch.isChecked();
        dirSettings.shareEmail = mPreferenceEmailSwitch.isChecked();
        dirSettings.sharePhone = mPreferenceMobileSwitch.isChecked();
        startProgress("Saving your settings...");
        Common.getRetrofit(this).create(ProfileService.class).saveDirectorySettings(Common.getMemberID(this), dirSettings).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A non-2xx reply or a body with status "error" is a failure; a 2xx reply with no
                // body counts as success.
                if (!response.isSuccessful() || (response.body() != null && "error".equalsIgnoreCase(response.body().status))) {
                    Log.e(TAG, "error status saving directory settings: " + response.code());
                    endProgress();
                    Toast.makeText(ProfileActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Refresh member state

                MemberState.refresh(ProfileActivity.this, () -> {
                    endProgress();
                    finish();
                });
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Log.e(TAG, "Failure saving from member directory prompt", t);
                endProgress();
                Toast.makeText(ProfileActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private String getRegistrationID() {
        // Reads registration_id from the private gcm_preferences file, returning "" when none has
        // been saved.
        SharedPreferences prefs = getSharedPreferences("gcm_preferences", Context.MODE_PRIVATE);
        return prefs.getString("registration_id", "");
    }

    private void handleSaveProfileInfoResponse(Response<ApiResponse> response) {
        // Called only after a non-error save in edit modes: a 409 means the email is taken, so the
        // user is sent to WelcomeActivity to log in while this activity stays open; otherwise the
        // screen closes.
        if (response.code() == 409) {
            // Alert the user
            Toast.makeText(ProfileActivity.this, "Email already exists, please log in.", Toast.LENGTH_LONG).show();
            Log.d(TAG, "Failed to create user - duplicate email.");
            startActivity(new Intent(ProfileActivity.this, WelcomeActivity.class));
        } else if (mViewMode.isEditMode()) {
            // Return to the main page
            finish();
        }
    }

    // region New Member

    private void handleCreateMemberResponse(Response<ProfileSaveResponse> response) {
        // A 409 means the email already exists, so the user is sent to WelcomeActivity; the
        // isEditMode branch mirrors handleSaveProfileInfoResponse. For a new member, its id, salt
        // and group list are stored in secure preferences before MemberState is refreshed.
        if (response.code() == 409) {
            // Alert the user
            Toast.makeText(ProfileActivity.this, "Email already exists, please log in.", Toast.LENGTH_LONG).show();
            Log.d(TAG, "Failed to create user - duplicate email.");
            startActivity(new Intent(ProfileActivity.this, WelcomeActivity.class));
        } else if (mViewMode.isEditMode()) {
            // Return to the main page
            finish();
        } else {
            // Store the newly created user ID, salt and group list
            ProfileSaveResponse createUpdateProfileResponse = response.body();
            // memberId is turned into its decimal string form for the golfer_id entry, so 42 is
            // stored as "42".
            String memberID = Integer.valueOf(createUpdateProfileResponse.memberId).toString();
            String salt = createUpdateProfileResponse.salt;

            SecurePreferences preferences = new SecurePreferences(this, "secure-preferences",
                    "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
            preferences.put("golfer_id", memberID);
            preferences.put("salt", salt);
            preferences.put("group_list", createUpdateProfileResponse.groupList);

            // The group list is always stored, but only applied to ApplicationPS when
            // Common.isStringValid accepts it.
            if (Common.isStringValid(createUpdateProfileResponse.groupList)) {
                ApplicationPS.getInstance().setCurrentGolferGroups(this, createUpdateProfileResponse.groupList);
            }

            // Refresh member state and then launch the Home page
            final ProfileActivity activity = this;
            // After the refresh, HomeActivity starts in a new task with the old task cleared, so
            // back from home cannot return to this form.
            MemberState.refresh(this, () -> {
                Intent intent = new Intent(activity, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                activity.finish();
            });
        }
    }

    // endregion New Member

    // Needed for displaying phone correctly
    private String formatPhone(String phone) {
        // Strips spaces, dashes, plus signs and parentheses, then formats by length: "1234567"
        // becomes "123-4567", "1234567890" becomes "(123) 456-7890", "11234567890" becomes
        // "+1-123-456-7890". Any other length is returned stripped but unformatted, so "12-34"
        // gives "1234".
        String formattedPhone = phone.replace(" ", "").replace("-", "").replace("+", "")
                .replace("(", "").replace(")", "");

        if (formattedPhone.length() == 7) {
            formattedPhone = String.format("%s-%s", formattedPhone.substring(0, 3),
                    formattedPhone.substring(3));
        } else if (formattedPhone.length() == 10) {
            formattedPhone = String.format("(%s) %s-%s", formattedPhone.substring(0, 3),
                    formattedPhone.substring(3, 6), formattedPhone.substring(6));
        } else if (formattedPhone.length() == 11) {
            formattedPhone = String.format("+%s-%s-%s-%s", formattedPhone.substring(0, 1),
                    formattedPhone.substring(1, 4), formattedPhone.substring(4, 7),
                    formattedPhone.substring(7));
        }

        return formattedPhone;
    }

    /**
     * Cancel only closes the screen; it is hidden in the modes where leaving without saving is
     * blocked.
     */
    public void onCancelClicked(View v) {
        finish();
    }

    /**
     * Validates by mode and then calls saveGolfer or saveDirectorySettings; each failed check
     * shows a toast and returns, so checks run in the order first name, last name, email, password
     * length, password match.
     */
    public void onSaveClicked(View v) {

        // First name, last name and email are required in every mode except the two directory
        // modes and the two password-change modes.
        if (mViewMode != ProfileViewMode.DIRECTORY_SETTING && mViewMode != ProfileViewMode.CHANGE_PASSWORD &&
                mViewMode != ProfileViewMode.FORCE_CHANGE_PASSWORD && mViewMode != ProfileViewMode.DIRECTORY_SETTINGS_DETAILS) {

            // Validate fields
            if (mFirstNameEditText.getText().length() == 0) {
                Toast.makeText(this, "Sorry, first name is required!", Toast.LENGTH_LONG).show();
                return;
            }
            if (mLastNameEditText.getText().length() == 0) {
                Toast.makeText(this, "Sorry, last name is required!", Toast.LENGTH_LONG).show();
                return;
            }
            if (mEmailEditText.getText().length() == 0) {
                Toast.makeText(this, "Sorry, email is required!", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Validate password only if password field has been modified
        final boolean isPswCNVPreRequired = mIsPasswordChanged &
                (mViewMode == ProfileViewMode.PROFILE_UPDATE || mViewMode == ProfileViewMode.CHANGE_PASSWORD);

        // isPswCNVPreRequired is true only when the user edited the password in PROFILE_UPDATE or
        // CHANGE_PASSWORD; both operands are booleans, so the single & gives the same result as
        // &&. The minimum of 8 characters applies then, and always in CREATE_ACCOUNT,
        // SHARE_CLUB_LOGIN and FORCE_CHANGE_PASSWORD.
        if ((mViewMode == ProfileViewMode.CREATE_ACCOUNT || mViewMode == ProfileViewMode.SHARE_CLUB_LOGIN) ||
                (mViewMode == ProfileViewMode.FORCE_CHANGE_PASSWORD) || isPswCNVPreRequired) {

            // Validate password fields
            if (mPasswordEditText.getText().length() < 8) {
                Toast.makeText(this, "Sorry, your password must be at least 8 characters!", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The confirmation must match in the forced and share-club modes and after a user edit;
        // CREATE_ACCOUNT is checked for length only.
        if (mViewMode == ProfileViewMode.FORCE_CHANGE_PASSWORD ||
                (mViewMode == ProfileViewMode.SHARE_CLUB_LOGIN) ||
                isPswCNVPreRequired) {
            if (!mPasswordEditText.getText().toString().equals(mConfirmPasswordEditText.getText().toString())) {
                Toast.makeText(this, "Sorry, your passwords must match!", Toast.LENGTH_LONG).show();
                return;
            }
        }

        // Both directory modes save just the preference switches; every other mode sends the whole
        // profile.
        if (mViewMode != ProfileViewMode.DIRECTORY_SETTING &&
                mViewMode != ProfileViewMode.DIRECTORY_SETTINGS_DETAILS) {
            saveGolfer();
        } else {
            saveDirectorySettings();
        }
    }
}
