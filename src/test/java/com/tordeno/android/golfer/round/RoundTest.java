/*
 * Walks a golf round through the app: starting it from the home launcher with a course picked,
 * then feeding GPS fixes that store tee and green pace events and show a pace text. It then enters
 * a score and ends the round, and checks that a reminder near a configured green opens the food
 * menu when tapped. roundProfile reaches the profile screen, startRound picks the first course and
 * starts, and fix pushes one location while the round monitors closely. Stored results are read
 * back from the data StandIn holds. A missing course and a coarse fix are each checked to leave
 * nothing stored.
 */
package com.tordeno.android.golfer.round;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.location.Location;
import android.location.LocationManager;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.FBMenuActivity;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.CoursesAutoCompleteAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandIn;

public class RoundTest extends AppTestCase {

    /** The config's "Start a Round" item opened from home. */
    private static Activity roundProfile() {
        // Fine location is granted first, so the round screen runs with location permission when
        // fixes are simulated later.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = signedIn();
        // Launches with the startround code and an empty string array; next waits up to three
        // seconds for the profile activity this starts.
        LauncherFactory.CreateLauncher(home, null, false, "Start a Round", "", "startround", new String[0]).run();
        return next(3000);
    }

    /** The home course picked from the list and the round started. */
    private static RoundExperienceActivity startRound(Activity profile) {
        CoursesAutoCompleteAdapter.CoursesAutoCompleteTextView course = view(profile, R.id.rp_course_autocomplete);
        // Shows the drop-down and calls its item listener for position 0 directly, as a tap on the
        // first suggestion would; null parent and view are enough for this call.
        course.showDropDown();
        course.getOnItemClickListener().onItemClick(null, null, 0, 0);
        click(profile, "Start Round");
        RoundExperienceActivity round = (RoundExperienceActivity) next(5000);
        // The hole list has loaded once "Hole 3" is among the texts, so later text checks see all
        // rows.
        waitUntil(() -> texts(round).contains("Hole 3"), 5000);
        return round;
    }

    /** A GPS fix at the given place, taken while the round is listening closely (as its minute timer sets it). */
    private static void fix(RoundExperienceActivity round, double latitude, double longitude, float accuracy) {
        // Monitoring is switched on as the round's minute timer would, and 200 ms of running lets
        // the listener register before the fix is simulated.
        round.startMonitoringLocation();
        run(200);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // 1.5 s of running lets the round handle the fix and store any pace event before the next
        // call.
        run(1500);
    }

