/*
 * Tests the My Reservations hub, where bookings of several kinds show in one list and each row
 * offers its own actions. Each test signs in, opens the hub through hub(), taps a row and picks an
 * action through action(). It then checks the change on screen or the intent the action started.
 * The class config gives a 2000dp-tall screen.
 */
package com.tordeno.android.golfer.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tordeno.android.golfer.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The My Reservations hub: every kind of booking in one list, and the actions each offers. */
@Config(qualifiers = "h2000dp")
public class MyReservationsTest extends BookingsTestCase {

    /**
     * Opens the hub with the "myreservations" action and its two tilde-joined argument strings. It
     * then waits up to 10 seconds until both "Cabana day" and "Terrace" are on screen. No test
     * starts asserting before that.
     */
    private static Activity hub(Activity home) {
        Activity hub = open(home, "All My Reservations", "myreservations",
                "activities~newsfeed~amenities~guests~reservations~concierge_reservations~fnb", "sevenrooms~resortsuite");
        // Bookings here and at the outside venues come in two answers.
        assertTrue(waitUntil(() -> texts(hub).containsAll(Arrays.asList("Cabana day", "Terrace")), 10000));
        return hub;
    }

    /**
     * The row tap must come first, because clickDialog picks the action from the dialog that the
     * tap opens.
     */
    private static void action(Activity hub, String item, String action) {
        clickRow(hub, item);
        clickDialog(action);
    }

    @Test
    public void theHubMergesBookingsAndChangesAPartySize() {
        Activity home = signedIn();
        Activity hub = hub(home);
        assertTrue(texts(hub).containsAll(Arrays.asList("Pickleball courts", "Jordan Blake", "Terrace", "Private sailing charter", "Party of 2")));

        action(hub, "Cabana day", "Update Party Size");
        // Picks the fourth entry (index 3) of the party-size list. After OK, the row is expected
        // to read "Party of 4" in place of the "Party of 2" shown earlier.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        clickDialog("OK");
        assertTrue(waitUntil(() -> texts(hub).contains("Party of 4"), 5000));
    }

    @Test
    public void aDiningReservationIsCancelledFromTheHub() {
        Activity hub = hub(signedIn());
        action(hub, "Terrace", "Cancel");
        assertTrue(dialogTexts().contains("Cancel Terrace?"));
        // Confirms by pressing the dialog's positive button by its view id. The "Terrace" row must
        // then leave the list within 5 seconds.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_button).performClick();
        assertTrue(waitUntil(() -> !texts(hub).contains("Terrace"), 5000));
    }

    @Test
    public void anAmenityBookingChecksIn() {
        Activity hub = hub(signedIn());
        action(hub, "Pickleball courts", "Check In");
        clickDialog("OK");
        assertTrue(waitUntil(() -> texts(hub).contains("Checked in"), 5000));
    }

    @Test
    public void aBookingIsSharedAndAddedToTheCalendar() {
        Activity hub = hub(signedIn());
        action(hub, "Private sailing charter", "Share");
        // The share text is inside the chooser's EXTRA_INTENT, not on the chooser itself.
        Intent chooser = waitForStarted(hub, Intent.ACTION_CHOOSER);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Alex Morgan is going to Private sailing charter on "));

        action(hub, "Private sailing charter", "Add to Calendar");
        // Takes the next activity intent recorded on the hub after "Add to Calendar". That intent
        // must be an ACTION_INSERT whose "title" extra is the booking name.
        Intent calendar = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Private sailing charter", calendar.getStringExtra("title"));
    }

    @Test
    public void aConciergeEventShowsItsDetails() {
        Activity hub = hub(signedIn());
        action(hub, "Private sailing charter", "View");
        assertTrue(waitUntil(() -> dialogTexts().containsAll(Arrays.asList("Private sailing charter", "Arranged by the concierge.")), 5000));
    }

    @Test
    public void aGuestVisitOpensForEditing() {
        Activity hub = hub(signedIn());
        action(hub, "Jordan Blake", "Edit");
        assertTrue(shows(hub, "Edit Visit"));
        assertTrue(texts(hub).containsAll(Arrays.asList("Guest pass", "Save")));
    }
}
