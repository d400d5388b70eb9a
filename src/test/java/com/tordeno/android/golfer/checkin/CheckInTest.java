/*
 * Tests checking in and out at a club location through launcher routes. Every test signs in first,
 * and each call to route() waits until a dialog with text appears. The tests then check the dialog
 * wording and the "checkins" array in StandIn data, which records each check-in in order. This is
 * how they prove which entry was checked out.
 */
package com.tordeno.android.golfer.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/** Checking in and out at a club location (Services › Check In, Check Out). */
public class CheckInTest extends AppTestCase {

    /**
     * The signed-in home activity. Every route() call launches from it.
     */
    private Activity home;

    @Before
    public void signInFirst() {
        home = signedIn();
    }

    /**
     * Launches the "Check In" route, titled for "Clubhouse", with the given action and arguments.
     * It waits up to 10 seconds for a dialog that has text. The wait's result is ignored here, so
     * a missing dialog fails in the caller's assertion.
     */
    private void route(String action, String... args) {
        LauncherFactory.CreateLauncher(home, null, false, "Check In", "Clubhouse", action, args).run();
        waitUntil(() -> dialog() != null && !texts(dialog()).isEmpty(), 10000);
    }

    /**
     * The check-in records kept in StandIn data, oldest first, as index 0 and index 1 are used in
     * the tests below.
     */
    private static JsonArray checkIns() {
        return StandIn.data().getAsJsonArray("checkins");
    }

    @Test
    public void checkInThenCheckOut() {
        route("checkin", "club", "clubhouse");
        assertEquals(List.of("Checked In", "You have successfully been checked in!", "OK"), texts(dialog()));
        // The first check-in must be recorded with the location name the dialog shows.
        assertEquals("Clubhouse", checkIns().get(0).getAsJsonObject().get("locationName").getAsString());
        click(dialog(), "OK");

        route("checkout");
        assertTrue(texts(dialog()).contains("Are you sure you would like to check out of Clubhouse?"));
        click(dialog(), "Yes");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Successfully checked out of Clubhouse."), 10000));
        // After checkout, the same record carries a nonzero checked_out_at.
        assertNotEquals(0, checkIns().get(0).getAsJsonObject().get("checked_out_at").getAsLong());
    }

    @Test
    public void checkingInTwiceFailsAndSeveralCheckInsArePickedFrom() {
        route("checkin", "club", "clubhouse");
        click(dialog(), "OK");
        route("checkin", "club", "clubhouse");
        // A second check-in at the same place while still checked in must give the failure dialog.
        assertEquals(List.of("Check-in Failed", "We were unable to check you in at this time. Please try again later.", "OK"), texts(dialog()));
        click(dialog(), "OK");
        route("checkin", "club", "pool");
        click(dialog(), "OK");

        route("checkout");
        // With two open check-ins, checkout first asks which one. Index 1 is the second entry,
        // Pool, as the next confirmation text shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(texts(dialog()).contains("Are you sure you would like to check out of Pool?"));
        click(dialog(), "Yes");
        // Waits for the Pool record to gain checked_out_at. The Clubhouse record at index 0 must
        // still be without it.
        waitUntil(() -> checkIns().get(1).getAsJsonObject().has("checked_out_at"), 10000);
        assertFalse(checkIns().get(0).getAsJsonObject().has("checked_out_at"));
        assertNotEquals(0, checkIns().get(1).getAsJsonObject().get("checked_out_at").getAsLong());
    }

    @Test
    public void checkingOutWhenNotCheckedInSaysSo() {
        // With no check-in recorded, checkout shows the "No Check-Ins" dialog and asks nothing
        // more.
        route("checkout");
        assertEquals(List.of("No Check-Ins", "You are not currently checked in anywhere.", "OK"), texts(dialog()));
    }
}
