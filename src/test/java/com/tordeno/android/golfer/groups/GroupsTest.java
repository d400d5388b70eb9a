/*
 * Tests social groups: the group list, invites, swipe actions, group creation, chat, paging,
 * pushes and group settings. Screens open through launcher routes from the signed-in home
 * activity. Pushes are fed to FcmIntentService as FCM messages. Every outcome is checked on screen
 * and against the server through SocialGroupService, called as the signed-in member. group()
 * returning null is how the tests prove a group was left or disbanded.
 */
package com.tordeno.android.golfer.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.StackInstrumentation;
import com.tordeno.android.golfer.FcmIntentService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.GroupMessage;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.models.SocialGroupMember;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Config(shadows = StackInstrumentation.class)
public class GroupsTest extends AppTestCase {
    /**
     * The signed-in home activity that route() launches from.
     */
    private Activity home;
    /**
     * The app's own Retrofit client for group calls. The tests use it to read and change server
     * state directly.
     */
    private SocialGroupService api;
    /**
     * The signed-in member's id. Every api call is made as this member.
     */
    private String me;

    @Before
    public void signInAsAlex() {
        home = signedIn();
        api = Common.getRetrofit(app()).create(SocialGroupService.class);
        me = Common.getMemberID(app());
    }

    private Activity route(String action, String... args) {
        LauncherFactory.CreateLauncher(home, null, false, "Social Groups", "", action, args).run();
        // Waits up to 3 seconds for the routed activity, then runs 500 ms more so its first load
        // can start.
        Activity top = next(3000);
        run(500);
        return top;
    }

    private SocialGroup group(int id) throws IOException {
        // Scans the member's groups for this id. It returns null when the member no longer belongs
        // to the group.
        for (SocialGroup g : api.listGroups(me).execute().body()) {
            if (g.socialGroupId == id) return g;
        }
        return null;
    }

    private List<GroupMessage> messages(int groupId) throws IOException {
        // Returns at most 50 messages. The tests index them oldest first: the two seeded messages
        // are at 0 and 1, and new ones follow.
        return api.listMessages(me, groupId, 50).execute().body();
    }