    private static JsonObject storedRound() {
        // Read afresh on each call, since the app rewrites the stored round as the test goes on.
        return StandIn.data().getAsJsonArray("rounds").get(0).getAsJsonObject();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void roundIsPacedFromTeeAndGreenScoredAndEnded() {
        RoundExperienceActivity round = startRound(roundProfile());
        assertTrue(texts(round).toString(), texts(round).containsAll(List.of("Hideaway Championship Course", "Waiting for GPS…", "Hole 1", "Hole 2")));
        // Starting alone already stores the round as active, before any fix arrives.
        assertEquals(1, storedRound().get("is_active").getAsInt());

        // Accuracy 5 is accepted, while 50 is ignored in
        // noCourseStartsNoRoundAndCoarseFixesAreIgnored, so the cut-off lies between the two.
        fix(round, 25.7617, -80.1918, 5);   // tee of hole 1
        fix(round, 25.7630, -80.1905, 5);   // green of hole 1
        waitUntil(() -> storedRound().getAsJsonArray("pace_events").size() == 2, 10000);
        assertEquals(2, storedRound().getAsJsonArray("pace_events").size());
        // The second pace event comes from the green fix and must be flagged as a green for hole
        // 1.
        JsonObject green = storedRound().getAsJsonArray("pace_events").get(1).getAsJsonObject();
        assertEquals(1, green.get("is_green").getAsInt());
        assertEquals(1, green.get("number").getAsInt());
        // The pace text has the form minutes:seconds ahead, e.g. "2:05 ahead".
        waitUntil(() -> texts(round).stream().anyMatch(t -> t.matches("\\d+:\\d\\d ahead")), 10000);
        assertTrue(texts(round).toString(), texts(round).stream().anyMatch(t -> t.matches("\\d+:\\d\\d ahead")));

        // One tap on + scores 1 on hole 1; ending needs Yes in the confirm dialog, after which
        // home opens and the round is stored inactive.
        click(round, "+");
        click(round, "End Round");
        click(dialog(), "Yes");
        Activity home = next(10000);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(0, storedRound().get("is_active").getAsInt());
        assertEquals(1, storedRound().getAsJsonObject("scores").get("1").getAsInt());
    }

    @Test
    public void aCourseTypedWithNoKnownLocationIsNotifiedOnlyWhenItsResultsArePublished() {
        CoursesAutoCompleteAdapter.CoursesAutoCompleteTextView course = view(roundProfile(), R.id.rp_course_autocomplete);
        CoursesAutoCompleteAdapter courses = (CoursesAutoCompleteAdapter) course.getAdapter();
        int[] notified = new int[1];
        // Counts onChanged calls; exactly one is expected for a single filter pass.
        courses.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified[0]++;
            }
        });
        // Robolectric filters on the calling thread; on a device the filtering runs on the
        // filter's worker thread, so only the publishing of its results may tell the list.
        courses.getFilter().filter("Hideaway");
        assertEquals(1, notified[0]);
    }

    @Test
    public void noCourseStartsNoRoundAndCoarseFixesAreIgnored() {
        Activity profile = roundProfile();
        // With no course picked, Start Round only shows a toast and stores no round.
        click(profile, "Start Round");
        assertEquals("Search for a course", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StandIn.data().getAsJsonArray("rounds").size());

        // The same profile screen is then used to start a round properly.
        RoundExperienceActivity round = startRound(profile);
        // Accuracy 50 is too coarse: no pace event is stored and the waiting text stays.
        fix(round, 25.7617, -80.1918, 50);
        assertEquals(0, storedRound().getAsJsonArray("pace_events").size());
        assertTrue(texts(round).contains("Waiting for GPS…"));
    }

    @Test
    public void reminderAtTheConfiguredGreenOpensTheCourseMenu() {
        RoundExperienceActivity round = startRound(roundProfile());
        fix(round, 25.7617, -80.1918, 5);   // tee of hole 1: no reminder there
        assertEquals(0, notifications().size());
        fix(round, 25.7648, -80.1890, 5);   // green of hole 2, as the course row names it
        // Exactly one notification after the fix at hole 2's green, carrying the course row's
        // order text.
        assertEquals(1, notifications().size());
        Notification reminder = notifications().get(0);
        assertEquals("Place your order now for the Grill Room", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The grill is closed: tapping tells the course row's message.
        StandIn.data().getAsJsonArray("fb_menus").get(0).getAsJsonObject().addProperty("close", "00:00");
        // The intent saved inside the reminder's pending intent is handed to the round as a new
        // intent, the path a tap on the notification takes.
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(round, tap);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("Sorry, the grill is closed right now.", ShadowToast.getTextOfLatestToast());
        // No activity starts while the grill is closed; next waits a second and yields null.
        assertNull(next(1000));

        // With closing moved to 23:59 the same tap starts the menu, passing the grill code and the
        // stored round's id.
        StandIn.data().getAsJsonArray("fb_menus").get(0).getAsJsonObject().addProperty("close", "23:59");
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(round, tap);
        Activity menu = next(5000);
        assertEquals(FBMenuActivity.class, menu.getClass());
        assertEquals("grill", menu.getIntent().getStringExtra("menu_code"));
        assertEquals(storedRound().get("round_id").getAsInt(), menu.getIntent().getIntExtra("round_id", 0));
    }
}
