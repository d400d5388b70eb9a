/*
 * Runs Robolectric tests of the friends features reached from the club presence list. Setup grants
 * fine location and enables GPS before launching the list from home. friends() opens the friends
 * list and waits for both known names. friendships() reads the mutual, received-pending and
 * sent-pending lists straight from the server, so tests can check what each dialog changed there.
 * Some tests call lifecycle and callback methods directly instead of driving gestures.
 */
package com.tordeno.android.golfer.watc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.GroupChatActivity;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.golfer.watc.friends.FriendsListActivity;
import com.tordeno.android.golfer.watc.models.Friendship;
import com.tordeno.android.golfer.watc.models.FriendshipsResponse;
import com.tordeno.android.golfer.watc.services.WATCService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FriendsTest extends AppTestCase {
    private WATCListActivity atTheClub;

    @Before
    public void openWhoIsAtTheClub() {
        Activity home = signedIn();
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission grant and the enabled GPS provider are set before the launcher runs, so
        // the list starts with location available.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LauncherFactory.CreateLauncher(home, null, false, "Who's at the Club", "Friends on property", "watc", "clubhouse,pool", "checkins").run();
        atTheClub = (WATCListActivity) next(3000);
        // Gives the first load a second of run time before any test inspects the list.
        run(1000);
    }

    private static FriendshipsResponse friendships() throws IOException {
        // Synchronous Retrofit call keyed by the signed-in member's id.
        return Common.getRetrofit(app()).create(WATCService.class).getFriendships(Common.getMemberID(app())).execute().body();
    }

    private static List<String> names(List<Friendship> friendships) {
        List<String> names = new ArrayList<>();
        // Uses fullName() so the names compare with the text the lists display.
        for (Friendship f : friendships) names.add(f.fullName());
        return names;
    }

    private FriendsListActivity friends() {
        click(atTheClub, "Friends");
        FriendsListActivity friends = (FriendsListActivity) next(1000);
        // Waits for both the existing friend and the pending requester to show.
        assertTrue(waitUntil(() -> texts(friends).containsAll(List.of("Jamie Lee", "Sam Rivera")), 10000));
        return friends;
    }

    @Test
    public void friendsAtTheClubAreListedAndOneOpensTheirChat() {
        assertTrue(waitUntil(() -> texts(atTheClub).contains("Jamie Lee"), 10000));
        click(atTheClub, "Jamie Lee");
        Activity chat = next(3000);
        assertEquals(GroupChatActivity.class, chat.getClass());
        assertTrue(waitUntil(() -> texts(chat).contains("Jamie Lee"), 10000));
    }

    @Test
    public void aFriendWithoutAFirstNameIsListedByLastName() {
        // Guards the initials of an empty name part in both lists.
        member("jamie@hideaway.example").addProperty("first_name", "");
        // onRefresh() is called directly to reload the list after the member data changed.
        atTheClub.onRefresh();
        assertTrue(waitUntil(() -> texts(atTheClub).contains("Lee"), 10000));
        click(atTheClub, "Friends");
        FriendsListActivity friends = (FriendsListActivity) next(1000);
        assertTrue(waitUntil(() -> texts(friends).containsAll(List.of("Lee", "Sam Rivera")), 10000));
    }

    @Test
    public void aReceivedRequestIsAccepted() throws IOException {
        FriendsListActivity friends = friends();
        click(friends, "Sam Rivera");
        assertTrue(texts(dialog()).contains("Accept the friend request from Sam Rivera?"));
        click(dialog(), "Yes");
        // Accepting moves the requester into the mutual list, alongside the existing friend and in
        // that order.
        assertTrue(waitUntilServer(() -> List.of("Jamie Lee", "Sam Rivera").equals(names(friendships().mutual)), 10000));
        assertEquals(List.of("Jamie Lee", "Sam Rivera"), names(friendships().mutual));
    }

    @Test
    public void aDeclinedMemberIsAskedAgainThenTheRequestIsCancelled() throws IOException {
        FriendsListActivity friends = friends();
        click(friends, "Sam Rivera");
        click(dialog(), "No");
        // Declining empties the received-pending list on the server.
        assertTrue(waitUntilServer(() -> friendships().receivedPending.isEmpty(), 10000));

        // The right toolbar icon opens the member list, where the current friend is marked as
        // already a friend.
        view(friends, R.id.toolbar_item_right_icon).performClick();
        Activity members = next(1000);
        assertEquals(MemberListActivity.class, members.getClass());
        assertTrue(waitUntil(() -> texts(members).contains("Already a friend."), 10000));
        click(members, "Sam Rivera");
        // Choosing the member sends a request and closes the member list.
        assertTrue(waitUntil(members::isFinishing, 10000));
        assertEquals(List.of("Sam Rivera"), names(friendships().sentPending));

        // The list drops the declined request before it shows the one sent.
        assertTrue(waitUntil(() -> !texts(friends).contains("Sam Rivera"), 10000));
        // onResume() is called directly to reload the list so it shows the sent request.
        friends.onResume();
        assertTrue(waitUntil(() -> texts(friends).contains("Sam Rivera"), 10000));
        click(friends, "Sam Rivera");
        assertTrue(texts(dialog()).contains("Cancel your friend request to Sam Rivera?"));
        click(dialog(), "Yes");
        assertTrue(waitUntilServer(() -> friendships().sentPending.isEmpty(), 10000));
    }

    @Test
    public void swipingAFriendAwayRemovesThem() throws IOException {
        FriendsListActivity friends = friends();
        RecyclerView rows = view(friends, R.id.friends_list_recycler_view);
        RecyclerView.ViewHolder jamie = null;
        // Scans only the attached child rows; jamie stays null if that row is not on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder h = rows.getChildViewHolder(rows.getChildAt(i));
            if (texts(h.itemView).contains("Jamie Lee")) jamie = h;
        }
        // Calling onSwiped with LEFT brings up the removal dialog without simulating a swipe.
        friends.onSwiped(jamie, ItemTouchHelper.LEFT);
        assertTrue(texts(dialog()).contains("Remove Jamie Lee from your friends?"));
        click(dialog(), "Yes");
        assertTrue(waitUntilServer(() -> friendships().mutual.isEmpty(), 10000));
    }
}
