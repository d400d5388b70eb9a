/*
 * Tests the course and club conditions screens. Each one opens through a launcher route and waits
 * for the expected texts. The tests then check both what is shown and what is left out.
 */
package com.tordeno.android.golfer.conditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandIn;

public class ConditionsTest extends AppTestCase {

    /**
     * Launches a route with an empty subtitle and waits up to 3 seconds for the new activity. It
     * then runs another 2 seconds so the screen can start loading.
     */
    private static Activity open(Activity home, String title, String action, String arg) {
        LauncherFactory.CreateLauncher(home, null, false, title, "", action, arg).run();
        Activity screen = next(3000);
        run(2000);
        return screen;
    }

    @Test
    public void courseConditionsShowOnlyTheSectionsTheCourseShows() {
        // Sets show_pp to 0 in the first course's setup before the screen opens. With that
        // setting, "Back left" must not appear, while the other condition texts do.
        StandIn.data().getAsJsonArray("courses").get(0).getAsJsonObject().getAsJsonObject("setup").addProperty("show_pp", 0);
        Activity conditions = open(signedIn(), "Course Conditions", "courseconditions", "1");
        // The wait's result is ignored. The assertion below fails with the whole shown list as its
        // message.
        waitUntil(() -> texts(conditions).containsAll(List.of("Carts on paths", "Greens rolling at 11", "Rough 2 inches", "Cart path only on holes 4-7.")), 10000);
        List<String> shown = texts(conditions);
        assertTrue(shown.toString(), shown.containsAll(List.of("Carts on paths", "Greens rolling at 11", "Rough 2 inches", "Cart path only on holes 4-7.")));
        assertFalse(shown.toString(), shown.contains("Back left"));
    }

    @Test
    public void conditionTilesOfTheTypeAndAMessageForATypeWithNone() {
        Activity home = signedIn();
        Activity conditions = open(home, "Club Conditions", "conditions", "course");
        waitUntil(() -> texts(conditions).containsAll(List.of("Club Conditions", "Carts", "Paths only", "Greens speed", "11", "Notes", "Aeration next Monday.")), 10000);
        List<String> shown = texts(conditions);
        assertTrue(shown.toString(), shown.containsAll(List.of("Club Conditions", "Carts", "Paths only", "Greens speed", "11", "Notes", "Aeration next Monday.")));
        // Only tiles of the requested type ("course") may show, so "Water" must be absent.
        assertFalse(shown.toString(), shown.contains("Water"));

        // The spa type has no conditions, so a toast is expected in place of tiles.
        open(home, "Spa Conditions", "conditions", "spa");
        waitUntil(() -> "Sorry, no conditions was set for this course.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Sorry, no conditions was set for this course.", ShadowToast.getTextOfLatestToast());
    }
}
