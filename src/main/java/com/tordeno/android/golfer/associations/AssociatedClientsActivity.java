/*
 * Hosts the club-selection list and carries out a switch to the picked club. onCreate adds an
 * AssociatedClientsFragment that does not force a choice, titled from the intent, and the fragment
 * reports back through its Listener. On a selection the activity stores the new client id, golfer
 * id and salt in the application singleton and reloads the full app context. Only after that
 * succeeds does it reload configs for the client, and it finishes once both are done. Any error
 * ends the progress dialog and shows the same generic alert.
 */
package com.tordeno.android.golfer.associations;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

public class AssociatedClientsActivity extends ProgressDialogActivity
        implements AssociatedClientsFragment.Listener {

    /**
     * Intent extra for the toolbar title. When it is absent the fragment receives null, and
     * Bundle.getString with a default turns that into "Select your club".
     */
    public static final String AC_TITLE_KEY = "ac_title_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction t = fm.beginTransaction();
        // The second argument false means the user may leave without choosing a club.
        t.add(R.id.fragment_container,
                AssociatedClientsFragment.newInstance(
                        getIntent().getStringExtra(AC_TITLE_KEY), false), "root_fragment")
                .addToBackStack(null).commit();
    }

    /**
     * Skips default back handling, so the root fragment's back-stack entry is not popped here;
     * Common.goBack decides.
     */
    @Override
    public void onBackPressed() {
        Common.goBack(this);
    }

    /**
     * Only true is acted on; the progress dialog is ended by the error branches of
     * associatedClientSelected.
     */
    @Override
    public void loading(boolean isLoading) {
        if (isLoading) {
            startProgress();
        }
    }

    @Override
    public void associatedClientSelected(
            AssociatedClientsFragment f, AppContext.ClientAssociation clientAssociation,
            AssociatedClientGolfer associatedClientGolfer) {
        // The fragment passes a null association for any failed or rejected switch lookup. With a
        // non-null association it always passes a golfer whose id passed Common.isStringValid.
        if (clientAssociation != null) {
            ApplicationPS.sharedInstance.updateClientID(String.valueOf(clientAssociation.clientId),
                    associatedClientGolfer.golferId, associatedClientGolfer.salt);
            // Drops observers left by an earlier selection first, so their lambdas, which hold a
            // different club, don't react to this fetch.
            ApplicationPS.sharedInstance.getAppContextResourceMLD().removeObservers(this);
            ApplicationPS.sharedInstance.getConfigMLD().removeObservers(this);
            ApplicationPS.sharedInstance.fetchAppContext(
                    AppContext.Request.Type.EVERYTHING, associatedClientGolfer.golferId);
            // The reloads run in sequence: configs are requested only after the app context for
            // the new golfer reports SUCCESS.
            ApplicationPS.sharedInstance.getAppContextResourceMLD().observe(this, resource -> {
                switch (resource.status) {
                    case SUCCESS:
                        ApplicationPS.sharedInstance.fetchConfigs(
                                String.valueOf(clientAssociation.clientId), true);
                        // A new config observer is registered on every SUCCESS of the app context.
                        // If the context succeeds twice, two config observers run until the
                        // SUCCESS branch below removes them all.
                        ApplicationPS.sharedInstance.getConfigMLD().observe(this, resource1 -> {
                            switch (resource1.status) {
                                case SUCCESS:
                                    // Both observers are removed before finish, so no later
                                    // emission reaches the finishing activity.
                                    ApplicationPS.sharedInstance
                                            .getAppContextResourceMLD().removeObservers(this);
                                    ApplicationPS.sharedInstance
                                            .getConfigMLD().removeObservers(this);

                                    finish();
                                    break;
                                // The error path keeps the observers, so a later emission from
                                // either LiveData still updates this screen.
                                case ERROR:
                                    endProgress();
                                    Common.showAlertDialog(this,
                                    "Error",
                                    "Sorry, something went wrong. Please try again later.",
                                    "OK", null, null);
                                    break;
                                case LOADING:
                                    startProgress();
                                    break;
                            }
                        });
                        break;
                    case ERROR:
                        endProgress();
                        Common.showAlertDialog(this,
                        "Error",
                        "Sorry, something went wrong. Please try again later.",
                        "OK", null, null);
                        break;
                    case LOADING:
                        startProgress();
                        break;
                }
            });
        } else {
            // Ends the progress the fragment started through loading(true) before its lookup
            // failed.
            endProgress();
            Common.showAlertDialog(this,
            "Error",
            "Sorry, something went wrong. Please try again later.",
            "OK", null, null);
        }
    }
}
