/*
 * Loads the signed-in member's profile to prefill the email field, then checks the entries on save
 * and posts the email and new password back with the rest of the profile. mProfileInfo is shared
 * between the load callback and save. A save made before the load returns, or after it failed,
 * sends a new ProfileInfo that holds only the email and password. After a successful save, member
 * state is refreshed before the screen closes.
 */
package com.tordeno.android.golfer.sharemobilekey;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tordeno.android.golfer.MemberState;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.profile.ProfileInfo;
import com.tordeno.android.golfer.profile.ProfileService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.SecurePreferences;
import com.tordeno.android.widget.ProgressDialogActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opened for a guest signed in through a shared mobile key link: the guest picks the email and
 * password to sign in with from then on. Once saved, the link's match is cleared, so it is asked
 * only once.
 */
public class MobileKeyGuestCredentialsActivity extends ProgressDialogActivity {

    /**
     * Profile from the load, reused by save so the other profile fields go back unchanged; it
     * stays null until the load returns a body.
     */
    private ProfileService mService;
    private ProfileInfo mProfileInfo;
    private EditText mEmailEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_key_guest_credentials);
        setTitle(getString(R.string.smk_credentials_title));

        mService = Common.getRetrofit(this).create(ProfileService.class);
        mEmailEditText = findViewById(R.id.smk_credentials_email_edittext);
        EditText passwordEditText = findViewById(R.id.smk_credentials_password_edittext);
        EditText confirmEditText = findViewById(R.id.smk_credentials_confirm_password_edittext);

        ((Button) findViewById(R.id.smk_credentials_save_button)).setOnClickListener(v ->
                save(mEmailEditText.getText().toString().trim(), passwordEditText.getText().toString(), confirmEditText.getText().toString()));

        // Both callbacks close the progress dialog, so it does not stay up once the load ends
        // either way.
        startProgress("Loading...");
        mService.getProfileInfo(Common.getMemberID(this)).enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(@NonNull Call<ProfileInfo> call, @NonNull Response<ProfileInfo> response) {
                endProgress();
                mProfileInfo = response.body();
                // Only a returned email overwrites the field; a missing body or email leaves the
                // field as it is.
                if (mProfileInfo != null && mProfileInfo.email != null) {
                    mEmailEditText.setText(mProfileInfo.email);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProfileInfo> call, @NonNull Throwable t) {
                endProgress();
            }
        });
    }

    private void save(String email, String password, String confirmPassword) {
        // The click listener trims the email but not the password, so spaces around the password
        // are kept and count in the match check below.
        if (!Common.isStringValid(email) || !Common.isStringValid(password)) {
            Toast.makeText(this, getString(R.string.smk_credentials_required_message), Toast.LENGTH_LONG).show();
            return;
        }
        if (!password.equals(confirmPassword)) {
            Toast.makeText(this, getString(R.string.smk_credentials_mismatch_message), Toast.LENGTH_LONG).show();
            return;
        }

        ProfileInfo profileInfo = mProfileInfo != null ? mProfileInfo : new ProfileInfo();
        profileInfo.email = email;
        profileInfo.updatedPassword = password;

        startProgress("Saving...");
        mService.saveProfileInfo(Common.getMemberID(this), profileInfo).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                // Success needs a 2xx code and a body that is absent, has no status, or has a
                // status other than "error" in any letter case. A 200 whose status is "ERROR" goes
                // to the error dialog.
                if (response.isSuccessful() && (response.body() == null || response.body().status == null || !response.body().status.equalsIgnoreCase("error"))) {
                    SecurePreferences preferences = new SecurePreferences(MobileKeyGuestCredentialsActivity.this, "secure-preferences",
                            "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);
                    // This runs only after the server accepted the new credentials; a failed save
                    // leaves the stored value in place.
                    preferences.removeValue("fingerprint_response");
                    // The dialog stays up until the refresh calls back, and only then does the
                    // screen close.
                    MemberState.refresh(MobileKeyGuestCredentialsActivity.this, () -> {
                        endProgress();
                        finish();
                    });
                } else {
                    endProgress();
                    // The dialog shows the server's message when the body carries one, and a
                    // generic text otherwise.
                    String message = response.body() != null && response.body().message != null ? response.body().message : "Sorry, something went wrong.";
                    Common.showAlertDialog(MobileKeyGuestCredentialsActivity.this, "Error", message, "OK", null, null);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                endProgress();
                Toast.makeText(MobileKeyGuestCredentialsActivity.this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }
}
