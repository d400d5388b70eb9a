/*
 * Shows a full-screen prompt about location access, with both kinds of action bar hidden, and
 * offers two exits. Continue simply closes the screen; the settings button opens the system
 * location settings and then closes it.
 */
package com.tordeno.android.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.widget.Button;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.profile.DirectorySettingsActivity;
import com.tordeno.android.widget.ProgressDialogActivity;

public class LocationPromptActivity extends ProgressDialogActivity {

    @SuppressWarnings("unused")
    private static final String TAG = "LocationPromptActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member_directory_prompt);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        ((Button) findViewById(R.id.btnContinue)).setOnClickListener((view) -> finish());
        ((Button) findViewById(R.id.settings_button)).setOnClickListener((view) -> {

            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
            // The prompt finishes right after launching settings, so coming back from settings
            // returns to the screen that was below the prompt.
            finish();
        });
    }

    /**
     * Silently does nothing for a null context.
     */
    public static void open(Context context) {
        if (context == null) {
            return;
        }

        // Starts the prompt with a plain explicit intent and no extra flags.
        context.startActivity(new Intent(context, LocationPromptActivity.class));
    }
}
