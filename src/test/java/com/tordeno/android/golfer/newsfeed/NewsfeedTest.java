/*
 * Runs Robolectric tests of the news feed. Before each test it launches the feed list from a
 * signed-in home screen and waits for items to load. The helpers read item names from the list's
 * adapter, open an item's detail, and walk through the reservation dialogs. The tests cover list
 * order, tag and date filters, reserving and cancelling, the wait list and error messages. Some
 * tests edit a session's JSON in StandIn.data() before the app requests it, so the app reads the
 * changed values.
 */
package com.tordeno.android.golfer.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedListItem;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Before;
import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import standin.StandIn;

public class NewsfeedTest extends AppTestCase {
    private NewsfeedActivity list;

    @Before
    public void openTheNewsTab() {
        Activity home = signedIn();
        // Builds and runs a launcher for the news feed from the home activity, and next() picks up
        // the activity it starts.
        LauncherFactory.CreateLauncher(home, null, false, "News", "Club news", "newsfeed", "news,events", "20").run();
        list = (NewsfeedActivity) next(3000);
        // Every test then starts with loaded items, and if nothing loads within 10 seconds the
        // setup fails through assertTrue.
        assertTrue(waitUntil(() -> !names().isEmpty(), 10000));
    }

    private List<String> names() {
        List<String> names = new java.util.ArrayList<>();
        RecyclerView rv = view(list, R.id.newsfeed_recyclerview);
        // Names come from the adapter's data rather than from visible rows, so items scrolled off
        // screen still count, in the adapter's order.
        for (NewsfeedListItem item : ((com.tordeno.android.golfer.newsfeed.adapter.NewsfeedAdapter) rv.getAdapter()).getNewsfeeds()) names.add(item.name);
        return names;
    }

    private Activity detail(String name) {
        RecyclerView rv = view(list, R.id.newsfeed_recyclerview);
        // Scrolls the row into view first so that click can find its text on screen.
        rv.scrollToPosition(names().indexOf(name));
        run(100);
        click(list, name);
        Activity detail = next(10000);
        run(300);
        return detail;
    }

    /**
     * Returns the live JsonObject whose activity_name matches, so addProperty on it changes what
     * later requests read; if no session matches it throws AssertionError.
     */
    private static JsonObject session(String name) {
        for (JsonElement s : StandIn.data().getAsJsonArray("sessions")) {
            if (name.equals(s.getAsJsonObject().get("activity_name").getAsString())) return s.getAsJsonObject();
        }
        throw new AssertionError("no session " + name);
    }

    private static void chooseFromList(Dialog dialog, int position) {
        ListView items = ((android.app.AlertDialog) dialog).getListView();
        // performItemClick needs the child view at that position, so the dialog's list must
        // already be laid out with that row present; position 0 is the first choice.
        items.performItemClick(items.getChildAt(position), position, position);
        run(300);
    }

    /** Reserves one place at $95.00 and confirms the payment, up to the processed dialog. */
    private static void reserveForOne(Activity detail) {
        click(detail, "Reserve Now");
        chooseFromList(dialog(), 0);
        // dialog() can be null while the request is still running, so it is checked before texts()
        // reads it.
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Please confirm your payment.\n\nTotal: $95.00"), 10000));
        click(dialog(), "Confirm");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Your reservation has been processed"), 10000));
    }

    @Test
    public void listShowsEventsAndNewsAndAnAnnouncementsDetail() {
        // The exact order is asserted, so any change to how the adapter sorts items breaks this
        // test.
        assertEquals(List.of("New spa treatments", "Course aeration next week", "Wine dinner", "Sunset cruise"), names());
        Activity detail = detail("Course aeration next week");
        assertEquals(NewsfeedDetailActivity.class, detail.getClass());
        assertTrue(texts(detail).contains("The championship course closes Monday and Tuesday for aeration."));
        // An announcement's detail hides the reserve button completely rather than disabling it.
        assertEquals(View.GONE, view(detail, R.id.newsfeed_detail_reserve_button).getVisibility());
    }

    @Test
    public void aNewsItemOpensToItsDetail() {
        Activity detail = detail("New spa treatments");
        assertEquals(NewsfeedDetailActivity.class, detail.getClass());
        assertTrue(texts(detail).contains("Try the seasonal citrus scrub."));
    }

    @Test
    public void theToolbarsFilterOpensTheTagFilter() {
        click(list, "Filter");
        assertTrue(texts(dialog()).containsAll(List.of("Tags", "Events", "News")));
    }

