/*
 * Shows three switches for the member directory, seeded from options serialized into the launching
 * intent, and keeps the two share switches usable only while the directory switch is on. Continue
 * builds a DirectorySettings and posts it through Retrofit for the signed-in member while a
 * progress dialog is shown. On success the member state is refreshed before the screen closes. An
 * HTTP error, a body with status "error" or a network failure ends the progress, shows a toast and
 * leaves the screen open for another try. open() is the entry point and stores the options under
 * the same key that onCreate reads.
 */
package com.tordeno.android.golfer.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.tordeno.android.golfer.MemberState;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the member whether to be listed in the member directory and what to share there, starting
 * from the given defaults, and saves the answer.
 */
public class MemberDirectoryPromptActivity extends ProgressDialogActivity {

    private static final String TAG = "MemberDirPromptActivity";
    /**
     * open() writes the options under this key and onCreate reads them back, so both must use this
     * same constant.
     */
    private static final String OPTIONS_KEY = "member_directory_prompt_options";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_directory_prompt_options);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // This is null when the activity was started without the extra, for example through open()
        // with null options.
        MemberDirectoryPromptOptions options = (MemberDirectoryPromptOptions) getIntent().getSerializableExtra(OPTIONS_KEY);
        if (options == null) {
            options = new MemberDirectoryPromptOptions();
        }

        final CompoundButton inDirectory = findViewById(R.id.mdp_in_directory_switch);
        final CompoundButton shareEmail = findViewById(R.id.mdp_share_email_switch);
        final CompoundButton sharePhone = findViewById(R.id.mdp_share_phone_switch);

        inDirectory.setChecked(options.mainDefault);
        shareEmail.setChecked(options.emailDefault);
        sharePhone.setChecked(options.phoneDefault);
        // The listener below only reacts to later changes, so the starting enabled state has to be
        // set here from the same default.
        shareEmail.setEnabled(options.mainDefault);
        sharePhone.setEnabled(options.mainDefault);

        // Nothing is shared outside the directory, so leaving it disables both share options.
        inDirectory.setOnCheckedChangeListener((buttonView, isChecked) -> {
            shareEmail.setEnabled(isChecked);
            sharePhone.setEnabled(isChecked);
        });

        ((Button) findViewById(R.id.mdp_continue_button)).setOnClickListener(v -> {
            DirectorySettings settings = new DirectorySettings();
            settings.InDirectory = inDirectory.isChecked();
            // A share switch can stay checked while it is disabled, so each share flag is ANDed
            // with the directory switch. For example, directory off with email left checked sends
            // shareEmail false.
            settings.shareEmail = inDirectory.isChecked() && shareEmail.isChecked();
            settings.sharePhone = inDirectory.isChecked() && sharePhone.isChecked();
            // The current switch states are read only when Continue is tapped, so a later change
            // is not sent unless Continue is tapped again.
            save(settings);
        });
    }

    private void save(DirectorySettings settings) {
        startProgress(getString(R.string.flex_directory_saving_settings_message));
        Common.getRetrofit(this).create(ProfileService.class).saveDirectorySettings(Common.getMemberID(this), settings).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A successful response with no body counts as saved. The status text is compared
                // without regard to case, so "ERROR" also fails.
                if (!response.isSuccessful() || (response.body() != null && "error".equalsIgnoreCase(response.body().status))) {
                    Log.e(TAG, "error status saving from member directory prompt: " + response.code());
                    endProgress();
                    Toast.makeText(MemberDirectoryPromptActivity.this, getString(R.string.api_default_error_message), Toast.LENGTH_LONG).show();
                    return;
                }
                // The progress dialog stays up and the screen stays open until the refresh calls
                // back, so whoever resumes next sees the saved settings.
                MemberState.refresh(MemberDirectoryPromptActivity.this, () -> {
                    endProgress();
                    finish();
                });
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The network failure path ends the progress and shows the same toast as an error
                // status, but it logs the throwable instead of a response code.
                Log.e(TAG, "failure saving from member directory prompt", t);
                endProgress();
                Toast.makeText(MemberDirectoryPromptActivity.this, getString(R.string.api_default_error_message), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A null context is ignored quietly and no activity starts.
     */
    public static void open(Context context, MemberDirectoryPromptOptions options) {
        if (context == null)
            return;

        Intent i = new Intent(context, MemberDirectoryPromptActivity.class);
        // options may be null here, and onCreate then falls back to a fresh
        // MemberDirectoryPromptOptions.
        i.putExtra(OPTIONS_KEY, options);
        context.startActivity(i);
    }
}
