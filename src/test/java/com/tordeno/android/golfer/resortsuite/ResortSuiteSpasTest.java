/*
 * Books a spa treatment through the resortsuite route and checks the record in the spa_bookings
 * array of StandIn.data(). The helper tomorrowsMassageTimes taps from the spa to its first
 * treatment, picks Tomorrow in the date dialog, and waits for a first row dated tomorrow. Both
 * tests start from that helper. One confirms the first time and checks the stored item, day and
 * hour. The other first fills both staff members' days with other bookings, then expects the error
 * dialog and no new entry.
 */
package com.tordeno.android.golfer.resortsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import standin.StandIn;

public class ResortSuiteSpasTest extends AppTestCase {

    private static void tapRow(Activity screen, int position) {
        RecyclerView list = view(screen, R.id.resort_suite_spa_recycler_view);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position has to be on screen; the callers here only tap row 0.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The config's "Spa" item, through the spa and its massage to tomorrow's times. */
    private Activity tomorrowsMassageTimes() {
        Activity home = signedIn();
        LauncherFactory.CreateLauncher(home, null, false, "Spa", "", "spabookings", "resortsuite").run();
        Activity screen = next(3000);
        waitUntil(() -> texts(screen).contains("Hideaway Spa"), 10000);
        tapRow(screen, 0);
        waitUntil(() -> texts(screen).contains("Citrus scrub"), 10000);
        tapRow(screen, 0);
        // Either the empty-list text or a Book button means today's times have loaded, so the date
        // can be changed without a late result replacing tomorrow's.
        waitUntil(() -> view(screen, R.id.resort_suite_spa_empty_text_view).isShown() || texts(screen).contains("Book"), 10000);
        click(screen, "Date");
        click(dialog(), "Tomorrow");
        // Today's times may still show until tomorrow's come in: wait for a first row dated tomorrow.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Zero-padded day of month: the 7th becomes "07", which must appear as one of the first
        // row's texts.
        String day = String.format("%02d", tomorrow.get(Calendar.DAY_OF_MONTH));
        RecyclerView list = view(screen, R.id.resort_suite_spa_recycler_view);
        waitUntil(() -> list.getChildCount() > 0 && texts(list.getChildAt(0)).containsAll(List.of(day, "Book")), 10000);
        return screen;
    }

    @Test
    public void treatmentIsBookedAtTheChosenDaysFirstTime() {
        Activity screen = tomorrowsMassageTimes();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("Swedish massage", "9:00 AM - 10:00 AM", "$140.00")));

        click(screen, "Book");
        click(dialog(), "Book");
        waitUntil(() -> dialog() != null && texts(dialog()).contains("Reservation Successful"), 10000);
        JsonArray bookings = StandIn.data().getAsJsonArray("spa_bookings");
        assertEquals(1, bookings.size());
        JsonObject booking = bookings.get(0).getAsJsonObject();
        assertEquals("Swedish massage", booking.get("item_name").getAsString());
        Calendar start = Calendar.getInstance();
        // starts_at is stored in seconds; multiplying by 1000 gives the milliseconds Calendar
        // expects.
        start.setTimeInMillis(booking.get("starts_at").getAsLong() * 1000);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        // Hour 9 matches the "9:00 AM - 10:00 AM" slot checked before booking, the first time of
        // the day.
        assertEquals(9, start.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void timeTakenMeanwhileShowsTheError() {
        Activity screen = tomorrowsMassageTimes();
        // Both therapists are booked all day by someone else before this member confirms.
        JsonArray bookings = StandIn.data().getAsJsonArray("spa_bookings");
        for (String staff : new String[]{"T1", "T2"}) {
            JsonObject taken = new JsonObject();
            taken.addProperty("staff_id", staff);
            taken.addProperty("starts_at", 0L);
            // From 0 to Long.MAX_VALUE / 2, each added booking spans any time the app could ask
            // for, for staff T1 and T2.
            taken.addProperty("ends_at", Long.MAX_VALUE / 2);
            bookings.add(taken);
        }
        click(screen, "Book");
        click(dialog(), "Book");
        waitUntil(() -> dialog() != null && texts(dialog()).contains("Error"), 10000);
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Could not reserve spa service at this time. Please try again later."));
        // Both entries are the ones this test added, so the refused booking stored nothing.
        assertEquals(2, bookings.size());
    }
}
