/*
 * Tests the hotel room booking flow from the menu item to the stored reservation. Each test signs
 * in, runs the launcher a menu tap would run, sets the filter's adults stepper and waits for the
 * room list. It then checks what the screen shows and what StandIn.data() recorded under
 * "hotel_bookings". search() is the shared path, and it reuses the home activity kept in home. The
 * refusal case edits the "hotel_rooms" data directly while the list is on screen, so the room list
 * and the server's stock disagree.
 */
package com.tordeno.android.golfer.hotelbookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.hotelbookings.activities.HotelBookingsActivity;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import standin.StandIn;

public class HotelBookingsTest extends AppTestCase {

    /**
     * Null until a test first signs in; JUnit builds a new instance for each test, so nothing
     * carries over between tests.
     */
    private Activity home;

    /** The config's "Hotel Rooms" item, searched for the given number of adults. */
    private Activity search(int adults) {
        // Signs in only once per test, so the second search in the refusal test launches from the
        // same home activity.
        if (home == null) home = signedIn();
        LauncherFactory.CreateLauncher(home, null, false, "Hotel Rooms", "", "hotelbookings", "resortsuite", "INN~RACK,INN~MEMBER").run();
        // next(3000) picks up the activity the launcher just started.
        Activity screen = next(3000);
        // The filter's pickers: arrival, departure, adults, children.
        ViewGroup adultsPicker = (ViewGroup) ((ViewGroup) view(screen, R.id.hotel_booking_filter_linear_layout)).getChildAt(2);
        // Each click adds one to the picker's count. search(2) leads to a booking stored with "2"
        // adults, so the picker starts from zero.
        for (int i = 0; i < adults; i++) adultsPicker.findViewById(R.id.stepper_button_plus_ib).performClick();
        click(screen, "Next");
        // Waits for either outcome, so a search that finds no room returns instead of timing out;
        // callers assert which outcome came.
        waitUntil(() -> texts(screen).contains("Book") || texts(screen).contains("No hotel rooms available."), 10000);
        return screen;
    }

    @Test
    public void searchedRoomIsBookedForTheChosenStay() {
        Activity screen = search(2);
        List<String> shown = texts(screen);
        // The message is the full list of shown texts, so a failure shows what the screen listed
        // instead.
        assertTrue(shown.toString(), shown.containsAll(List.of("King room, garden view", "$289.00", "Queen room", "$229.00")));

        // The first "Book" on the screen is the first room's button; it opens a confirmation
        // dialog whose own "Book" sends the reservation.
        click(screen, "Book");
        click(dialog(), "Book");
        waitUntil(() -> dialog() != null && texts(dialog()).contains("Reservation Successful"), 10000);
        JsonArray bookings = StandIn.data().getAsJsonArray("hotel_bookings");
        assertEquals(1, bookings.size());
        JsonObject booking = bookings.get(0).getAsJsonObject();
        assertEquals("KGV", booking.get("room_type").getAsString());
        assertEquals("2", booking.get("adults").getAsString());
        // 86400 seconds is one day, so the default stay is one night.
        assertEquals(86400, booking.get("departure").getAsLong() - booking.get("arrival").getAsLong());
        click(dialog(), "OK");
        // Dismissing the success dialog also closes the booking screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void roomTakenMeanwhileIsRefusedAndTooManyGuestsFindNone() {
        Activity screen = search(1);
        // Another guest takes the last member-rate room while this one decides.
        JsonObject room = StandIn.data().getAsJsonArray("hotel_rooms").get(1).getAsJsonObject();
        // Index 1 is the second listed room; emptying its stock after the list is drawn makes the
        // server refuse a booking the screen still offers.
        room.addProperty("rooms", 0);
        RecyclerView list = view(screen, R.id.hotel_bookings_recycler_view);
        // The button is found by adapter position 1, matching the room emptied above; clicking by
        // text would hit the first room's button.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.hotel_booking_book_button).performClick();
        click(dialog(), "Book");
        waitUntil(() -> dialog() != null && texts(dialog()).contains("Error"), 10000);
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Could not book a hotel room at this time. Please try again later."));
        assertEquals(0, StandIn.data().getAsJsonArray("hotel_bookings").size());
        click(dialog(), "OK");
        assertTrue(screen.isFinishing());

        // With five adults no room in the data fits, so the search ends on the empty message.
        Activity crowded = search(5);
        assertTrue(texts(crowded).contains("No hotel rooms available."));
    }

    @Test
    public void theFilterShownWhenTheScreenTurnsStaysAndApplies() {
        home = signedIn();
        LauncherFactory.CreateLauncher(home, null, false, "Hotel Rooms", "", "hotelbookings", "resortsuite", "INN~RACK,INN~MEMBER").run();
        // Built from the intent the launcher started, so Robolectric controls the lifecycle and
        // recreate() can rebuild the activity as a rotation does.
        ActivityController<HotelBookingsActivity> screen = Robolectric.buildActivity(HotelBookingsActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        screen.recreate();
        run(500);
        assertTrue(texts(screen.get()).toString(), texts(screen.get()).containsAll(List.of("Filter", "Adults", "Next")));
        click(screen.get(), "Next");
        run(500);
        // Once the rebuilt filter handles "Next", its fragment tagged "root_fragment" is gone.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("root_fragment"));
    }
}
