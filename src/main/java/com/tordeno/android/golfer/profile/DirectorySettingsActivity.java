/*
 * Screen where a member chooses whether to appear in the member directory and whether to share
 * email and phone. onCreate fetches the profile to prefill three checkboxes and the contact text,
 * and ties the two share boxes to the directory box. The save menu item posts the boxes' current
 * states, refreshes member state and closes on success. A version label opens debug and log
 * options on repeated taps, and each network step shows a progress dialog that both its success
 * and failure paths end.
 */
package com.tordeno.android.golfer.profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.MemberState;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectorySettingsActivity extends ProgressDialogActivity {

    private static final String TAG = "DirSettingsActivity";
    /**
     * Stands for the activity inside anonymous callbacks, where this would mean the callback
     * object.
     */
    private final DirectorySettingsActivity self = this;
    /**
     * Counts taps on the version label since the screen was created; it is never reset, so the
     * dialog opens on taps 3, 6, 9 and so on.
     */
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_settings);

        // The title extra is put there by open; without extras the default title stays.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            setTitle(extras.getString("title"));

        // Action bar color comes from app config, with black passed as the fallback value.
        if (getSupportActionBar() != null)
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Common.getColorFromConfig("PacesetterCustomFontDetails.menu.menusectioncolor", Color.BLACK)));


        final CheckBox cbInDirectory = findViewById(R.id.cbInDirectory);
        final CheckBox cbShareEmail = findViewById(R.id.cbShareEmail);
        final CheckBox cbSharePhone = findViewById(R.id.cbSharePhone);
        final TextView tvEmail = findViewById(R.id.tvEmail);
        final TextView tvPhone = findViewById(R.id.tvPhone);

        // Progress stays up until the profile request answers or fails.
        startProgress(getString(R.string.loading));

        Common.getRetrofit(self).create(ProfileService.class).getProfileInfo(Common.getMemberID(self)).enqueue(new Callback<ProfileInfo>() {
            @Override
            public void onResponse(Call<ProfileInfo> call, Response<ProfileInfo> response) {
                ProfileInfo profile = response.body();
                if (profile != null) {
                    // The change listener below is already attached when this runs, so checking
                    // the directory box here can force both share boxes to true; the share values
                    // are therefore applied after it to keep the profile's own choices.
                    cbInDirectory.setChecked(profile.inDirectory);
                    cbShareEmail.setChecked(profile.directoryShareEmail);
                    cbSharePhone.setChecked(profile.directorySharePhone);
                    tvEmail.setText(profile.email);
                    // A profile with no phone shows an empty phone field.
                    tvPhone.setText(profile.phone != null ? formatPhone(profile.phone) : "");
                }

                endProgress();
            }

            @Override
            public void onFailure(Call<ProfileInfo> call, Throwable t) {
                Log.e(TAG, "failure saving from member directory prompt", t);
                endProgress();
                Toast.makeText(self, getString(R.string.api_default_error_message), Toast.LENGTH_LONG).show();
            }
        });

        cbInDirectory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The share boxes can be changed only while the directory box is checked, and each
                // toggle also overwrites both share choices: they are cleared when leaving the
                // directory and set when joining it.
                cbShareEmail.setEnabled(isChecked);
                cbSharePhone.setEnabled(isChecked);

                if (!isChecked) {
                    cbShareEmail.setChecked(false);
                    cbSharePhone.setChecked(false);
                } else {
                    cbShareEmail.setChecked(true);
                    cbSharePhone.setChecked(true);
                }
            }
        });

        TextView tvVersion = findViewById(R.id.golfer_profile_version);
        try {
            // A failure looking up the app's own package info hides the label rather than showing
            // a partial string.
            PackageInfo packageInfo =
                    getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            // Reads as app name, version code, version name in parentheses and API level, for
            // example app name - version 42 (3.1) on Android 33.
            tvVersion.setText(getString(R.string.app_name) + " - version " + packageInfo.versionCode + " (" + version + ")" + " on Android " + Build.VERSION.SDK_INT);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            tvVersion.setVisibility(View.GONE);
        }

        // Every third tap on the version label opens the debug options
        tvVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
                if (clickCount % 3 == 0) {
                    // The first button toggles debug mode and reports the new state; the second
                    // sends logs.
                    Common.showAlertDialog(self, "Alert!", "Choose an Option.",
                            "Change Debug Mode", "Send Logs",
                            () -> {
                                Common.toggleDebugMode();
                                Common.showAlertDialog(self, "Alert!",
                                        "Debug mode is " + (ApplicationPS.sharedInstance.debugEnabled ? "On" : "Off"),
                                        getString(R.string.ok), null, null);
                            }, () -> {
                                Common.sendLogs(self);
                            }, null);
                }
            }
        });
    }

    /**
     * Strips spaces, dashes, plus signs and parentheses, then formats by digit count: 5551234
     * becomes 555-1234, 5551234567 becomes (555) 123-4567 and 15551234567 becomes +1-555-123-4567;
     * any other length comes back stripped but unformatted.
     */
    private String formatPhone(String phone) {
        phone = phone.replace(" ", "");
        phone = phone.replace("-", "");
        phone = phone.replace("+", "");
        phone = phone.replace("(", "");
        phone = phone.replace(")", "");

        if (phone.length() == 7) {
            phone = String.format("%s-%s", phone.substring(0, 3), phone.substring(3));
        } else if (phone.length() == 10) {
            phone = String.format("(%s) %s-%s", phone.substring(0, 3), phone.substring(3, 6), phone.substring(6));
        } else if (phone.length() == 11) {
            phone = String.format("+%s-%s-%s-%s", phone.substring(0, 1), phone.substring(1, 4), phone.substring(4, 7), phone.substring(7));
        }
        return phone;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * Saves regardless of which item was chosen, reading the boxes at that moment rather than the
     * loaded profile.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        CheckBox cbInDirectory = findViewById(R.id.cbInDirectory);
        CheckBox cbShareEmail = findViewById(R.id.cbShareEmail);
        CheckBox cbSharePhone = findViewById(R.id.cbSharePhone);

        DirectorySettings settings = new DirectorySettings();
        settings.InDirectory = cbInDirectory.isChecked();
        settings.shareEmail = cbShareEmail.isChecked();
        settings.sharePhone = cbSharePhone.isChecked();

        startProgress(getString(R.string.flex_directory_saving_settings_message));
        Common.getRetrofit(self).create(ProfileService.class).saveDirectorySettings(Common.getMemberID(this), settings).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Refreshes member state before closing, so the previous screen sees the saved
                // settings; an error status or an error body keeps the screen open and shows a notice.
                if (!response.isSuccessful() || (response.body() != null && "error".equalsIgnoreCase(response.body().status))) {
                    endProgress();
                    Toast.makeText(self, getString(R.string.api_default_error_message), Toast.LENGTH_LONG).show();
                    return;
                }
                MemberState.refresh(self, new Runnable() {
                    @Override
                    public void run() {
                        endProgress();
                        self.finish();
                    }
                });
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a transport failure the screen stays open with its current choices and shows
                // the default error notice.
                Log.e(TAG, "failure saving from member directory prompt", t);
                endProgress();
                Toast.makeText(self, getString(R.string.api_default_error_message), Toast.LENGTH_LONG).show();
            }
        });

        return true;
    }

    /**
     * Starts this screen with the given title; a null context does nothing.
     */
    public static void open(Context context, String title) {
        if (context == null)
            return;

        Intent i = new Intent(context, DirectorySettingsActivity.class);
        i.putExtra("title", title);
        context.startActivity(i);
    }
}
