/*
 * Checks the home screen and the actions its menu items launch, each test signing in through the
 * inherited AppTestCase helpers. Most tests run a menu action through
 * LauncherFactory.CreateLauncher, then check the dialog or activity that results and the server's
 * JSON read through StandIn.data(). Server data is edited before or during a test to bring about a
 * state, such as a newer app version, an ended guest pass or a changed member number. find and
 * collect walk the view tree to fetch a view by type when it has no id to look up.
 */
package com.tordeno.android.golfer.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.MemberState;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.WelcomeActivity;
import com.tordeno.android.golfer.associations.AssociatedClientsActivity;
import com.tordeno.android.golfer.experiencepicker.activities.ExperiencePickerActivity;
import com.tordeno.android.golfer.newsfeed.NewsfeedActivity;
import com.tordeno.android.golfer.notification.NotificationsActivity;
import com.tordeno.android.golfer.profile.ProfileActivity;
import com.tordeno.android.golfer.prompts.InfoPromptActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** On a phone of today's size: the home screen's carousel needs the height. */
@Config(qualifiers = "w411dp-h891dp")
public class HomeTest extends AppTestCase {

    /**
     * The wait polls until all the texts load, and the assertion then reports the screen's texts
     * if any are missing.
     */
    @Test
    public void homeShowsTheClubsButtonsTabsPromosAndUnreadCount() {
        Activity home = alex();
        waitUntil(() -> texts(home).containsAll(List.of("Alex", "Tee Times", "Contact the Club", "Course aeration next week", "3")), 10000);
        List<String> texts = texts(home);
        assertTrue(texts.toString(), texts.containsAll(List.of("Alex", "Tee Times", "Contact the Club", "Course aeration next week", "3")));
        Menu tabs = ((BottomNavigationView) view(home, R.id.home_bottom_navigation_view)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) titles.add(tabs.getItem(i).getTitle().toString());
        assertEquals(List.of("Home", "News", "Book", "Card", "Menu"), titles);
        // The status bar takes the configured club colour.
        assertEquals(Color.parseColor("#1F4E3D"), home.getWindow().getStatusBarColor());

        click(home, "Contact the Club");
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Call the Front Desk"));
        click(dialog(), "Directions");
        Intent map = shadowOf(app()).getNextStartedActivity();
        // Directions opens a maps intent whose destination is the club's coordinates.
        assertEquals("http://maps.google.com/maps?daddr=25.7605,-80.1930", map.getDataString());

        click(home, "Course aeration next week");
        assertEquals("NewsfeedDetailActivity", next(10000).getClass().getSimpleName());
        view(home, R.id.home_top_quick_action_iv).performClick();
        // The quick action at the top opens notifications.
        assertEquals(NotificationsActivity.class, next(3000).getClass());
    }

    @Test
    public void tabsAndTheMainMenuLaunchTheirActions() {
        Activity home = alex();
        BottomNavigationView tabs = view(home, R.id.home_bottom_navigation_view);
        // These are menu item IDs. ID 2 is the Book tab, which asks in a dialog which reservation
        // type to open, and ID 1 is News.
        tabs.setSelectedItemId(2);
        assertTrue(texts(dialog()).toString(), texts(dialog()).containsAll(List.of("Pool Cabanas", "Lap Lanes")));
        click(dialog(), "Pool Cabanas");
        assertEquals("ReservationActivity", next(3000).getClass().getSimpleName());
        tabs.setSelectedItemId(1);
        assertEquals(NewsfeedActivity.class, next(3000).getClass());

        view(home, R.id.home_menu_button).performClick();
        click(home, "My Statistics");
        assertEquals("GolferStatisticsActivity", next(3000).getClass().getSimpleName());
        // The member's name in the menu opens a dialog with profile actions.
        click(home, "Alex");
        click(dialog(), "Change Password");
        assertEquals(ProfileActivity.class, next(3000).getClass());
    }

