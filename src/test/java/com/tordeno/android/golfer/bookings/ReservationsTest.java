/*
 * Robolectric tests of grid reservations and resource requests against StandIn data. Grid screens
 * build cells tagged "column:row" after loading a day. Touching a free cell opens a confirm screen
 * whose intent carries api_date and display_date, and confirming stores an entry in
 * grid_reservations. taken seeds bookings for this member or for another, to show the refusals for
 * a taken spot and a full allowance. The tee-time form is a resource request: pick sets its date
 * and time dialogs, request reads the answer dialog, and sent requests land in resource_requests.
 */
package com.tordeno.android.golfer.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import standin.StandIn;

/** Grid reservations (book a cell, my reservations, cancel) and resource requests. */
public class ReservationsTest extends BookingsTestCase {

    private static Activity cabanas(Activity home) {
        Activity grid = open(home, "Pool Cabanas", "reservation", "cabana");
        // The grid is ready only when cell "0:0" exists, so tests wait for it before touching
        // cells.
        assertTrue(waitUntil(() -> grid.getWindow().getDecorView().findViewWithTag("0:0") != null, 5000));
        return grid;
    }

    /** Touches the grid's cell ("column:row"), as a finger lifted on it. */
    private static void tap(Activity grid, String cell) {
        // Cell views are found by their "column:row" tag. A missing cell gives null and fails at
        // the touch.
        View v = grid.getWindow().getDecorView().findViewWithTag(cell);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Returns the live array from StandIn data, so entries added through it are what the server
     * sees. A missing key gives a fresh empty array.
     */
    private static JsonArray booked(String kind) {
        JsonArray all = StandIn.data().getAsJsonArray(kind);
        return all == null ? new JsonArray() : all;
    }

    /** A booking the stand-in holds already, of another member or of this one. */
    private static void taken(String golferId, String date, int col, int row) {
        // The id is 90 plus the current count, so calls get 90, 91, and so on. The cell name joins
        // column and row, so column 0 and row 1 give "Cabana 01". The row and column indexes are
        // strings, and golferId is inserted unquoted.
        booked("grid_reservations").add(JsonParser.parseString(String.format("{client_reservation_id: %d, golfer_id: %s, resource_code: cabana,"
                + " requested_date: '%s', row_index: '%d', col_index: '%d', cell_identifier: 'Cabana %d%d', reservation_start: '%s 09:00:00'}",
                90 + booked("grid_reservations").size(), golferId, date, row, col, col, row, date)));
    }

    @Test
    public void aCabanaIsBookedListedAndCancelled() {
        Activity home = signedIn();
        Activity grid = cabanas(home);
        tap(grid, "0:0");
        Activity confirm = next(3000);
        // The day comes from the confirm intent, so the assertions do not depend on today's date.
        String day = confirm.getIntent().getStringExtra("display_date");
        assertTrue(texts(confirm).containsAll(List.of(day, "Cabana 1")));
        ((EditText) view(confirm, R.id.notes_text)).setText("Near the pool bar");
        click(confirm, "Confirm");
        assertTrue(waitUntil(() -> "Congratulations, your spot is booked.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Only the booking just confirmed is stored.
        assertEquals(1, booked("grid_reservations").size());
        JsonObject b = booked("grid_reservations").get(0).getAsJsonObject();
        assertEquals("Cabana 1", b.get("cell_identifier").getAsString());
        assertEquals("Near the pool bar", b.get("reservation_notes").getAsString());
        // After a booking the app goes back to the home screen.
        assertEquals(HomeActivity.class, next(3000).getClass());

        Activity list = open(home, "My Cabana & Lane Bookings", "reservations");
        assertTrue(shows(list, "Cabana 1"));
        // The first delete button belongs to the only booking. Delete confirms it, and both the
        // stored entry and the row go away.
        list.findViewById(R.id.resDeleteButton).performClick();
        clickDialog("Delete");
        assertTrue(waitUntil(() -> booked("grid_reservations").size() == 0, 5000));
        assertTrue(waitUntil(() -> !texts(list).contains("Cabana 1"), 10000));
    }

    @Test
    public void anotherDayIsPickedForALane() {
        Activity grid = open(signedIn(), "Lap Lanes", "reservation", "lanes");
        assertTrue(waitUntil(() -> grid.getWindow().getDecorView().findViewWithTag("0:0") != null, 5000));
        view(grid, R.id.resDateButton).performClick();
        ListView days = dialog().findViewById(R.id.resDatesList);
        // The label of the third day in the dialog is what the date button should show after it is
        // picked.
        String day = texts(days.getChildAt(2)).get(0);
        days.performItemClick(days.getChildAt(2), 2, 2);
        // Gives the grid time to load the picked day before the label and the next cell are
        // checked.
        run(1000);
        assertEquals(day, ((TextView) view(grid, R.id.resDateButton)).getText().toString());
        tap(grid, "0:0");
        assertTrue(texts(next(3000)).contains(day));
    }

    @Test
    public void aDayWhoseGridFailsToLoadIsNotTheDayBooked() {
        // Guards: the booking names the day on screen, not a picked day that never loaded.
        Activity grid = open(signedIn(), "Lap Lanes", "reservation", "lanes");
        assertTrue(waitUntil(() -> grid.getWindow().getDecorView().findViewWithTag("0:0") != null, 5000));
        tap(grid, "0:0");
        Intent shown = next(3000).getIntent();
        // Removing the layout of grid resource 1 before the day change makes the next day's grid
        // fail to load, so the earlier day stays on screen.
        StandIn.data().getAsJsonArray("grid_resources").get(1).getAsJsonObject().getAsJsonObject("resource").remove("layout");
        view(grid, R.id.resDateButton).performClick();
        ListView days = dialog().findViewById(R.id.resDatesList);
        days.performItemClick(days.getChildAt(2), 2, 2);
        run(1000);
        tap(grid, "0:0");
        Intent booked = next(3000).getIntent();
        // The second booking carries the same api and display dates as the first, the day still on
        // screen.
        assertEquals(shown.getStringExtra("api_date"), booked.getStringExtra("api_date"));
        assertEquals(shown.getStringExtra("display_date"), booked.getStringExtra("display_date"));
    }

    @Test
    public void aTakenSpotOrAFullAllowanceRefusesTheBooking() {
        Activity grid = cabanas(signedIn());
        tap(grid, "0:0");
        Activity confirm = next(3000);
        String date = confirm.getIntent().getStringExtra("api_date");
        // Another member takes the same cell after the confirm screen opened, so the server
        // refuses the confirm.
        taken("2", date, 0, 0);
        click(confirm, "Confirm");
        assertTrue(waitUntil(confirm::isFinishing, 5000));
        assertEquals("Sorry, that spot is unavailable.", ShadowToast.getTextOfLatestToast());
        // The old cell view is kept so a rebuilt grid can be detected by a change of identity.
        View before = grid.getWindow().getDecorView().findViewWithTag("0:0");
        returnResult(grid, confirm);
        // The grid asks for the day again and is built anew, the spot taken.
        assertTrue(waitUntil(() -> grid.getWindow().getDecorView().findViewWithTag("0:0") != before, 10000));
        ShadowToast.reset();
        tap(grid, "0:0");
        // A taken cell is refused with a toast on the grid, and no confirm screen starts.
        assertEquals("Sorry, that spot is unavailable.", ShadowToast.getTextOfLatestToast());
        assertNull(next(500));

        // Two bookings for this member on the same day fill the allowance, so a booking of a free
        // cell is refused.
        taken("1", date, 0, 1);
        taken("1", date, 1, 1);
        tap(grid, "1:0");
        Activity second = next(3000);
        click(second, "Confirm");
        assertTrue(waitUntil(second::isFinishing, 5000));
        assertEquals("Maximum reservations reached. Contact the club for support.", ShadowToast.getTextOfLatestToast());
        // Three entries: the other member's and this member's two. The refused booking added none.
        assertEquals(3, booked("grid_reservations").size());
    }

    private static Activity teeTimes() {
        Activity form = open(signedIn(), "Tee Times", "resource", "1");
        assertTrue(shows(form, "Request a tee time; the pro shop confirms by email."));
        return form;
    }

    /** The coming day of the week (never today), at the hour. */
    private static Calendar coming(int dayOfWeek, int hour) {
        Calendar c = Calendar.getInstance();
        // The loop adds at least one day before checking, so today is never returned. On a
        // Tuesday, asking for Tuesday gives next week's. Minutes are left as they are, while pick
        // sets minute 0 in the time dialog.
        do c.add(Calendar.DAY_OF_MONTH, 1); while (c.get(Calendar.DAY_OF_WEEK) != dayOfWeek);
        c.set(Calendar.HOUR_OF_DAY, hour);
        return c;
    }

    /** Picks the day (when given) and the hour in the form's date and time dialogs. */
    private static void pick(Activity form, Calendar day, int hour) {
        if (day != null) {
            view(form, R.id.date_button).performClick();
            ((DatePicker) dialog().findViewById(R.id.date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            // The date and time dialogs share the set button id, so each is confirmed the same
            // way.
            dialog().findViewById(R.id.date_time_set).performClick();
        }
        view(form, R.id.time_button).performClick();
        TimePicker time = dialog().findViewById(R.id.time_picker);
        time.setHour(hour);
        time.setMinute(0);
        dialog().findViewById(R.id.date_time_set).performClick();
    }

    private static void request(Activity form, String expected) {
        view(form, R.id.request_btn).performClick();
        // Waits for an answer dialog with the expected text, then dismisses it with OK.
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains(expected), 5000));
        click(dialog(), "OK");
    }

    @Test
    public void aTeeTimeRequestIsSent() {
        Activity form = teeTimes();
        ((EditText) view(form, R.id.num_text)).setText("3");
        ((EditText) view(form, R.id.notes_text)).setText("Walking");
        pick(form, coming(Calendar.TUESDAY, 10), 10);
        request(form, "Request Received. We will send a confirmation shortly");
        JsonObject sent = booked("resource_requests").get(0).getAsJsonObject();
        // The party size is stored as the string "3".
        assertEquals("3", sent.get("size").getAsString());
        assertEquals("GOLF", sent.get("type").getAsString());
        assertEquals("Walking", sent.get("notes").getAsString());
        // The stored time_date is the same text the form shows in its date field.
        assertEquals(((TextView) view(form, R.id.date_text)).getText().toString(), sent.get("time_date").getAsString());
        assertTrue(form.isFinishing());
    }

    @Test
    public void aRequestOffTheScheduleIsRefusedAndAServerErrorShown() {
        Activity form = teeTimes();
        // Without a party size the request is refused first.
        request(form, "We need the number of people in your party to make a reservation request.");
        ((EditText) view(form, R.id.num_text)).setText("2");
        request(form, "We need the date and time to make a resource request.");
        // With only the hour picked, the request is refused as less than one day out.
        pick(form, null, 10);
        request(form, "Time needs to be at least 1 day(s) out. Please choose another day.");
        // Monday is refused as not available, and 18:00 on a Tuesday as outside operating hours.
        pick(form, coming(Calendar.MONDAY, 10), 10);
        request(form, "Chosen day is not available. Please choose another day.");
        pick(form, coming(Calendar.TUESDAY, 18), 18);
        request(form, "Chosen time is outside normal operating hours. Please choose another time.");
        // None of the refused requests reached the server.
        assertEquals(0, booked("resource_requests").size());

        // Only the hour changes, to 9, on the Tuesday already picked. Removing the first resource
        // entry then makes the server answer with an error, and the form still finishes.
        pick(form, null, 9);
        StandIn.data().getAsJsonArray("resources").remove(0);
        request(form, "Error Processing request. Please try again");
        assertTrue(form.isFinishing());
    }
}
