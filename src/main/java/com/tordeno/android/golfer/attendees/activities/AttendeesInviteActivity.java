/*
 * Hosts the attendee invite screen by reading an AttendeeInviteConfig from the launching intent
 * and placing AttendeesInviteFragment in the single fragment container. When the fragment reports
 * its choice, the activity hands the chosen attendees and their count back to the caller as an OK
 * result and closes. Without a config it shows an error dialog, and that dialog's button ends the
 * screen with RESULT_CANCELED.
 */
package com.tordeno.android.golfer.attendees.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

public class AttendeesInviteActivity extends ProgressDialogActivity {
    public static final String CONFIG_KEY = "act_config_key";
    public static final String ATTENDEES_SIZE_KEY = "attendees_size_key";
    public static final String ATTENDEES_KEY = "attendees_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);

        AttendeeInviteConfig config = null;

        if (getIntent() != null) {
            config = getIntent().getParcelableExtra(CONFIG_KEY);
        }

        if (config != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            // The fragment's callback puts the list under ATTENDEES_KEY and the count under
            // ATTENDEES_SIZE_KEY, then finishes, so the caller reads both extras from one result
            // intent.
            ft.add(R.id.fragment_container, AttendeesInviteFragment.newInstance(config, (size,attendees) -> {
                Intent data = new Intent();
                data.putParcelableArrayListExtra(ATTENDEES_KEY, attendees);
                data.putExtra(ATTENDEES_SIZE_KEY, size);
                setResult(RESULT_OK, data);
                finish();
            }), "root_fragment");
            ft.addToBackStack(null);
            ft.commit();
        } else {
            // A missing intent and a missing or unreadable config both land here, so the screen
            // never stays open without its fragment.
            Common.showAlertDialog(this, "Error", "Sorry, something went wrong. Please try again later", "Go Back", new Runnable() {

                @Override
                public void run() {
                    Intent data = new Intent();
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            }, null);
        }
    }

    @Override
    public void onBackPressed() {

        // When any back callback is enabled, the default dispatch handles back. Otherwise the
        // screen leaves through Common.goBack instead of popping the back stack entry added above.
        if(getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
        } else {
            Common.goBack(this);
        }
    }
}