    @Test
    public void newerAppVersionIsOffered() {
        // Only the first client's latest_android_version is raised, which makes the app offer an
        // update on start.
        StandIn.data().getAsJsonArray("clients").get(0).getAsJsonObject().addProperty("latest_android_version", "24.01.02");
        Activity home = alex();
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("App Update"), 10000));
        click(dialog(), "Update");
        // Update opens the store page for the app's own package.
        assertEquals("market://details?id=com.tordeno.android.golfer.hideaway", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void clientAndInfoPromptsShowTheConfiguredTexts() {
        Activity home = alex();
        LauncherFactory.CreateLauncher(home, null, false, "About Location Use", "", "clientprompt", "location_required").run();
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Location Services"), 5000));
        click(dialog(), "Not Now");
        // Not Now simply closes the prompt.
        assertNull(dialog());

        // The "promptinfo" action takes the body and the button text as extra arguments, and its
        // screen shows them. The button closes it.
        LauncherFactory.CreateLauncher(home, null, false, "About the App", "", "promptinfo", "The Hideaway members app.", "Got It").run();
        Activity info = next(3000);
        assertEquals(InfoPromptActivity.class, info.getClass());
        assertTrue(texts(info).containsAll(List.of("About the App", "The Hideaway members app.")));
        click(info, "Got It");
        assertTrue(info.isFinishing());
    }

    @Test
    public void guestWithAnActivePassIsAskedOnceToSetAPassword() {
        // The guest signs in with the test's guest credentials from a fresh launch.
        Activity home = signIn(settle(launchApp()), "casey@guest.example", "visit2023");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Welcome, guest!"), 10000));
        click(dialog(), "Set My Password");
        assertEquals(ProfileActivity.class, next(3000).getClass());

        // Opening home again must not repeat the welcome dialog, so it appears only once.
        start(new Intent(app(), HomeActivity.class));
        run(3000);
        assertNull(dialog());
    }

    @Test
    public void guestWithAnEndedPassCanAskTheHostForANewOne() {
        JsonObject pass = member("casey@guest.example").getAsJsonObject("guest_info");
        long now = System.currentTimeMillis() / 1000;
        // With 86400 seconds a day, the pass started five days ago and ended three days ago.
        pass.addProperty("guestVisitStartsAt", now - 5 * 86400);
        pass.addProperty("guestVisitEndsAt", now - 3 * 86400);
        signIn(settle(launchApp()), "casey@guest.example", "visit2023");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Your guest pass has ended"), 10000));
        click(dialog(), "Request a New Pass");
        assertTrue(waitUntil(() -> texts(dialog()).contains("Request Sent"), 5000));
        JsonObject visit = StandIn.data().getAsJsonArray("guests").get(0).getAsJsonObject().getAsJsonArray("visits").get(0).getAsJsonObject();
        // The request marks the first guest's first visit as pending.
        assertEquals("pending", visit.get("passStatus").getAsString());
    }

    @Test
    public void signOutAsksFirstThenEndsTheSession() {
        Activity home = alex();
        LauncherFactory.CreateLauncher(home, null, false, "Sign Out", "", "signout").run();
        assertTrue(texts(dialog()).contains("Sign Out?"));
        click(dialog(), "Sign Out");
        // The waitUntil result is not checked, and settle then returns the screen that follows.
        waitUntil(home::isFinishing, 10000);
        assertEquals(WelcomeActivity.class, settle(home).getClass());
        assertNull(Common.getMemberID(app()));
        // Signing out also removes the member's device tokens on the server.
        assertEquals(0, member("alex@hideaway.example").getAsJsonArray("device_tokens").size());
    }

    @Test
    public void revokingAccessNeedsTheConfirmationAndDeletesTheAccount() {
        Activity home = alex();
        LauncherFactory.CreateLauncher(home, null, false, "Delete My Account", "", "revokeaccess").run();
        // The delete button stays disabled until the confirmation switch is on.
        assertFalse(dialog().findViewById(R.id.dialog_positive_button).isEnabled());
        ((CompoundButton) dialog().findViewById(R.id.dialog_switch)).setChecked(true);
        click(dialog(), "Delete My Account");
        waitUntil(home::isFinishing, 10000);
        Activity welcome = settle(home);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        // No member with the deleted email may remain.
        for (JsonElement m : StandIn.data().getAsJsonArray("members")) {
            assertFalse("alex@hideaway.example".equals(m.getAsJsonObject().get("email").getAsString()));
        }
    }

    @Test
    public void switchingClubSignsInTheLinkedAccountThere() {
        Activity home = alex();
        LauncherFactory.CreateLauncher(home, null, false, "Switch Club", "", "switchclient").run();
        Activity clubs = next(3000);
        assertEquals(AssociatedClientsActivity.class, clubs.getClass());
        assertTrue(waitUntil(() -> texts(clubs).contains("Hideaway Beach Club"), 5000));
        RecyclerView list = find(clubs, RecyclerView.class);
        // Position 1 is the second club in the list.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(waitUntil(clubs::isFinishing, 10000));
        // After the switch the app stores the linked member's ID and that club's client ID.
        assertEquals("4", Common.getMemberID(app()));
        assertEquals("2", Common.getClientID(app(), false));
    }

    @Test
    public void pickingAnExperienceSwitchesToItsMenuUntilLeft() {
        Activity home = alex();
        LauncherFactory.CreateLauncher(home, null, false, "Experiences", "", "experiences").run();
        Activity picker = next(10000);
        assertEquals(ExperiencePickerActivity.class, picker.getClass());
        assertTrue(texts(picker).toString(), texts(picker).contains("The Club"));
        click(picker, "Open");
        assertTrue(picker.isFinishing());
        // Opening an experience changes the organisation code, and home then offers a way back.
        assertEquals("main", ApplicationPS.getInstance().currentOrganizationCode);
        assertTrue(waitUntil(() -> texts(home).contains("Back to Hideaway"), 5000));

        click(home, "Back to Hideaway");
        // Back to the club brings its own home content back.
        assertTrue(waitUntil(() -> texts(home).contains("Start a Round"), 5000));
    }

    @Test
    public void pickerPhoneOpensTheDialerWithoutTheCallPermission() {
        Activity home = alex();
        LauncherFactory.CreateLauncher(home, null, false, "Experiences", "", "experiences").run();
        Activity picker = next(10000);
        assertTrue(waitUntil(() -> texts(picker).contains("The Club"), 5000));
        view(picker, R.id.experience_picker_call_button).performClick();
        Intent dial = shadowOf(app()).getNextStartedActivity();
        // ACTION_DIAL needs no call permission, and none is granted here.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());
    }

    @Test
    public void refreshingMemberStateStoresWhatTheServerHoldsNow() {
        Activity home = alex();
        member("alex@hideaway.example").addProperty("member_number", "M100-A");
        LauncherFactory.CreateLauncher(home, null, false, "", "", "refreshmemberstate").run();
        // The refresh reads the member again from the server, so the new number is stored in
        // MemberState.
        assertTrue(waitUntil(() -> MemberState.get() != null && "M100-A".equals(MemberState.get().memberNumber), 5000));
    }

    private static Activity alex() {
        return signedIn();
    }

    /**
     * Returns the first match in tree order, and fails if none is found.
     */
    private static <T> T find(Activity screen, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), type, found);
        assertFalse(found.isEmpty());
        return found.get(0);
    }

    private static <T> void collect(android.view.View view, Class<T> type, List<T> found) {
        // Checks the view itself before its children, so the list is in pre-order and the
        // outermost match comes first.
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), type, found);
        }
    }

}