    @Test
    public void filterKeepsReservableEventsOnly() {
        // Calls the toolbar handler directly instead of clicking, then switches on the
        // reservable-only option in the filter dialog.
        list.rightOptionClicked();
        ((android.widget.CompoundButton) dialog().findViewById(R.id.n_filter_re_switch)).setChecked(true);
        click(dialog(), "Apply");
        assertTrue(waitUntil(() -> List.of("Wine dinner", "Sunset cruise").equals(names()), 10000));
        // Asserts again after the wait so that a failure reports the actual list instead of only
        // false.
        assertEquals(List.of("Wine dinner", "Sunset cruise"), names());
    }

    @Test
    public void dateAndRangeTabsAskForDaysAndListThoseDaysOnly() {
        TabLayout tabs = view(list, R.id.newsfeed_filter_tab_layout);
        // Tab 1 asks for a single day; no item falls on today, so the list empties and the
        // empty-list text shows.
        tabs.getTabAt(1).select();
        click(dialog(), "Today");
        assertTrue(waitUntil(() -> view(list, R.id.newsfeed_empty_list_textview).getVisibility() == View.VISIBLE, 10000));
        assertTrue(names().isEmpty());
        assertEquals(View.VISIBLE, view(list, R.id.newsfeed_empty_list_textview).getVisibility());

        // Tab 2 asks for a range: the first "Today" click sets the start, and the picker is then
        // moved to today plus three days, which narrows the list to the one event in that span.
        tabs.getTabAt(2).select();
        Dialog range = dialog();
        click(range, "Today");
        assertTrue(texts(range).contains("Select an end date"));
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_YEAR, 3);
        ((DatePicker) range.findViewById(R.id.dsv_date_picker)).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        assertTrue(waitUntil(() -> List.of("Wine dinner").equals(names()), 10000));
        assertEquals(List.of("Wine dinner"), names());
    }

    @Test
    public void reservingConfirmsThePriceThenOffersTheCalendar() {
        Activity detail = detail("Wine dinner");
        // The count reads 40 / 40 before reserving and 39 / 40 once one place is taken.
        assertTrue(texts(detail).containsAll(List.of("Main dining room", "$95.00", "40 / 40")));
        reserveForOne(detail);
        click(dialog(), "OK");
        // After OK, the detail starts an insert intent whose title extra is the event name.
        Intent calendar = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Wine dinner", calendar.getStringExtra(CalendarContract.Events.TITLE));
        returnResult(detail, detail);

        // Reopening the detail shows the reserved state, so the button now offers to cancel.
        Activity again = detail("Wine dinner");
        assertTrue(texts(again).containsAll(List.of("Cancel Reservation", "39 / 40")));
        click(again, "Cancel Reservation");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("You are no longer registered for this event."), 10000));
    }

    @Test
    public void aReservationCanBeSharedBeforeTheCalendar() {
        Activity detail = detail("Wine dinner");
        reserveForOne(detail);
        click(dialog(), "Share");
        Intent chooser = waitForStarted(detail, Intent.ACTION_CHOOSER);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is passed as the assertion message, so a failure shows what was sent.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("Wine dinner"));
    }

    @Test
    public void aFullEventOffersTheWaitListAndLeavingIt() {
        Activity detail = detail("Sunset cruise");
        assertTrue(texts(detail).contains("Full"));
        click(detail, "Join Wait List");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("You are now in the waitlist."), 10000));
        click(dialog(), "OK");
        // OK on the wait-list confirmation finishes the detail activity.
        assertTrue(detail.isFinishing());

        Activity again = detail("Sunset cruise");
        click(again, "Leave Wait List");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("You have been removed from the waitlist."), 10000));
    }

    @Test
    public void aCancelTheServerRefusesShowsAnErrorNotTheCancellation() {
        Activity detail = detail("Wine dinner");
        reserveForOne(detail);
        click(dialog(), "OK");
        returnResult(detail, detail);

        Activity again = detail("Wine dinner");
        // The cutoff passes while the detail is open: the refused cancel must not read as done.
        session("Wine dinner").addProperty("cancellation_stop_time", System.currentTimeMillis() / 1000 - 60);
        click(again, "Cancel Reservation");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("We're sorry, an error occurred while trying to cancel reservation."), 10000));
        // Checks that the success text does not also appear, so an error cannot be followed by a
        // false confirmation.
        assertFalse(texts(dialog()).contains("You are no longer registered for this event."));
    }

    @Test
    public void aPercentSignInThePriceMessageIsShownWithTheTotal() {
        // A '%' in the message must not be read as a format specifier.
        session("Wine dinner").addProperty("activity_price_confirmation_message", "A 20% service charge is included.");
        Activity detail = detail("Wine dinner");
        click(detail, "Reserve Now");
        chooseFromList(dialog(), 0);
        // The custom message takes the place of the default one, with a blank line and then the
        // total, as in reserveForOne.
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("A 20% service charge is included.\n\nTotal: $95.00"), 10000));
    }
}
