/*
 * UI tests that sign a member in before each test and then drive the club's directory screens: the
 * member directory with its search box and initial filter, the staff list and its detail pane, the
 * roster, the sectioned flex directory, the members-at-a-location lists and the interest groups.
 * Each test opens a screen by title and action name from the signed-in home screen. It then waits
 * for rows loaded from the server data and checks the visible texts, or what the server holds
 * afterwards.
 */
package com.tordeno.android.golfer.directory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.GolferDirectoryActivity;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.directory.activities.MemberDirectoryDetailActivity;
import com.tordeno.android.golfer.flexdirectory.FlexDirectoryActivity;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.golfer.interestgroups.InterestGroup;
import com.tordeno.android.golfer.interestgroups.InterestGroupService;
import com.tordeno.android.util.Common;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import standin.StandIn;

public class DirectoriesTest extends AppTestCase {
    /**
     * Set again before every test, so each test starts from a freshly signed-in home screen.
     */
    private Activity home;

    @Before
    public void signInAsAlex() {
        home = signedIn();
    }

    /**
     * Clicks the row at a visible index, then runs the scheduler for 300 ms so the click's results
     * appear. getChildAt counts only on-screen rows, so the index matches the adapter position
     * only while the list is scrolled to the top; the position also serves as the row id.
     */
    private static void tapRow(Activity screen, int listId, int position) {
        ListView list = view(screen, listId);
        list.performItemClick(list.getChildAt(position), position, position);
        run(300);
    }

    @Test
    public void memberDirectorySearchesAndOpensAMembersSharedDetails() {
        Activity directory = open(home, "Member Directory", "memberdirectory");
        assertEquals(MemberListActivity.class, directory.getClass());
        // All three members must appear within 10 s, while the fourth name in the server data must
        // never be listed.
        assertTrue(waitUntil(() -> texts(directory).containsAll(List.of("Jamie Lee", "Alex Morgan", "Sam Rivera")), 10000));
        assertFalse(texts(directory).contains("Casey Quinn"));

        EditText search = view(directory, R.id.addMemberFilter);
        search.setText("jam");
        // Sends the keyboard's search action to apply the filter; "jam" should keep only the
        // matching member.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The wait's result is not asserted; the two asserts after it report which half failed.
        waitUntil(() -> texts(directory).contains("Jamie Lee") && !texts(directory).contains("Sam Rivera"), 10000);
        assertTrue(texts(directory).contains("Jamie Lee"));
        assertFalse(texts(directory).contains("Sam Rivera"));

        click(directory, "Jamie Lee");
        Activity detail = next(1000);
        assertEquals(MemberDirectoryDetailActivity.class, detail.getClass());
        assertEquals("jamie@hideaway.example", ((TextView) view(detail, R.id.amdd_email_textview)).getText().toString());
        // The detail shows the e-mail address but must not show this phone number.
        assertFalse(texts(detail).contains("555-0102"));
    }

    @Test
    public void memberDirectoryFiltersByInitial() {
        MemberListActivity directory = (MemberListActivity) open(home, "Member Directory", "memberdirectory");
        assertTrue(waitUntil(() -> texts(directory).contains("Jamie Lee"), 10000));
        // Called directly with a null view to open the initial picker. Tapping "R" must keep the
        // member whose surname starts with R and drop the one whose surname starts with L.
        directory.onFilterButtonClicked(null);
        run(300);
        click(directory, "R");
        waitUntil(() -> texts(directory).contains("Sam Rivera") && !texts(directory).contains("Jamie Lee"), 10000);
        assertTrue(texts(directory).contains("Sam Rivera"));
        assertFalse(texts(directory).contains("Jamie Lee"));
    }

    @Test
    public void staffDirectoryListsStaffByNameAndOpensTheirDetail() {
        Activity staff = open(home, "Staff Directory", "staffdirectory");
        assertEquals(GolferDirectoryActivity.class, staff.getClass());
        waitUntil(() -> texts(staff).containsAll(List.of("Dana Cole", "Pat Greene", "Lee Park")), 10000);
        List<String> shown = texts(staff);
        // indexOf gives -1 for a missing name, so this check also fails when a name is absent. The
        // expected order follows the surnames, not the first names.
        assertTrue(shown.toString(), shown.indexOf("Dana Cole") < shown.indexOf("Pat Greene") && shown.indexOf("Pat Greene") < shown.indexOf("Lee Park"));
        // Row 1 is the second staff entry. Its detail fills a pane on the same screen, with the
        // first name above the surname.
        tapRow(staff, R.id.directory_listview, 1);
        assertEquals("Pat\nGreene", ((TextView) view(staff, R.id.contact_detail_name)).getText().toString());
        assertEquals("Head Professional", ((TextView) view(staff, R.id.contact_detail_subtext)).getText().toString());
    }

