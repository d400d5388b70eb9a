/*
 * Shows the launcher layout, waits 800 ms, then routes the user. A signed-in user first has the
 * full app context fetched, then configs loaded, and lands on HomeActivity with a "preloaded"
 * flag; anyone else has configs loaded and lands on WelcomeActivity. Both fetches are watched
 * through observable holders shared on ApplicationPS, where an ERROR result still moves on and
 * LOADING shows the progress bar. When enabled, Branch sessions start in onStart and restart on
 * new intents, and a referral with a referring link is saved to secure preferences and announced
 * by a local broadcast.
 */
package com.tordeno.android.golfer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonSyntaxException;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.util.AuthenticationManager;
import com.tordeno.android.util.Resource;
import com.tordeno.android.util.SecurePreferences;

import io.branch.referral.Branch;

public class LauncherActivity extends AppCompatActivity {
    private static final String TAG = LauncherActivity.class.getSimpleName();
    /**
     * Action string of the local broadcast sent after a Branch referral result is saved; receivers
     * must register for this exact value.
     */
    public static final String NEW_FINGERPRINT_MATCH = "newFingerprintMatch";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        final Handler handler = new Handler(Looper.getMainLooper());
        // The handler runs on the main looper, so the observers below are registered on the main
        // thread, after the launcher layout has been visible for 800 ms.
        handler.postDelayed(() -> {
            // Check if user is signed in and update UI accordingly.
            if (ApplicationPS.sharedInstance.isSignedIn()) {
                ApplicationPS.sharedInstance.fetchAppContext(AppContext.Request.Type.EVERYTHING);
                ApplicationPS.sharedInstance.getAppContextResourceMLD().observe(this, resource -> {
                    switch (resource.status) {
                        case SUCCESS:
                        // SUCCESS and ERROR share this branch, so a failed app-context fetch is
                        // only logged and launching still goes on to config loading.
                        case ERROR:
                            if (resource.status == Resource.Status.ERROR) {
                                Log.d(TAG, resource.message);
                            }

                            // Passing true makes loadConfigs route to HomeActivity once configs
                            // arrive.
                            loadConfigs(true);
                            break;
                        case LOADING:
                            // The bar is only shown here and never hidden; it goes away when
                            // navigateToNextActivity finishes this activity.
                            findViewById(R.id.launcher_progress_bar).setVisibility(View.VISIBLE);
                            break;
                    }
                });
            } else {
                loadConfigs(false);
            }
        }, 800);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Branch init
        if (ApplicationPS.sharedInstance.enableBranch()) {
            // Hands the launch intent's data URI, if any, to Branch; with no intent Branch gets
            // null data.
            Branch.sessionBuilder(this).
                    withCallback(branchReferralInitListener).
                    withData(getIntent() != null ? getIntent().getData() : null).init();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Branch init
        if (ApplicationPS.sharedInstance.enableBranch()) {
            Branch.sessionBuilder(this).
                    withCallback(branchReferralInitListener).reInit();
        }
    }

    /**
     * Starts the config fetch and observes its result. Navigation happens only when the resource
     * has data and a finished status (SUCCESS or ERROR), so an ERROR with null data leaves the
     * user on the launcher.
     */
    private void loadConfigs(boolean isSignedIn) {
        ApplicationPS.sharedInstance.fetchConfigs(isSignedIn);
        ApplicationPS.sharedInstance.getConfigMLD().observe(this, resource -> {
            if (resource.data != null && (resource.status == Resource.Status.SUCCESS || resource.status == Resource.Status.ERROR)) {
                if (resource.status == Resource.Status.ERROR) {
                    Log.d(TAG, resource.message);
                }

                // Navigate to welcome activity if user is unauthenticated else navigate to home activity
                if (isSignedIn) {
                    // The "preloaded" extra is set only on this path, where the app context fetch
                    // has already finished.
                    Intent intent = new Intent(new Intent(this, HomeActivity.class));
                    intent.putExtra("preloaded", true);

                    navigateToNextActivity(intent);
                } else {
                    navigateToNextActivity(new Intent(this, WelcomeActivity.class));
                }
            } else if (resource.status == Resource.Status.LOADING) {
                findViewById(R.id.launcher_progress_bar).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Removes this activity's observers from both shared holders before leaving, so a later
     * emission cannot start a second navigation. It then starts the target with a fade and
     * finishes, so Back does not return to the launcher.
     */
    private void navigateToNextActivity(Intent intent) {
        // Only called for its effect; the returned instance is discarded.
        AuthenticationManager.getInstance();

        // Remove observers before activity transition.
        ApplicationPS.sharedInstance.getConfigMLD().removeObservers(this);
        ApplicationPS.sharedInstance.getAppContextResourceMLD().removeObservers(this);

        startActivity(intent);
        overridePendingTransition(R.anim.com_mixpanel_android_fade_in, R.anim.com_mixpanel_android_fade_out);
        finish();
    }

    /**
     * Stores the result only when there is no error and the params contain "~referring_link"; the
     * whole params JSON replaces any earlier "fingerprint_response" value.
     */
    private final Branch.BranchReferralInitListener branchReferralInitListener = (referringParams, error) -> {
        // referringParams is a JSON object, error is null if no errors
        if (error == null && referringParams != null && referringParams.has("~referring_link")) {
            try {
                SecurePreferences sPreferences = new SecurePreferences(LauncherActivity.this, "secure-preferences", "<secure-preferences-password>", true);
                sPreferences.put("fingerprint_response", referringParams.toString());

                Intent fingerprintIntent = new Intent(NEW_FINGERPRINT_MATCH);
                LocalBroadcastManager.getInstance(LauncherActivity.this).sendBroadcast(fingerprintIntent);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    };
}
