/*
 * Robolectric tests of activity sessions built on BookingsTestCase helpers. lessons() and
 * myActivities() open the session list and the member's own sessions through the launcher. The
 * main flow goes from the day list through the spot picker, party invite, payment, a required form
 * and a calendar hand-off, and then to My Activities. Other tests cover waitlist join and removal,
 * cancelling a booked session, a cancel the server refuses, a claimed waitlist place, the filter
 * dialog after recreation, and items added to a filtered adapter. StandIn holds the sessions and
 * signups, and one test removes a signup to force an error.
 */
package com.tordeno.android.golfer.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.activities.ActivityListActivity;
import com.tordeno.android.golfer.activities.ActivityWaitlistClaimActivity;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.FilterableElement;
import com.tordeno.android.widget.OrderedSectionedListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandIn;

/** Activity sessions: the list by day, the spot picker, party, payment, form, waitlist; my activities. */
public class ActivitiesTest extends BookingsTestCase {

    private static Activity lessons(Activity home) {
        // The extra arguments go to the launcher as given.
        return open(home, "Lessons & Clinics", "activities", "golf,tennis", "", "show", "2");
    }

    private static Activity myActivities(Activity home) {
        return open(home, "My Activities", "myactivities");
    }

    /**
     * Sends a down and an up event at the same time and point (1,1), so the view gets a complete
     * press through its touch handling rather than performClick.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void aBayForTwoWithAGuestIsPaidForAndBooked() {
        Activity home = signedIn();
        Activity list = lessons(home);
        clickRow(list, "Junior golf clinic");
        Activity picker = next(2000);
        // Picker cells appear only after loading, so the test waits for the cell tagged "1:0". The
        // signup screen then shows it as Bay-2.
        assertTrue(waitUntil(() -> picker.getWindow().getDecorView().findViewWithTag("1:0") != null, 10000));
        tap(picker.getWindow().getDecorView().findViewWithTag("1:0"));
        Activity signup = next(2000);
        assertTrue(texts(signup).contains("Bay-2"));

        click(signup, "Confirm");
        // Item 1 of the party dialog leads to the guest invite screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity invite = next(2000);
        click(invite, "Guest");
        assertTrue(shows(invite, "Jordan Blake"));
        clickRow(invite, "Jordan Blake");
        click(invite, "Invite 1 guest(s)");
        view(invite, R.id.guests_invite_continue_button).performClick();
        // The invite result, with one guest, has to go back to signup for the payment dialog to
        // appear.
        returnResult(signup, invite);

        assertTrue(waitUntil(() -> dialogTexts().toString().contains("Total: $50.00"), 5000));
        clickDialog("Confirm");
        Activity form = nextForResult(signup);
        assertTrue(shows(form, "Junior's name *"));
        // The form's first edit text is the required junior's name field.
        firstEdit(form.getWindow().getDecorView()).setText("Robin Morgan");
        click(form, "Submit");
        clickDialog("OK");
        returnResult(signup, form);
        // The first OK closes the form's confirmation. This second OK is on the signup screen
        // after the form result comes back.
        clickDialog("OK");
        assertTrue(texts(signup).contains("You are attending"));

        click(signup, "Done");
        returnResult(picker, signup);
        returnResult(list, picker);
        // Once the results pass back to the list, the list starts a calendar insert for the booked
        // session.
        Intent calendar = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Junior golf clinic", calendar.getStringExtra("title"));

        Activity mine = myActivities(home);
        assertTrue(texts(mine).toString(), shows(mine, "Junior golf clinic"));
        assertTrue(texts(mine).contains("Party Size: 2"));
        assertTrue(texts(mine).contains("Bay-2"));
    }

    @Test
    public void aFullSessionTakesAWaitlistPlaceThatCanBeGivenUp() {
        Activity home = signedIn();
        Activity list = lessons(home);
        // Selects the day two days ahead, whose list has Cardio tennis and not Junior golf clinic.
        clickRow(list, String.valueOf(java.time.LocalDate.now().plusDays(2).getDayOfMonth()));
        assertTrue(texts(list).contains("Cardio tennis"));
        assertFalse(texts(list).contains("Junior golf clinic"));
        clickRow(list, "Cardio tennis");
        Activity signup = next(2000);
        assertTrue(texts(signup).toString(), texts(signup).contains("This session is currently full. You can sign up to add yourself to the waitlist."));
        click(signup, "Confirm");
        assertTrue(waitUntil(() -> "Congratulations, you're on the waitlist.".equals(ShadowToast.getTextOfLatestToast()), 5000));

        Activity mine = myActivities(home);
        assertTrue(shows(mine, "Cardio tennis"));
        assertTrue(texts(mine).contains("Waitlist Spot: 1"));
        view(mine, R.id.activity_list_item_delete).performClick();
        assertTrue(waitUntil(() -> dialogTexts().contains("Remove Waitlist?"), 5000));
        clickDialog("Yes");
        // Giving up the place removes Cardio tennis, while the booked Cabana day stays listed.
        assertTrue(waitUntil(() -> !texts(mine).contains("Cardio tennis"), 5000));
        assertTrue(texts(mine).contains("Cabana day"));
    }

    @Test
    public void aBookedSessionShowsItsRosterAndIsCancelled() {
        Activity home = signedIn();
        Activity mine = myActivities(home);
        assertTrue(shows(mine, "Cabana day"));
        clickRow(mine, "Cabana day");
        Activity detail = next(2000);
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("You are attending", "Cabana 1")));
        click(detail, "View attendees");
        assertTrue(shows(detail, "Attendees"));
        click(detail, "Cancel");
        // Cancel on the detail screen only closes it. The reservation is cancelled afterwards from
        // the list's delete button.
        assertTrue(detail.isFinishing());

        view(mine, R.id.activity_list_item_delete).performClick();
        clickDialog("Yes");
        assertTrue(waitUntil(() -> "Your reservation has been canceled.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(shows(mine, "No activities"));
    }

    @Test
    public void aCancelTheServerRefusesIsNotReportedAsDone() {
        // Guards: an error status on cancel shows the error, not "canceled".
        Activity mine = myActivities(signedIn());
        assertTrue(shows(mine, "Cabana day"));
        // Removing the third stored signup makes the cancel request fail on the server.
        StandIn.data().getAsJsonArray("signups").remove(2);
        view(mine, R.id.activity_list_item_delete).performClick();
        clickDialog("Yes");
        // Waits for either message so that a wrong one fails the assertion below instead of
        // running out the wait.
        assertTrue(waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && List.of("Sorry, something went wrong.", "Your reservation has been canceled.").contains(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("Sorry, something went wrong.", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(mine).contains("Cabana day"));
    }

    @Test
    public void aClaimedWaitlistPlaceShowsTheSessionBooked() {
        Activity home = signedIn();
        open(home, "My Activities", "activitieswaitlistclaim", "13");
        Activity claim = next(10000);
        assertEquals(ActivityWaitlistClaimActivity.class, claim.getClass());
        assertTrue(texts(claim).containsAll(java.util.Arrays.asList("Cabana day", "Cabana 1")));
    }

    @Test
    public void theFilterShownWhenTheScreenTurnsClosesAndOpensAgain() {
        Activity home = signedIn();
        LauncherFactory.CreateLauncher(home, null, false, "Lessons & Clinics", "", "activities", "golf,tennis", "", "show", "2").run();
        // Built through Robolectric from the launched intent so the test can hold the controller
        // and call recreate on it.
        ActivityController<ActivityListActivity> list = Robolectric.buildActivity(ActivityListActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        run(1000);
        list.get().rightOptionClicked();
        run(300);
        // Recreating stands in for turning the screen. The open filter must not come back, but the
        // button must still open it afterwards.
        list.recreate();
        run(1000);
        assertNull(list.get().getSupportFragmentManager().findFragmentByTag("filter-dialog"));
        list.get().rightOptionClicked();
        run(300);
        assertNotNull(list.get().getSupportFragmentManager().findFragmentByTag("filter-dialog"));
    }

    @Test
    public void itemsAddedAfterAFilterShowWhenTheyMatch() {
        OrderedSectionedListAdapter<FilterableElement> adapter = new OrderedSectionedListAdapter<>();
        // Each item accepts any text, so the filter "x" keeps every item, including the section
        // "b" item added after filtering.
        adapter.addItems("a", new java.util.ArrayList<>(List.of(text -> true)));
        adapter.getFilter().filter("x");
        run(300);
        adapter.addItems("b", new java.util.ArrayList<>(List.of(text -> true)));
        run(300);
        assertEquals(4, adapter.getCount());
    }
}
