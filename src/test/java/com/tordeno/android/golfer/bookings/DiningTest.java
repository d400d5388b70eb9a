/*
 * Drives the dining flow through the app's own screens for a signed-in member, on a screen
 * configured 2000dp tall. One test requests a table for three tomorrow evening, picks a time and
 * fills the summary with a dietary restriction, a party member and a note. It then submits and
 * finds the reservation in the pending list. The other two tests check the offered late-evening
 * times and cancel a pending reservation.
 */
package com.tordeno.android.golfer.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;

import com.tordeno.android.golfer.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Dining: venue, date, time and party; availability; booker and hold; summary; reserve; pending and cancel. */
@Config(qualifiers = "h2000dp")
public class DiningTest extends BookingsTestCase {

    /**
     * Taps the right arrow until the screen shows the wanted text, at most 96 times, so a value
     * that never appears ends the loop; the caller's later checks catch that case.
     */
    private static void step(Activity request, int stepper, String until) {
        View right = view(request, stepper).findViewById(R.id.horizontal_stepper_right_image_button);
        for (int i = 0; i < 96 && !texts(request).contains(until); i++) right.performClick();
    }

    /**
     * Tapping the stepper's value opens a TimePickerDialog, which is taken as the newest showing
     * dialog, set, and confirmed with OK.
     */
    private static void pickTime(Activity request, int hour, int minute) {
        view(request, R.id.dr_request_time_stepper_view).findViewById(R.id.horizontal_stepper_value_text_view).performClick();
        ((TimePickerDialog) dialog()).updateTime(hour, minute);
        click(dialog(), "OK");
    }

    @Test
    public void aTableForThreeTomorrowEveningIsHeldAndReserved() {
        Activity home = signedIn();
        Activity request = open(home, "Dining", "diningreservations", "sevenrooms");
        // Picks the first entry of the list dialog the dining screen opens with.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // One tap forward on the date stepper means tomorrow, which the header check below
        // compares against tomorrow().
        view(request, R.id.dr_request_date_stepper_view).findViewById(R.id.horizontal_stepper_right_image_button).performClick();
        step(request, R.id.dr_request_numeric_stepper_view, "3");
        pickTime(request, 18, 0);
        click(request, "Next");
        Intent[] started = new Intent[1];
        // The request screen's started intent is read directly and sent through a parcel before it
        // is started, so the times screen reads its extras as Android would deliver them.
        assertTrue(waitUntil(() -> (started[0] = shadowOf(request).getNextStartedActivity()) != null, 10000));
        Activity times = start(parcelled(started[0]));
        // For 18:00 the header is tomorrow's date, a bullet (U+2022) and "6:00 PM".
        assertTrue(texts(times).contains(tomorrow("EEE, MMM d") + " \u2022 6:00 PM"));
        assertTrue(texts(times).contains("Available times for a party of 3"));
        clickRow(times, "7:00 PM");
        Activity summary = next(3000);
        assertTrue(texts(summary).contains("Party of 3"));

        clickAfter(summary, "Dietary Restrictions", "Add");
        clickDialog("Vegetarian");
        clickDialog("Done");
        clickAfter(summary, "Add Members in Party", "Add");
        Activity members = next(3000);
        assertTrue(shows(members, "Jamie Lee"));
        clickRow(members, "Jamie Lee");
        click(members, "Add 1 of 2 Guest");
        // The members screen finished for a result; its result is handed to the summary so the
        // chosen member is added there.
        returnResult(summary, members);
        editAfter(summary, "Reservation Notes").setText("Window table, please");
        click(summary, "Submit");
        // The confirmation joins the venue's notice and the reserved time with a blank line
        // between them.
        assertTrue(waitUntil(() -> dialogTexts().contains("Jackets after 6 PM.\n\nReservation time: 7:00 PM"), 5000));
        clickDialog("OK");

        Activity pending = open(home, "My Dining Reservations", "managediningreservations", "sevenrooms");
        assertTrue(shows(pending, "The Grill Room"));
        assertTrue(texts(pending).containsAll(Arrays.asList("7:00 PM", "Party size: 3")));
        view(pending, R.id.pending_reservation_item_notes_button).performClick();
        assertTrue(waitUntil(() -> dialogTexts().contains("Window table, please"), 3000));
    }

    @Test
    public void lateEveningTimesAreOffered() {
        Activity request = open(signedIn(), "Dining", "diningreservations", "sevenrooms");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        view(request, R.id.dr_request_date_stepper_view).findViewById(R.id.horizontal_stepper_right_image_button).performClick();
        pickTime(request, 19, 30);
        click(request, "Next");
        Activity times = next(5000);
        // The texts of any showing dialog become the failure message, so an error shown instead of
        // the times screen appears in the report.
        assertTrue(dialogTexts().toString(), times != null && texts(times).containsAll(Arrays.asList("7:30 PM", "8:00 PM", "8:30 PM", "9:00 PM")));
    }

    @Test
    public void aPendingReservationIsCancelled() {
        Activity home = signedIn();
        Activity pending = open(home, "My Dining Reservations", "managediningreservations", "sevenrooms");
        assertTrue(shows(pending, "Terrace"));
        view(pending, R.id.pending_reservation_item_cancel_button).performClick();
        clickDialog("Yes");
        assertTrue(waitUntil(() -> dialogTexts().contains("Reservation Canceled"), 5000));
        clickDialog("No");
        assertTrue(shows(pending, "No pending reservations"));
    }

    /**
     * Locale.US fixes English month and weekday names, whatever the machine's default locale.
     */
    private static String tomorrow(String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }
}
