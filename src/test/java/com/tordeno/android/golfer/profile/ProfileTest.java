/*
 * Exercises the profile screens reached through LauncherFactory routes: account creation from the
 * welcome screen, profile editing, voluntary and forced password changes, directory settings and
 * the member directory prompt. Each test fills fields with type, presses the save button through
 * save, and then reads the stored record with member() to prove what was kept. The open helper
 * signs in, launches a route by title and action, and waits for the first name field to fill. That
 * way the loaded profile is in place before a test types over it.
 */
package com.tordeno.android.golfer.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.WelcomeActivity;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTestCase {

    @Test
    public void createAccountChecksThePasswordAndTheEmailThenSignsTheNewMemberIn() {
        Activity welcome = settle(launchApp());
        click(welcome, "Create Account");
        Activity profile = next(1000);
        type(profile, R.id.profile_first_name_edittext, "Robin");
        type(profile, R.id.profile_last_name_edittext, "Morgan");
        // This address belongs to the member the other tests sign in as, so the second save below
        // is expected to be refused as a duplicate.
        type(profile, R.id.profile_email_edittext, "alex@hideaway.example");
        type(profile, R.id.profile_password_edittext, "short");
        // The toast is asserted at once, with no wait, so the length check has to happen on the
        // tap itself.
        save(profile);
        assertEquals("Sorry, your password must be at least 8 characters!", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.profile_password_edittext, "fairway88");
        save(profile);
        assertTrue(waitUntil(() -> "Email already exists, please log in.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The refused email is expected to start WelcomeActivity, yet the test keeps typing into
        // the same profile activity object afterwards.
        assertEquals(WelcomeActivity.class, next(1000).getClass());

        type(profile, R.id.profile_email_edittext, "robin@hideaway.example");
        save(profile);
        // A newly started activity is the sign that the account was made; settle(profile) is then
        // expected to land on HomeActivity.
        waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 10000);
        assertEquals(HomeActivity.class, settle(profile).getClass());
        JsonObject robin = member("robin@hideaway.example");
        // The member ID that Common holds must equal the new record's id, which shows the new
        // member was signed in with the created account.
        assertEquals(robin.get("id").getAsString(), Common.getMemberID(app()));
        assertEquals("fairway88", robin.get("password").getAsString());
    }

    @Test
    public void editProfileSavesTheNameAndLeavesThePassword() {
        Activity profile = open("Profile", "profile");
        type(profile, R.id.profile_first_name_edittext, "Alexis");
        save(profile);
        assertTrue(waitUntil(profile::isFinishing, 10000));
        assertEquals("Alexis", member("alex@hideaway.example").get("first_name").getAsString());
        // The stored password is still golf1234, which shows that saving a name change does not
        // send a password.
        assertEquals("golf1234", member("alex@hideaway.example").get("password").getAsString());
    }

    @Test
    public void changedPasswordMustBeConfirmed() {
        Activity profile = open("Change Password", "changepass");
        // Unlike type, which only sets text, the password field is given focus before its text is
        // set.
        TextView password = view(profile, R.id.profile_password_edittext);
        password.requestFocus();
        password.setText("newpass99");
        type(profile, R.id.profile_confirm_password_edittext, "newpass98");
        save(profile);
        assertEquals("Sorry, your passwords must match!", ShadowToast.getTextOfLatestToast());
        // A mismatch must leave the stored password as it was, not only show the toast.
        assertEquals("golf1234", member("alex@hideaway.example").get("password").getAsString());

        type(profile, R.id.profile_confirm_password_edittext, "newpass99");
        save(profile);
        assertTrue(waitUntil(profile::isFinishing, 10000));
        assertEquals("newpass99", member("alex@hideaway.example").get("password").getAsString());
    }

    @Test
    public void forcedPasswordChangeCannotBeLeftWithoutANewPassword() {
        Activity profile = open("Update Password", "forcechangepass");
        // No cancel button, and a back press that does not finish the screen: a forced change can
        // only be left by saving.
        assertEquals(View.GONE, view(profile, R.id.profile_cancel_button).getVisibility());
        profile.onBackPressed();
        assertFalse(profile.isFinishing());
        // The two entries match but are three characters long, so it is the length rule that must
        // reject them.
        type(profile, R.id.profile_password_edittext, "abc");
        type(profile, R.id.profile_confirm_password_edittext, "abc");
        save(profile);
        assertEquals("Sorry, your password must be at least 8 characters!", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.profile_password_edittext, "guestpass1");
        type(profile, R.id.profile_confirm_password_edittext, "guestpass1");
        save(profile);
        assertTrue(waitUntil(profile::isFinishing, 10000));
        assertEquals("guestpass1", member("alex@hideaway.example").get("password").getAsString());
    }

    @Test
    public void leavingTheDirectoryStopsSharing() {
        Activity profile = open("Directory Settings", "directorysettings");
        CompoundButton inDirectory = view(profile, R.id.profile_preference_directory_switch);
        assertTrue(inDirectory.isChecked());
        // Turning the directory switch off is expected to clear the email switch and disable the
        // mobile one at once, before any save.
        inDirectory.setChecked(false);
        assertFalse(((CompoundButton) view(profile, R.id.profile_preference_email_switch)).isChecked());
        assertFalse(view(profile, R.id.profile_preference_mobile_switch).isEnabled());
        save(profile);
        assertTrue(waitUntil(profile::isFinishing, 10000));
        JsonObject alex = member("alex@hideaway.example");
        assertFalse(alex.get("in_directory").getAsBoolean());
        assertFalse(alex.get("directory_share_email").getAsBoolean());
        assertFalse(alex.get("directory_share_phone").getAsBoolean());
    }

    @Test
    public void memberDirectoryPromptStartsFromItsOptionsAndSavesTheAnswer() {
        // The third argument, "onbydefault,phoneoff", is what should preset the switches:
        // directory and email on, phone off.
        Activity prompt = open("Directory Welcome", "promptmemberdirectory", "onbydefault,phoneoff");
        assertTrue(((CompoundButton) view(prompt, R.id.mdp_in_directory_switch)).isChecked());
        assertTrue(((CompoundButton) view(prompt, R.id.mdp_share_email_switch)).isChecked());
        assertFalse(((CompoundButton) view(prompt, R.id.mdp_share_phone_switch)).isChecked());
        // Continue is tapped without touching a switch, so the saved answer must be exactly the
        // preset one.
        click(prompt, "Continue");
        assertTrue(waitUntil(prompt::isFinishing, 10000));
        JsonObject alex = member("alex@hideaway.example");
        assertTrue(alex.get("in_directory").getAsBoolean());
        assertTrue(alex.get("directory_share_email").getAsBoolean());
        assertFalse(alex.get("directory_share_phone").getAsBoolean());
    }

    /** Signed in as Alex, the screen the route opens, its profile loaded. */
    private static Activity open(String title, String action, String... args) {
        Activity home = signedIn();
        LauncherFactory.CreateLauncher(home, null, false, title, "", action, args).run();
        Activity screen = next(3000);
        TextView firstName = view(screen, R.id.profile_first_name_edittext);
        // Screens where view finds no first name field skip the wait and are returned straight
        // away.
        if (firstName != null) waitUntil(() -> firstName.getText().length() > 0, 10000);
        return screen;
    }

    private static void save(Activity profile) {
        view(profile, R.id.profile_save_button).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) view(screen, id)).setText(text);
    }

}
