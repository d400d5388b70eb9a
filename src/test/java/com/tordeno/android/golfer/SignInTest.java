/*
 * Robolectric tests of every way into the app from a signed-out launch. They cover the welcome
 * screen, password sign-in and reset, the privacy policy, a configuration that changes while
 * shown, biometric sign-in, hotel-guest reservation claims, shared-link fingerprint matches and an
 * external identity service. StandIn serves members and records resets and new accounts. Private
 * helpers open the login screen, fill fields, collect a dialog's edit texts and start a welcome
 * screen under an added club setting. Tests that change process-wide state (the sign-in manager
 * and the identity service sign-in) put it back in a finally block.
 */
package com.tordeno.android.golfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.microsoft.identity.client.PublicClientApplication;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.login.LoginActivity;
import com.tordeno.android.util.AuthenticationManager;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.SecurePreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class SignInTest extends AppTestCase {

    @Test
    public void startSignedOutReachesWelcome() {
        Activity screen = settle(launchApp());
        assertEquals(WelcomeActivity.class, screen.getClass());
        // The signed-out launch settles on the welcome screen, whose sign-in button carries this
        // title.
        assertTrue(texts(screen).contains("Sign In"));
    }

    @Test
    public void goodPasswordReachesHomeWithTheConfiguredMenu() {
        Activity screen = signIn(settle(launchApp()), "alex@hideaway.example", "golf1234");
        assertEquals(HomeActivity.class, screen.getClass());
        assertTrue(texts(screen).contains("Start a Round"));
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnSignIn() {
        Activity screen = signIn(settle(launchApp()), "alex@hideaway.example", "wrong");
        assertEquals(LoginActivity.class, screen.getClass());
        // A refused password keeps the login screen and shows the server's message on it.
        assertTrue(texts(screen).toString(), texts(screen).contains("Invalid credentials. Please adjust your username and/or password."));
    }

    @Test
    public void forgottenPasswordNeedsTheEmailThenSendsTheReset() {
        Activity login = loginScreen(settle(launchApp()));
        click(login, "Forgot password?");
        // In reset mode the email comes from the bottom field, so text in the username field alone
        // still counts as a missing email.
        type(login, R.id.login_username_edittext, "alex");
        view(login, R.id.login_button).performClick();
        assertTrue(texts(login).contains("The email field is required"));

        type(login, R.id.login_bottom_edittext, "alex@hideaway.example");
        view(login, R.id.login_button).performClick();
        // The reset confirmation is a dialog that appears only after StandIn answers, so the test
        // waits for it.
        assertTrue(waitUntil(() -> dialog() != null, 10000));
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains(login.getString(R.string.login_reset_password_instructions)));
        // StandIn records the reset under member id "1", the member with this email.
        assertEquals("1", StandIn.data().getAsJsonArray("password_resets").get(0).getAsJsonObject().get("golfer_id").getAsString());
        click(dialog(), login.getString(R.string.ok));
        // Dismissing the dialog takes the screen out of reset mode, and its button reads Login
        // again.
        assertEquals("Login", ((TextView) view(login, R.id.login_button)).getText().toString());
    }

    @Test
    public void privacyPolicyOpensWithoutTheStoragePermissions() {
        Activity login = loginScreen(settle(launchApp()));
        view(login, R.id.login_privacy_policy).performClick();
        // The policy web view is the very next activity started, so no permission screen comes
        // before it.
        Intent policy = shadowOf(app()).getNextStartedActivity();
        assertEquals(GolferWebView.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://docs.example/documents/PrivacyPolicy.pdf", policy.getStringExtra("url"));
    }

    @Test
    public void welcomeShowsTheButtonsOfAConfigurationThatLoadsWhileItIsShown() throws Exception {
        Activity welcome = settle(launchApp());
        ApplicationPS app = ApplicationPS.getInstance();
        // Waits for the first configuration load to succeed so that the update below lands on a
        // loaded configuration and is not replaced by that load.
        waitUntil(() -> app.getConfigMLD().getValue() != null && app.getConfigMLD().getValue().status == com.tordeno.android.util.Resource.Status.SUCCESS, 5000);
        JSONObject config = new JSONObject(app.config.toString());
        config.getJSONObject("PacesetterGroupConfig").getJSONObject("default").put("SignInButtonTitle", "Member Sign In");
        // The second argument is a timestamp in seconds.
        app.configUpdated(config, System.currentTimeMillis() / 1000);
        // The welcome screen is already showing, so the new title has to reach it without
        // relaunching.
        assertTrue(texts(welcome).toString(), waitUntil(() -> texts(welcome).contains("Member Sign In"), 5000));
    }

    @Test
    public void biometricSignInUsesTheCredentialSavedAtTheTypedOne() {
        ((ShadowBiometricManager) Shadow.extract(app().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        Activity welcome = settle(launchApp());
        Activity login = loginScreen(welcome);
        ((CompoundButton) view(login, R.id.login_switch_switchcompat)).setChecked(true);
        type(login, R.id.login_username_edittext, "alex@hideaway.example");
        type(login, R.id.login_bottom_edittext, "golf1234");
        view(login, R.id.login_button).performClick();
        assertTrue(waitUntil(login::isFinishing, 10000));
        // The login result has to be handed back to the welcome screen for it to move on to home.
        returnResult(welcome, login);
        Activity home = settle(welcome);
        assertEquals(HomeActivity.class, home.getClass());

        LauncherFactory.signout(home);
        welcome = settle(home);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        // Signing out clears the stored member id, so the later "1" can only come from the
        // biometric sign-in.
        assertNull(Common.getMemberID(app()));
        login = loginScreen(welcome);
        click(login, "Login with biometrics");
        // A successful prompt is the only input here; the username and password fields are left
        // empty.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(waitUntil(login::isFinishing, 10000));
        returnResult(welcome, login);
        assertEquals(HomeActivity.class, settle(welcome).getClass());
        assertEquals("1", Common.getMemberID(app()));
    }

    @Test
    public void hotelGuestFindsTheReservationAndClaimsAnAccount() throws Exception {
        // The added PacesetterRentals setting replaces Create Account with a "Hotel Guests" entry.
        Activity welcome = welcomeWithClubSetting("PacesetterRentals", "{\"integration\": \"opera\", \"buttonTitle\": \"Hotel Guests\"}");
        assertFalse(texts(welcome).contains("Create Account"));
        click(welcome, "Hotel Guests");
        Activity login = next(1000);
        // In this flow the two fields take a reservation number and a last name. R99999 matches no
        // reservation.
        type(login, R.id.login_username_edittext, "R99999");
        type(login, R.id.login_bottom_edittext, "Quinn");
        view(login, R.id.login_button).performClick();
        assertTrue(waitUntil(() -> texts(login).contains("No reservation matches that number and last name."), 10000));

        // Only the number changes; the last name "Quinn" typed earlier stays in its field.
        type(login, R.id.login_username_edittext, "R12345");
        view(login, R.id.login_button).performClick();
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Create your account"), 10000));
        Dialog claim = dialog();
        // The fields are collected depth-first. From their use below, they are first name, last
        // name, email and password.
        List<EditText> fields = editTexts(claim.getWindow().getDecorView(), new ArrayList<>());
        fields.get(0).setText("Casey");
        click(claim, "Submit");
        // A missing last name opens a second dialog over the claim dialog, so the test waits for
        // the latest dialog to change.
        assertTrue(waitUntil(() -> dialog() != claim, 5000));
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Last Name is required."));
        // Going back keeps the claim dialog and the first name already typed.
        click(dialog(), "Go Back");

        fields.get(1).setText("Quinn");
        fields.get(2).setText("casey.q@guest.example");
        fields.get(3).setText("stay2023");
        click(claim, "Submit");
        assertTrue(waitUntil(login::isFinishing, 10000));
        returnResult(welcome, login);
        assertEquals(HomeActivity.class, settle(welcome).getClass());
        JsonObject guest = member("casey.q@guest.example");
        assertEquals(guest.get("id").getAsString(), Common.getMemberID(app()));
        // The claimed account is stored with the password chosen in the dialog, and the session is
        // signed in as that new member.
        assertEquals("stay2023", guest.get("password").getAsString());
    }

    @Test
    public void sharedLinkMatchSignsTheGuestInAndOffersThePassSetup() {
        Activity welcome = settle(launchApp());
        // This is the secure store the fingerprint match is read from when the broadcast below
        // arrives.
        SecurePreferences prefs = new SecurePreferences(app(), "secure-preferences", "", true);
        prefs.put("fingerprint_response", "{\"browser_hash\": \"unknown-hash\", \"golfer_id\": \"5\", \"match_type\": \"GUEST_PASS\"}");
        // The broadcast tells the app that a new match response has been stored.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(LauncherActivity.NEW_FINGERPRINT_MATCH));
        // A browser hash StandIn does not know is rejected with a toast, and nobody is signed in.
        assertTrue(waitUntil(() -> "Sorry, that share mobile link isn't valid.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(Common.getMemberID(app()));

        // Only the hash changes; with a known share-link hash, golfer 5 is signed in as a guest.
        prefs.put("fingerprint_response", "{\"browser_hash\": \"share-link-hash-1\", \"golfer_id\": \"5\", \"match_type\": \"GUEST_PASS\"}");
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(LauncherActivity.NEW_FINGERPRINT_MATCH));
        Activity home = settle(welcome);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("5", Common.getMemberID(app()));
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Welcome, guest!"), 10000));
        click(dialog(), "Set My Password");
        // The class is compared by name.
        assertEquals("com.tordeno.android.golfer.profile.ProfileActivity", next(3000).getClass().getName());
    }

    @Test
    public void externalIdentitySignInFindsTheMemberOfThatAccount() throws Exception {
        try {
            Activity welcome = welcomeWithClubSetting("ExternalAuthenticatorConfig",
                    "{\"authenticator\": \"microsoft\", \"clientId\": \"00000000-0000-0000-0000-000000000000\", \"scopes\": [\"User.Read\"]}");
            // The sign-in manager would otherwise keep the settings it read before this club
            // setting was added.
            resetAuthenticationManager();
            click(welcome, "Sign In");
            // While no account is signed in at the service, Sign In starts no activity and signs
            // in no member.
            assertNull(next(1000));
            assertNull(Common.getMemberID(app()));

            // With account E100 signed in at the service, Sign In reaches home as member 1.
            PublicClientApplication.signInAtService("E100");
            click(welcome, "Sign In");
            assertEquals(HomeActivity.class, settle(welcome).getClass());
            assertEquals("1", Common.getMemberID(app()));
        } finally {
            // Both the service sign-in and the cached manager are put back so later tests start
            // without them.
            PublicClientApplication.signInAtService(null);
            resetAuthenticationManager();
        }
    }

    private static Activity loginScreen(Activity welcome) {
        click(welcome, "Sign In");
        // The login screen is the activity started by the welcome screen's Sign In button.
        return next(1000);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

    /**
     * Walks the view tree depth-first and appends each EditText to found in layout order. Views
     * that are neither an EditText nor a ViewGroup are skipped.
     */
    private static List<EditText> editTexts(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The welcome screen of a club whose configuration (as its server sends it) has this setting too. */
    private static Activity welcomeWithClubSetting(String key, String json) throws Exception {
        // Launching first gives the application instance and its configuration load that the lines
        // below need.
        settle(launchApp());
        ApplicationPS app = ApplicationPS.getInstance();
        waitUntil(() -> app.getConfigMLD().getValue() != null && app.getConfigMLD().getValue().status == com.tordeno.android.util.Resource.Status.SUCCESS, 5000);
        // The setting is added as a nested JSON object on a copy of the current configuration. A
        // fresh welcome screen is then started so it is built from the updated configuration.
        app.configUpdated(new JSONObject(app.config.toString()).put(key, new JSONObject(json)), System.currentTimeMillis() / 1000);
        return start(new Intent(app, WelcomeActivity.class));
    }

    /** The sign-in manager is made once per process: a new start of the app reads the club's settings again. */
    private static void resetAuthenticationManager() throws ReflectiveOperationException {
        Field instance = AuthenticationManager.class.getDeclaredField("authenticationManager");
        instance.setAccessible(true);
        // The field is static, so the target object passed is null. Clearing it makes the next use
        // build a new manager.
        instance.set(null, null);
    }
}
