package com.tordeno.android.golfer.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.AmenityJavascriptInterface;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

/** Amenities: filters and advanced search, the focused slot list, hold, confirmation and book; my bookings. */
@Config(qualifiers = "h2000dp")
public class AmenitiesTest extends BookingsTestCase {

    /** Picks tomorrow in the filter's date row that has the label. */
    private static void pickTomorrow(Activity amenity, String label) {
        clickRow(amenity, texts(amenity).get(texts(amenity).indexOf(label) + 1));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePickerDialog) ((FragmentActivity) amenity).getSupportFragmentManager().findFragmentByTag("datePickerDialog"))
                .onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        clickDialog("OK");
    }

    /** Tomorrow's first free hour, found through the filter's advanced search. */
    private static void searchTomorrow(Activity amenity) {
        click(amenity, "Filter");
        pickTomorrow(amenity, "Start Date");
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
        assertTrue(shows(courts, "+ Add participants"));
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
        assertTrue(shows(courts, "+ Add participants"));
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
        assertTrue(waitUntil(() -> !texts(mine).contains("Court 1"), 5000));
    }

    @Test
    public void aSimulatorBayForTomorrowIsPaidForAndBooked() {
        Activity home = signedIn();
        Activity simulator = open(home, "Golf Simulator", "amenities", "2");
        pickTomorrow(simulator, "Date");
        click(simulator, "Apply");
        assertTrue(shows(simulator, "Bay 1"));
        click(simulator, "Book");
        clickDialog("Continue");
        assertTrue(shows(simulator, "$20.00 per person"));
        click(simulator, "Continue");
        assertTrue(waitUntil(() -> dialogTexts().contains("Simulator time is billed to your account.\n\nTotal: $20.00"), 5000));
        clickDialog("Confirm");
        assertTrue(waitUntil(() -> dialogTexts().contains("Reservation Successful"), 5000));
    }

    @Test
    public void theCanvasMapOpensTheTappedCourtsTimes() {
        Activity home = signedIn();
        Activity pickleball = open(home, "Pickleball Courts", "amenities", "3");
        WebView map = view(pickleball, R.id.amenity_web_view);
        assertEquals("http://127.0.0.1:8765/amenities/3/mobile/canvas", shadowOf(map).getLastLoadedUrl());
        assertEquals("1", shadowOf(map).getLastAdditionalHttpHeaders().get("API_KEY_ID"));

        // The page's bridge calls, as the canvas makes them once loaded and on a tap.
        AmenityJavascriptInterface page = (AmenityJavascriptInterface) shadowOf(map).getJavascriptInterface("Android");
        page.canvasRequest("{\"action\":\"canvasReady\"}");
        page.canvasRequest("{\"action\":\"componentTapped\",\"identifier\":\"32\"}");
        assertTrue(shows(pickleball, "Pickleball 2"));
        assertTrue(texts(pickleball).contains("Times shown in America/New_York"));
    }

    private static String tomorrowAt7() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return new java.text.SimpleDateFormat("EEE, MMM d", java.util.Locale.US).format(c.getTime()) + " at 7:00 AM.";
    }
}
