/*
 * Drives the amenity screens end to end under Robolectric through helpers inherited from
 * BookingsTestCase, such as signedIn, open, click, texts and waitUntil. Before each test,
 * inTheMorning shifts the JVM's default time zone so local time is 10:30 AM. That fixes which hour
 * tomorrow is the first free one, and backHome restores the machine's zone once the class is done.
 * pickTomorrow, searchTomorrow and applyFilter run the filter's date picker and search.
 * applyFilter also watches the view model so a late list cannot reset the screen.
 * firstFreeHourTomorrow and format rebuild the times the app is expected to print.
 */
package com.tordeno.android.golfer.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.AmenityJavascriptInterface;
import com.tordeno.android.golfer.amenities.activities.AmenityActivity;
import com.tordeno.android.golfer.amenities.adapters.AmenityFilterAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityFilterDuration;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.Resource;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

/** Amenities: filters and advanced search, the focused slot list, hold, confirmation and book; my bookings. */
@Config(qualifiers = "h2000dp")
public class AmenitiesTest extends BookingsTestCase {

    private static final TimeZone HERE = TimeZone.getDefault();

    /** The app searches courts (open 7 AM to 9 PM) from this time of day, so each test starts where it is 10:30 AM. */
    @Before
    public void inTheMorning() {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // Minutes to add to UTC so the local clock reads 10:30: 630 minus the current UTC minute
        // of the day. At 14:00 UTC this is 630 - 840 = -210. The result always lies between -809
        // and +630.
        int offset = 10 * 60 + 30 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE);
        // Builds a custom "GMT±hh:mm" ID from the absolute value with the sign written separately,
        // so -210 becomes "GMT-03:30" and +45 becomes "GMT+00:45".
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(java.util.Locale.US, "GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    @AfterClass
    public static void backHome() {
        TimeZone.setDefault(HERE);
    }

    /** Picks tomorrow in the filter's date row that has the label. */
    private static void pickTomorrow(Activity amenity, String label) {
        // texts lists the screen's strings in layout order, so the string right after the label is
        // the date row's value. Clicking it opens the date picker.
        clickRow(amenity, texts(amenity).get(texts(amenity).indexOf(label) + 1));
        // Calendar.getInstance uses the default zone set by inTheMorning, so "tomorrow" is counted
        // from the shifted local date.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePickerDialog) ((FragmentActivity) amenity).getSupportFragmentManager().findFragmentByTag("datePickerDialog"))
                .onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // The picker only records the day until OK confirms it.
        clickDialog("OK");
    }

    /** Applies the filter and waits for both lists of bays that the app then asks for: one coming in after "Book" would drop the choice. */
    private static void applyFilter(Activity amenity) {
        // The provider is scoped to the activity, so this returns the same view model instance the
        // screen is using.
        AmenityViewModel model = new ViewModelProvider((FragmentActivity) amenity).get(AmenityViewModel.class);
        find(amenity.getWindow().getDecorView(), "Apply").performClick();
        // The main looper hasn't run since the click, so no answer has been handed on yet.
        int[] answers = {0};
        // The counter lives in an array because a lambda can only capture effectively final
        // locals. Only SUCCESS results count, so loading or error emissions don't advance it.
        model.multiDayComponents.observeForever(r -> answers[0] += r.status == Resource.Status.SUCCESS ? 1 : 0);
        // Both lists must have arrived (two successes) before the test goes on to book.
        assertTrue(waitUntil(() -> answers[0] == 2, 30000));
    }

    /** Tomorrow's first free hour, found through the filter's advanced search. */
    private static void searchTomorrow(Activity amenity) {
        click(amenity, "Filter");
        pickTomorrow(amenity, "Start Date");
        click(amenity, "Apply");
        // The search result row must be on screen before it can be clicked.
        assertTrue(shows(amenity, "3 Available"));
        clickRow(amenity, "3 Available");
    }

    @Test
    public void aCourtForTomorrowIsHeldAndBookedWithAGuestAndAnAddOn() {
        Activity home = signedIn();
        Activity courts = open(home, "Tennis Courts", "amenities", "1");
        // Taken before booking. The share text and the bookings list both print this hour, so it
        // must match the slot the search offers.
        Calendar slot = firstFreeHourTomorrow();
        searchTomorrow(courts);
        assertTrue(shows(courts, "Court 1"));
        // Book and then Continue in the dialog hold the slot. The participants screen appears only
        // once the hold is answered.
        click(courts, "Book");
        clickDialog("Continue");
        assertTrue(waitUntil(() -> texts(courts).contains("+ Add participants"), 30000));
        click(courts, "+ Add participants");
        click(courts, "Guest");
        assertTrue(shows(courts, "Jordan Blake"));
        clickRow(courts, "Jordan Blake");
        click(courts, "Invite 1 guest(s)");
        click(courts, "Done");
        // The participant chip shows the first and last name on two lines.
        assertTrue(texts(courts).contains("Jordan\nBlake"));
        click(courts, "Yes");
        click(courts, "Continue");
        assertTrue(waitUntil(() -> dialogTexts().contains("Reservation Successful"), 30000));
        clickDialog("Share");
        Intent chooser = waitForStarted(courts, Intent.ACTION_CHOOSER);
        // The expected share text ends with the slot formatted in US English, for example "at
        // 11:00 AM.".
        assertEquals("Alex Morgan is going to Tennis courts - Court 1 on " + format("EEE, MMM d 'at' h:mm a.", slot),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Hands a result back for the chooser, as the system would after sharing.
        shadowOf(courts).receiveResult(chooser, Activity.RESULT_OK, null);

        Activity mine = open(home, "My Court Bookings", "amenityreservations");
        assertTrue(shows(mine, "Court 1"));
        assertTrue(texts(mine).containsAll(Arrays.asList("Tennis courts", "1 Guest")));
        String from = format("h:mm a", slot);
        slot.add(Calendar.HOUR_OF_DAY, 1);
        // The list shows the booked hour as a range, so with an 11:00 AM slot it must contain ",
        // 11:00 AM - 12:00 PM".
        assertTrue(texts(mine).toString().contains(", " + from + " - " + format("h:mm a", slot)));
    }

    @Test
    public void aBookingTooEarlyToCheckInIsRefusedAndCanBeCancelled() {
        Activity home = signedIn();
        Activity courts = open(home, "Tennis Courts", "amenities", "1");
        searchTomorrow(courts);
        click(courts, "Book");
        clickDialog("Continue");
        assertTrue(waitUntil(() -> texts(courts).contains("+ Add participants"), 30000));
        // Continuing with no participants added still completes the booking.
        click(courts, "Continue");
        assertTrue(waitUntil(() -> dialogTexts().contains("Reservation Successful"), 30000));
        clickDialog("OK");

        Activity mine = open(home, "My Court Bookings", "amenityreservations");
        assertTrue(shows(mine, "Court 1"));
        clickRow(mine, "Court 1");
        clickDialog("Check in");
        // The booking is for tomorrow, so the app's check-in must be refused now.
        assertTrue(waitUntil(() -> dialogTexts().contains("Sorry cannot check in for your reservation at this time."), 5000));
        clickDialog("OK");
        clickRow(mine, "Court 1");
        clickDialog("Cancel reservation");
        clickDialog("Yes");
        // After Yes, the cancelled booking's row must leave the list.
        assertTrue(waitUntil(() -> !texts(mine).contains("Court 1"), 5000));
    }

    @Test
    public void aSimulatorBayForTomorrowIsPaidForAndBooked() {
        Activity home = signedIn();
        Activity simulator = open(home, "Golf Simulator", "amenities", "2");
        pickTomorrow(simulator, "Date");
        // The simulator screen has no "Filter" button step here; its date row is on the filter
        // itself, and the two bay lists must both arrive before Book.
        applyFilter(simulator);
        assertTrue(shows(simulator, "Bay 1"));
        click(simulator, "Book");
        clickDialog("Continue");
        // The priced participants screen must load before Continue.
        assertTrue(waitUntil(() -> texts(simulator).contains("$20.00 per person"), 30000));
        click(simulator, "Continue");
        // The billing confirmation dialog comes before the reservation is made.
        assertTrue(waitUntil(() -> dialogTexts().contains("Simulator time is billed to your account.\n\nTotal: $20.00"), 30000));
        clickDialog("Confirm");
        assertTrue(waitUntil(() -> dialogTexts().contains("Reservation Successful"), 30000));
    }

    @Test
    public void moreLengthsForTheDayAddTheLengthRowToAFilterOpenedWithOne() {
        Activity home = signedIn();
        Activity simulator = open(home, "Golf Simulator", "amenities", "2");
        assertTrue(shows(simulator, "Date"));
        AmenityFilterAdapter filter = (AmenityFilterAdapter) ((RecyclerView) view(simulator, R.id.amenity_filter_recycler_view)).getAdapter();
        // TypeToken carries the generic list type, which erasure would otherwise lose, so Gson
        // builds AmenityFilterDuration objects.
        filter.filterDurationsUpdated(new Gson().fromJson("[{\"display\":\"1 hour\",\"value\":60},{\"display\":\"2 hours\",\"value\":120}]",
                new TypeToken<ArrayList<AmenityFilterDuration>>() { }.getType()));
        // On failure the message lists every text on screen.
        assertTrue(texts(simulator).toString(), shows(simulator, "Length"));
    }

    @Test
    public void theCanvasMapOpensTheTappedCourtsTimes() {
        Activity home = signedIn();
        Activity pickleball = open(home, "Pickleball Courts", "amenities", "3");
        WebView map = view(pickleball, R.id.amenity_web_view);
        // The map page loads from the amenity's canvas URL with the API_KEY_ID header attached.
        assertEquals("http://127.0.0.1:8765/amenities/3/mobile/canvas", shadowOf(map).getLastLoadedUrl());
        assertEquals("1", shadowOf(map).getLastAdditionalHttpHeaders().get("API_KEY_ID"));

        // The page's bridge calls, as the canvas makes them once loaded and on a tap.
        AmenityJavascriptInterface page = (AmenityJavascriptInterface) shadowOf(map).getJavascriptInterface("Android");
        // canvasReady has to come first, just as the page sends it once loaded, before the tap on
        // a component is sent.
        page.canvasRequest("{\"action\":\"canvasReady\"}");
        page.canvasRequest("{\"action\":\"componentTapped\",\"identifier\":\"32\"}");
        assertTrue(shows(pickleball, "Pickleball 2"));
        // The times screen states which zone its times are shown in.
        assertTrue(texts(pickleball).contains("Times shown in America/New_York"));
    }

    @Test
    public void aMapOpenedOnTheFilterKeepsItsZoomLevel() {
        Activity home = signedIn();
        // The launcher's arguments carry "2" as a string, and the started intent must carry it as
        // the int zoom extra. "filter" opens the screen on its filter, which shows "Apply".
        LauncherFactory.CreateLauncher(home, null, false, "Pickleball Courts", "", "amenities", "3", "", "", "2", "filter").run();
        // getNextStartedActivity only returns the intent, and start creates the activity from it.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(2, started.getIntExtra(AmenityActivity.AMENITY_ZOOM_LEVEL_KEY, 0));
        Activity pickleball = start(started);
        assertTrue(texts(pickleball).toString(), shows(pickleball, "Apply"));
    }

    /** The search starts tomorrow at this time of day (10:30 AM): the first free hour is the next whole one. */
    private static Calendar firstFreeHourTomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // With local time at 10:30 (set by inTheMorning), the first whole free hour is 11:00.
        // Seconds and milliseconds keep today's values, but only hours and minutes are printed.
        c.set(Calendar.HOUR_OF_DAY, 11);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    private static String format(String pattern, Calendar c) {
        // Locale.US fixes English day and month names and the AM/PM marker, whatever the JVM's
        // default locale.
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(c.getTime());
    }
}
