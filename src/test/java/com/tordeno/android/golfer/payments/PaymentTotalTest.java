/*
 * Drives the newsfeed to the "Wine dinner" event and opens its detail screen. While that screen is
 * open, the test removes the event's sessions from the data held by StandIn.data(), then reserves
 * it. The test passes when the server's message appears as a toast, no dialog is left open, and
 * the signups array keeps the size it had before the tap.
 */
package com.tordeno.android.golfer.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;

/** The total is shown before a paid booking (see NewsfeedTest and ActivitiesTest); here the server refuses it. */
public class PaymentTotalTest extends AppTestCase {

    @Test
    public void refusedTotalShowsTheServersReasonAndBooksNothing() {
        Activity home = signedIn();
        LauncherFactory.CreateLauncher(home, null, false, "News", "Club news", "newsfeed", "news,events", "20").run();
        Activity list = next(3000);
        waitUntil(() -> ((RecyclerView) list.findViewById(R.id.newsfeed_recyclerview)).getAdapter().getItemCount() > 2, 10000);
        ((RecyclerView) list.findViewById(R.id.newsfeed_recyclerview)).scrollToPosition(2);
        run(100);
        click(list, "Wine dinner");
        Activity detail = next(10000);
        run(300);
        // The event is withdrawn while the member looks at it.
        JsonArray sessions = StandIn.data().getAsJsonArray("sessions");
        // Walks backwards so that removing an element does not shift the index of ones not yet
        // checked. Every session whose client_activity_id is 9 goes.
        for (int i = sessions.size() - 1; i >= 0; i--) {
            if (sessions.get(i).getAsJsonObject().get("client_activity_id").getAsInt() == 9) sessions.remove(i);
        }
        // Counted after the removal and before the tap, so the last assertion only catches a
        // signup made by the refused reservation.
        int signups = StandIn.data().getAsJsonArray("signups").size();

        click(detail, "Reserve Now");
        ListView party = ((android.app.AlertDialog) dialog()).getListView();
        party.performItemClick(party.getChildAt(0), 0, 0);
        waitUntil(() -> "That event was not found.".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("That event was not found.", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());
        assertEquals(signups, StandIn.data().getAsJsonArray("signups").size());
    }
}
