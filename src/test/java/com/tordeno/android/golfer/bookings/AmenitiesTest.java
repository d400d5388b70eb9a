package com.tordeno.android.golfer.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

/** Amenities: filters and advanced search, the focused slot list, hold, confirmation and book; my bookings. */
@Config(qualifiers = "h2000dp")
public class AmenitiesTest extends BookingsTestCase {

    /** Tomorrow's first free hour, found through the filter's advanced search. */
    private static void searchTomorrow(Activity amenity) {
        click(amenity, "Filter");
        clickRow(amenity, texts(amenity).get(texts(amenity).indexOf("Start Date") + 1));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePickerDialog) ((FragmentActivity) amenity).getSupportFragmentManager().findFragmentByTag("datePickerDialog"))
                .onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        clickDialog("OK");
        click(amenity, "Apply");
        assertTrue(shows(amenity, "3 Available"));
        clickRow(amenity, "3 Available");
    }

    @Test
    public void aCourtForTomorrowIsHeldAndBookedWithAGuestAndAnAddOn() {
        Activity home = signedIn();
        Activity courts = open(home, "Tennis Courts", "amenities", "1");
        searchTomorrow(courts);
        assertTrue(shows(courts, "Court 1"));
        click(courts, "Book");
        clickDialog("Continue");
        click(courts, "+ Add participants");
        click(courts, "Guest");
        assertTrue(shows(courts, "Jordan Blake"));
        clickRow(courts, "Jordan Blake");
        click(courts, "Invite 1 guest(s)");
        click(courts, "Done");
        assertTrue(texts(courts).contains("Jordan\nBlake"));
        click(courts, "Yes");
        click(courts, "Continue");
        clickDialog("Share");
        Intent chooser = waitForStarted(courts);
        assertEquals("Alex Morgan is going to Tennis courts - Court 1 on " + tomorrowAt7(),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(courts).receiveResult(chooser, Activity.RESULT_OK, null);

        Activity mine = open(home, "My Court Bookings", "amenityreservations");
        assertTrue(shows(mine, "Court 1"));
        assertTrue(texts(mine).containsAll(Arrays.asList("Tennis courts", "1 Guest")));
        assertTrue(texts(mine).toString().contains(", 7:00 AM - 8:00 AM"));
    }

    @Test
    public void aBookingTooEarlyToCheckInIsRefusedAndCanBeCancelled() {
        Activity home = signedIn();
        Activity courts = open(home, "Tennis Courts", "amenities", "1");
        searchTomorrow(courts);
        click(courts, "Book");
        clickDialog("Continue");
        click(courts, "Continue");
        clickDialog("OK");

        Activity mine = open(home, "My Court Bookings", "amenityreservations");
        assertTrue(shows(mine, "Court 1"));
        clickRow(mine, "Court 1");
        clickDialog("Check in");
        assertTrue(waitUntil(() -> dialogTexts().contains("Sorry cannot check in for your reservation at this time."), 5000));
        clickDialog("OK");
        clickRow(mine, "Court 1");
        clickDialog("Cancel reservation");
        clickDialog("Yes");
        assertTrue(shows(mine, "No reservations"));
    }

    private static String tomorrowAt7() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new java.text.SimpleDateFormat("EEE, MMM d", java.util.Locale.US).format(c.getTime()) + " at 7:00 AM.";
    }
}