    private static RecyclerView.ViewHolder row(Activity list, String name) {
        RecyclerView rv = view(list, R.id.sg_groups_recyclerview);
        // Looks only at rows attached to the RecyclerView, so a row scrolled off screen is not
        // found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
            if (texts(h.itemView).contains(name)) return h;
        }
        throw new AssertionError("no row " + name + " in " + texts(list));
    }

    private static void push(String action, String message, String... args) {
        Map<String, String> data = new HashMap<>();
        data.put("launch_action", action);
        data.put("launch_title", "Social Groups");
        // The route arguments travel as one JSON array string under launch_args, beside the action
        // and title.
        data.put("launch_args", new com.google.gson.Gson().toJson(args));
        data.put("message", message);
        // Builds a real FcmIntentService and hands it the message. Then it runs 300 ms so the
        // service can show or route it.
        Robolectric.setupService(FcmIntentService.class).onMessageReceived(new RemoteMessage.Builder("club@fcm").setData(data).build());
        run(300);
    }

    @Test
    public void listShowsGroupsAndInvitesAndAcceptingOpensTheChat() throws IOException {
        Activity list = route("socialgroups");
        assertEquals(GroupListActivity.class, list.getClass());
        waitUntil(() -> texts(list).containsAll(List.of("Group Messages", "Saturday foursome", "Range regulars", "Pending Invites", "Wine society")), 10000);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(List.of("Group Messages", "Saturday foursome", "Range regulars", "Pending Invites", "Wine society")));
        // The invite must be listed under the "Pending Invites" header, after it in screen order.
        assertTrue(shown.indexOf("Pending Invites") < shown.indexOf("Wine society"));

        click(list, "Wine society");
        // The expected date comes from the server's invitedAtLocal on the first pending invite, so
        // the test does not depend on the time zone.
        assertTrue(texts(dialog()).contains("Sam Rivera invited you on " + group2InvitedAt() + "."));
        click(dialog(), "Accept");
        Activity chat = next(10000);
        assertEquals(GroupChatActivity.class, chat.getClass());
        assertTrue(texts(chat).contains("Wine society"));
        // After acceptance, group 2 must be among the member's groups.
        assertNotNull(group(2));
    }

    private String group2InvitedAt() throws IOException {
        return api.listInvites(me).execute().body().get(0).invitedAtLocal;
    }

    @Test
    public void ignoringAnInviteIsConfirmedAndDropsIt() throws IOException {
        Activity list = route("socialgroups");
        click(list, "Wine society");
        // The first "Ignore" is in the invite dialog. The second confirms in the dialog that
        // follows.
        click(dialog(), "Ignore");
        assertTrue(texts(dialog()).contains("Ignore the invite to Wine society?"));
        click(dialog(), "Ignore");
        assertTrue(waitUntil(() -> !texts(list).contains("Pending Invites"), 10000));
        assertTrue(api.listInvites(me).execute().body().isEmpty());
    }

    @Test
    public void swipingRightMutesAndSwipingLeftLeavesTheGroup() throws IOException {
        GroupListActivity list = (GroupListActivity) route("socialgroups");
        // Calls the swipe callback directly. RIGHT mutes the group, and waitUntilServer polls
        // until group 1 reads as muted.
        list.onSwiped(row(list, "Saturday foursome"), ItemTouchHelper.RIGHT);
        assertTrue(waitUntilServer(() -> group(1).isMuted, 10000));

        // The row is looked up again, since the list may have rebound after the mute. LEFT asks to
        // leave the group, and OK confirms.
        list.onSwiped(row(list, "Saturday foursome"), ItemTouchHelper.LEFT);
        click(dialog(), "OK");
        assertTrue(waitUntil(() -> !texts(list).contains("Saturday foursome"), 10000));
        assertEquals(null, group(1));
    }

    @Test
    public void createsAGroupWithAPhotoAndInvitesMembers() throws IOException {
        GroupListActivity list = (GroupListActivity) route("socialgroups");
        // The toolbar's right button opens group creation. On the create screen, the same button
        // first checks for a name.
        list.onRightToolbarButtonClicked(null);
        GroupCreateActivity create = (GroupCreateActivity) next(1000);

        create.onRightToolbarButtonClicked(null);
        assertEquals("A group name is required", ShadowToast.getTextOfLatestToast());

        ((EditText) view(create, R.id.txtGroupName)).setText("Tennis ladder");
        ((EditText) view(create, R.id.txtGroupDescription)).setText("Weekly matches");
        view(create, R.id.ivGroupAvatar).performClick();
        pickPhoto(create);

        // With a name set, the button moves on to inviting members. After the picker's result is
        // handed back, the create screen finishes.
        create.onRightToolbarButtonClicked(null);
        Activity members = next(1000);
        waitUntil(() -> texts(members).contains("Jamie Lee"), 10000);
        assertEquals(MemberListActivity.class, members.getClass());
        click(members, "Jamie Lee");
        click(members, "Invite 1");
        returnResult(create, members);
        assertTrue(waitUntil(create::isFinishing, 5000));

        SocialGroup created = null;
        // Finds the new group by name. If several groups share the name, the last one in the list
        // wins.
        for (SocialGroup g : api.listGroups(me).execute().body()) {
            if ("Tennis ladder".equals(g.groupName)) created = g;
        }
        assertNotNull(created);
        assertNotNull(created.avatarUrl);
        List<SocialGroupMember> invited = api.listMembersPendingInvite(me, created.socialGroupId).execute().body();
        assertEquals("Jamie", invited.get(0).firstName);
    }

    @Test
    public void chatShowsTheMessagesSendsTextAndPhotosAndPinsAMessage() throws IOException {
        Activity list = route("socialgroups");
        click(list, "Saturday foursome");
        GroupChatActivity chat = (GroupChatActivity) next(1000);
        waitUntil(() -> texts(chat).containsAll(List.of("Who is in for Saturday?", "Tee time is 8:10.")), 10000);
        assertTrue(texts(chat).toString(), texts(chat).containsAll(List.of("Who is in for Saturday?", "Tee time is 8:10.")));

        ((EditText) view(chat, R.id.group_chat_input)).setText("Count me in");
        view(chat, R.id.group_chat_send_button).performClick();
        waitUntil(() -> texts(view(chat, R.id.group_chat_recyclerview)).contains("Count me in"), 10000);
        assertTrue(texts(chat).contains("Count me in"));
        // The sent text is the third message, after the two seeded ones.
        assertEquals("Count me in", messages(1).get(2).text);

        view(chat, R.id.group_chat_attach_button).performClick();
        pickPhoto(chat);
        // The photo counts as the fourth item, so the list is complete when the adapter holds 4.
        waitUntil(() -> ((RecyclerView) view(chat, R.id.group_chat_recyclerview)).getAdapter().getItemCount() == 4, 10000);
        GroupMessage photo = messages(1).get(3);
        assertEquals("attachment", photo.type);
        RecyclerView rv = view(chat, R.id.group_chat_recyclerview);
        assertEquals(4, rv.getAdapter().getItemCount());
        assertNotNull(photo.getImageUrl());

        // Scrolls to the top so a view holder exists for position 0 before it is long-pressed.
        rv.scrollToPosition(0);
        run(100);
        rv.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        click(dialog(), "Pin");
        // Pinning the first message must show up on the server as isPinned.
        assertTrue(waitUntilServer(() -> messages(1).get(0).isPinned, 10000));
    }

    @Test
    public void chatPagesOlderMessagesAndShowsAPushedOne() throws Exception {
        // With the extra "" and "1" arguments, the chat opens showing only the newest message, so
        // the older one must be absent.
        Activity list = route("socialgroups", "", "1");
        click(list, "Saturday foursome");
        GroupChatActivity chat = (GroupChatActivity) next(1000);
        assertTrue(waitUntil(() -> texts(chat).contains("Tee time is 8:10."), 10000));
        assertFalse(texts(chat).contains("Who is in for Saturday?"));

        RecyclerView rv = view(chat, R.id.group_chat_recyclerview);
        // Reads RecyclerView's private scroll listener list and calls onScrolled with dy -40, an
        // upward scroll. This triggers the chat's paging with no real touch scroll, and the older
        // message must then load.
        java.lang.reflect.Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        for (Object l : (List<?>) listeners.get(rv)) ((RecyclerView.OnScrollListener) l).onScrolled(rv, 0, -40);
        assertTrue(waitUntil(() -> texts(chat).contains("Who is in for Saturday?"), 10000));

        GroupMessage sent = new GroupMessage();
        sent.type = "text";
        sent.text = "Sent from my tablet";
        // Sends through the api so a real message id exists. The push then names group 1 and that
        // id.
        int id = api.sendMessage(me, 1, sent).execute().body().id;
        push("socialgroupsnewmessage", "Alex: Sent from my tablet", "1", String.valueOf(id));
        assertTrue(waitUntil(() -> texts(chat).contains("Sent from my tablet"), 10000));
    }

    @Test
    public void newMessagePushRefreshesTheGroupList() throws IOException {
        Activity list = route("socialgroups");
        GroupMessage sent = new GroupMessage();
        sent.type = "text";
        sent.text = "Running late";
        int id = api.sendMessage(me, 1, sent).execute().body().id;
        push("socialgroupsnewmessage", "Alex: Running late", "1", String.valueOf(id));
        // Here the push is shown as a dialog over the list. After OK, the list shows the push text
        // as the group's latest message.
        click(dialog(), "OK");
        waitUntil(() -> texts(list).contains("Alex: Running late"), 10000);
        assertTrue(texts(list).toString(), texts(list).contains("Alex: Running late"));
    }

    @Test
    public void groupSettingsMuteKickChangeTheImageAndDisband() throws IOException {
        // "socialgroupsshell" with "3" opens group 3's chat directly, without the list.
        Activity chat = route("socialgroupsshell", "3");
        assertEquals(GroupChatActivity.class, chat.getClass());
        view(chat, R.id.group_chat_menu_button).performClick();
        GroupMenuActivity menu = (GroupMenuActivity) next(1000);
        run(500);
        assertTrue(texts(menu).containsAll(List.of("Range regulars", "Early range sessions", "2 members", "Disband")));

        click(menu, "Mute");
        waitUntil(() -> texts(menu).contains("Unmute"), 10000);
        // Muting must reach the server, and the button must turn to "Unmute".
        assertTrue(group(3).isMuted);
        assertTrue(texts(menu).contains("Unmute"));

        click(menu, "Edit");
        // Edit mode turns member rows into kick targets. Confirming leaves group 3 with 1 member.
        click(menu, "Rivera");
        assertTrue(texts(dialog()).contains("Are you sure you want to kick Sam from the group?"));
        click(dialog(), "Kick");
        waitUntil(() -> !texts(menu).contains("Rivera"), 10000);
        assertEquals(1, api.listMembers(me, 3).execute().body().size());
        assertFalse(texts(menu).contains("Rivera"));

        view(menu, R.id.sg_menu_add_avatar).performClick();
        pickPhoto(menu);
        // The new avatar is uploaded, so the test polls the server until group 3 has an avatarUrl.
        assertTrue(waitUntilServer(() -> group(3).avatarUrl != null, 10000));

        click(menu, "Disband");
        click(dialog(), "Disband");
        assertTrue(waitUntil(menu::isFinishing, 10000));
        // After disbanding, the menu finishes, and its result closes the chat as well.
        returnResult(chat, menu);
        assertTrue(chat.isFinishing());
        assertEquals(null, group(3));
    }

    @Test
    public void invitationPushOpensTheInvitationAndIgnoringClosesIt() throws IOException {
        // Opens the invitation for group 2 from Sam Rivera. Ignoring it closes the screen and
        // leaves no pending invites.
        Activity invite = route("socialgroupsinvite", "2", "Sam Rivera", "");
        assertEquals(GroupInvitationActivity.class, invite.getClass());
        assertTrue(waitUntil(() -> texts(invite).containsAll(List.of("Wine society", "Sam Rivera has invited you to join the group.")), 10000));
        click(invite, "Ignore");
        assertTrue(waitUntil(invite::isFinishing, 10000));
        assertTrue(api.listInvites(me).execute().body().isEmpty());
    }
}