    @Test
    public void memberRosterListsTheDirectoryMembers() {
        Activity roster = open(home, "Member Roster", "memberdirectory2");
        waitUntil(() -> texts(roster).containsAll(List.of("Jamie Lee", "Alex Morgan", "Sam Rivera")), 10000);
        assertTrue(texts(roster).toString(), texts(roster).containsAll(List.of("Jamie Lee", "Alex Morgan", "Sam Rivera")));
    }

    @Test
    public void flexDirectoryShowsSectionsInOrderAndAnEntrysActions() {
        // Granted before the screen opens, so the Call action can start an activity that the test
        // reads back.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Activity flex = open(home, "Club Services", "flexdirectory", "services");
        assertEquals(FlexDirectoryActivity.class, flex.getClass());
        waitUntil(() -> ((ListView) view(flex, R.id.flex_directory_list)).getChildCount() > 0, 10000);
        // The list's adapter is also its SectionIndexer. The sections must come out in this order,
        // and section 0 must start at row 0.
        SectionIndexer sections = (SectionIndexer) ((ListView) view(flex, R.id.flex_directory_list)).getAdapter();
        assertArrayEquals(new Object[] {"Dining", "Recreation"}, sections.getSections());
        assertEquals(0, sections.getPositionForSection(0));

        tapRow(flex, R.id.flex_directory_list, 0);
        assertEquals("Casual dining overlooking the 18th green.", ((TextView) view(flex, R.id.detail_body)).getText().toString());
        click(flex, "Call");
        // The next activity started by the flex screen is the dial intent, and its data must end
        // with the entry's number.
        Intent dial = shadowOf(flex).getNextStartedActivity();
        assertTrue(String.valueOf(dial), dial.getDataString().endsWith("5550300"));
    }

    @Test
    public void membersAtALocationAreListedAndAnEmptyOneSaysSo() {
        // Location "1" has a member present. Location "2" has none, so a dialog shows instead of a
        // list, and confirming it finishes the screen.
        Activity clubhouse = open(home, "At the Clubhouse", "membersatlocation", "1", "totals");
        waitUntil(() -> texts(clubhouse).contains("Jamie Lee"), 10000);
        assertTrue(texts(clubhouse).toString(), texts(clubhouse).contains("Jamie Lee"));

        Activity pool = open(home, "At the Pool", "membersatlocation", "2");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("No one is in this location at the moment. Please check back later."), 10000));
        click(dialog(), "OK");
        assertTrue(pool.isFinishing());
    }

    @Test
    public void aMemberWhoArrivedOnTheSameDayLastMonthShowsTheDateNotToday() {
        // Guards Today/Yesterday labels that compared only the day of the month.
        ZonedDateTime now = ZonedDateTime.now();
        // Example: on the 15th, one month back is also the 15th and is used. On 31 May, one month
        // back is 30 April, so two months back, 31 March, is used. Either way the day of the month
        // matches today's, but the date is not today.
        ZonedDateTime arrived = now.minusMonths(1).getDayOfMonth() == now.getDayOfMonth() ? now.minusMonths(1) : now.minusMonths(2);
        // Overwrites the entry time of the first visit record in the server data, in epoch
        // seconds, before the screen loads it.
        StandIn.data().getAsJsonArray("location_visits").get(0).getAsJsonObject().addProperty("entered_at", arrived.toEpochSecond());
        Activity clubhouse = open(home, "At the Clubhouse", "membersatlocation", "1", "totals");
        String date = arrived.format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        assertTrue(waitUntil(() -> texts(clubhouse).contains("Jamie Lee"), 10000));
        // Some row must begin with the month/day/year date followed by " @ ".
        assertTrue(texts(clubhouse).toString(), texts(clubhouse).stream().anyMatch(t -> t.startsWith(date + " @ ")));
    }

    @Test
    public void interestGroupsAreJoinedAndSaved() throws IOException {
        Activity groups = open(home, "Interest Groups", "interestgroups");
        assertTrue(waitUntil(() -> texts(groups).containsAll(List.of("Tennis", "Wine Society")), 10000));
        RecyclerView rows = view(groups, R.id.interest_groups_recycler_view);
        // Ticks the checkbox of the first group's row only, leaving the second unchanged.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ig_item_checkbox).performClick();
        click(groups, "Save");
        // Waits for the dialog that follows a save, which gives the save call time to finish; the
        // result is not asserted.
        waitUntil(() -> dialog() != null && texts(dialog()).contains("App Feature Changes"), 10000);
        // Reads the groups back through the Retrofit service with the app's client and member IDs,
        // using a blocking execute(). The check is therefore on what the server stored, not on the
        // screen.
        List<InterestGroup> saved = Common.getRetrofit(app()).create(InterestGroupService.class)
                .getInterestGroups(Common.getClientID(app()), Common.getMemberID(app()), Common.getVersionName()).execute().body();
        assertTrue(saved.get(0).inGroup);
        assertFalse(saved.get(1).inGroup);
    }
}
