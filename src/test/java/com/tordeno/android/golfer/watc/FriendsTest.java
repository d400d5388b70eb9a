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
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LauncherFactory.CreateLauncher(home, null, false, "Who's at the Club", "Friends on property", "watc", "clubhouse,pool", "checkins").run();
        atTheClub = (WATCListActivity) next(3000);
        run(1000);
    }

    private static FriendshipsResponse friendships() throws IOException {
        return Common.getRetrofit(app()).create(WATCService.class).getFriendships(Common.getMemberID(app())).execute().body();
    }

    private static List<String> names(List<Friendship> friendships) {
        List<String> names = new ArrayList<>();
        for (Friendship f : friendships) names.add(f.fullName());
        return names;
    }

    private FriendsListActivity friends() {
        click(atTheClub, "Friends");
        FriendsListActivity friends = (FriendsListActivity) next(1000);
        run(1000);
        return friends;
    }

    @Test
    public void friendsAtTheClubAreListedAndOneOpensTheirChat() {
        assertTrue(texts(atTheClub).contains("Jamie Lee"));
        click(atTheClub, "Jamie Lee");
        Activity chat = next(3000);
        run(500);
        assertEquals(GroupChatActivity.class, chat.getClass());
        assertTrue(texts(chat).contains("Jamie Lee"));
    }

    @Test
    public void aReceivedRequestIsAccepted() throws IOException {
        FriendsListActivity friends = friends();
        click(friends, "Sam Rivera");
        assertTrue(texts(dialog()).contains("Accept the friend request from Sam Rivera?"));
        click(dialog(), "Yes");
        run(1000);
        assertEquals(List.of("Jamie Lee", "Sam Rivera"), names(friendships().mutual));
    }

    @Test
    public void aDeclinedMemberIsAskedAgainThenTheRequestIsCancelled() throws IOException {
        FriendsListActivity friends = friends();
        click(friends, "Sam Rivera");
        click(dialog(), "No");
        run(1000);
        assertTrue(friendships().receivedPending.isEmpty());

        view(friends, R.id.toolbar_item_right_icon).performClick();
        Activity members = next(1000);
        run(1000);
        assertEquals(MemberListActivity.class, members.getClass());
        assertTrue(texts(members).contains("Already a friend."));
        click(members, "Sam Rivera");
        run(1000);
        assertTrue(members.isFinishing());
        assertEquals(List.of("Sam Rivera"), names(friendships().sentPending));

        friends.onResume();
        run(1000);
        click(friends, "Sam Rivera");
        assertTrue(texts(dialog()).contains("Cancel your friend request to Sam Rivera?"));
        click(dialog(), "Yes");
        run(1000);
        assertTrue(friendships().sentPending.isEmpty());
    }

    @Test
    public void swipingAFriendAwayRemovesThem() throws IOException {
        FriendsListActivity friends = friends();
        RecyclerView rows = view(friends, R.id.friends_list_recycler_view);
        RecyclerView.ViewHolder jamie = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView.ViewHolder h = rows.getChildViewHolder(rows.getChildAt(i));
            if (texts(h.itemView).contains("Jamie Lee")) jamie = h;
        }
        friends.onSwiped(jamie, ItemTouchHelper.LEFT);
        assertTrue(texts(dialog()).contains("Remove Jamie Lee from your friends?"));
        click(dialog(), "Yes");
        run(1000);
        assertTrue(friendships().mutual.isEmpty());
    }
}
