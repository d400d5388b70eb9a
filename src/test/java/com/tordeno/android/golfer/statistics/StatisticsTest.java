/*
 * Seeds finished rounds for golfer 1 into the rounds array of StandIn.data() and opens the My
 * Statistics route. The first test expects the summary rows and the rounds' texts, then opens list
 * position 4 in GolferStatisticsDisplayActivity. The second test flings that row away and expects
 * the round's is_visible to drop to 0 and the app to go back to HomeActivity.
 */
package com.tordeno.android.golfer.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.GolferStatisticsDisplayActivity;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.util.LauncherFactory;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import org.junit.Test;

import java.util.List;

import standin.StandIn;

public class StatisticsTest extends AppTestCase {

    /** A finished round of alex's, played two days ago. */
    private static JsonObject playedRound(int id, String scores, int pace) {
        JsonObject round = JsonParser.parseString("{\"golfer_id\":\"1\",\"course_id\":\"1\",\"course_name\":\"Hideaway Championship Course\","
                + "\"start_hole_number\":1,\"is_active\":0,\"is_visible\":1,\"pace_events\":[]}").getAsJsonObject();
        round.addProperty("round_id", id);
        // The id seconds are subtracted so rounds differ in start time. Two days is 172800
        // seconds, so round 1 starts 172801 and round 2 starts 172802 seconds ago.
        round.addProperty("started_at", System.currentTimeMillis() / 1000 - 2 * 86400 - id);
        round.add("scores", JsonParser.parseString(scores));
        round.addProperty("pace", pace);
        // The same JsonObject is put in the array and returned, so a test can watch fields the
        // app's requests change in it.
        StandIn.data().getAsJsonArray("rounds").add(round);
        return round;
    }

    /** The config's "My Statistics" item. */
    private static Activity statistics() {
        Activity home = signedIn();
        LauncherFactory.CreateLauncher(home, null, false, "My Statistics", "", "statistics", new String[0]).run();
        Activity screen = next(3000);
        waitUntil(() -> texts(screen).contains("Lifetime"), 5000);
        return screen;
    }

    @Test
    public void playedRoundsAreListedAndARoundsStatsShown() {
        playedRound(1, "{\"1\":4,\"2\":5,\"3\":3}", -125);
        playedRound(2, "{\"1\":6}", 300);
        Activity screen = statistics();
        assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("Lifetime", "This year", "Last 10 Rounds", "Last 5 Rounds",
                "Hideaway Championship Course", "Round from 2 days ago")));

        ListView list = view(screen, R.id.golfer_statistics_listview);
        // The row at position 4 is the one both tests treat as a round's row.
        list.performItemClick(list.getChildAt(4), 4, 4);
        Activity stats = next(3000);
        assertEquals(GolferStatisticsDisplayActivity.class, stats.getClass());
        waitUntil(() -> texts(stats).contains("72"), 5000);
        // "2:05 ahead" comes from round 1's pace of -125: 125 seconds is 2 minutes 5 seconds, and
        // the negative value reads as ahead, so the opened row is round 1.
        assertTrue(texts(stats).toString(), texts(stats).containsAll(List.of("Hideaway Championship Course", "72", "2:05 ahead")));
    }

    @Test
    public void swipingTheLastRoundAwayHidesItAndGoesHome() {
        JsonObject round = playedRound(1, "{\"1\":4}", 0);
        Activity screen = statistics();
        ((DynamicListView) view(screen, R.id.golfer_statistics_listview)).fling(4);
        // The wait polls the very object seeded above, so it only ends once a request has set
        // is_visible on that round to 0.
        waitUntil(() -> round.get("is_visible").getAsInt() == 0, 10000);
        assertEquals(0, round.get("is_visible").getAsInt());
        // With its only round hidden, the screen is expected to leave for HomeActivity.
        assertEquals(HomeActivity.class, next(3000).getClass());
    }
}
