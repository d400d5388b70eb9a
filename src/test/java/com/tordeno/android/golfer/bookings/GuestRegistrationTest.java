/*
 * Robolectric tests of the member's guest list against the guests array in StandIn data. The
 * manage list ("manageguestregistration") can add, edit and filter guests and manage visits and
 * passes. The view-only list ("viewguestregistration") has no add row and no row actions. Guest
 * forms, visit lists and dialogs open inside the same list activity, so views and texts are always
 * read from that list. Data checks wait on StandIn data through guest and visits, because saves
 * reach it asynchronously. Jordan Blake is the one seeded guest, a temporary guest whose only
 * visit is tomorrow.
 */
package com.tordeno.android.golfer.bookings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.StandIn;

/** The member's guests (menu "My Guests" and "Guest List"): list, filters, add and edit, visits and passes. */
public class GuestRegistrationTest extends BookingsTestCase {

    /**
     * Launcher arguments for the manage list, passed to open after its title and kind.
     */
    private static final String[] MY_GUESTS = {"guest_pass", "1", "Add Guest", "Edit Guest", "Person", "Company"};

    private static Activity myGuests() {
        Activity list = open(signedIn(), "My Guests", "manageguestregistration", MY_GUESTS);
        // Every test that starts here begins with Jordan Blake already shown.
        assertTrue(texts(list).toString(), shows(list, "Jordan Blake"));
        return list;
    }

    /**
     * Linear search by first name that returns the live JsonObject, so later reads see what the
     * app saved. It returns null when no guest has that name, and visits would then throw.
     */
    private static JsonObject guest(String firstName) {
        for (JsonElement g : StandIn.data().getAsJsonArray("guests")) {
            if (firstName.equals(g.getAsJsonObject().get("guestFirstName").getAsString())) return g.getAsJsonObject();
        }
        return null;
    }

    private static JsonArray visits(String firstName) {
        return guest(firstName).getAsJsonArray("visits");
    }

    @Test
    public void theGuestListShowsTheMembersGuestsAndTheViewOnlyListChangesNothing() {
        Activity home = signedIn();
        Activity list = open(home, "My Guests", "manageguestregistration", MY_GUESTS);
        assertTrue(texts(list).toString(), shows(list, "Jordan Blake"));
        assertTrue(texts(list).contains("My Guests"));
        assertTrue(texts(list).contains("Add Guest"));

        Activity viewOnly = open(home, "Guest List", "viewguestregistration");
        assertTrue(shows(viewOnly, "Jordan Blake"));
        // The view-only list has no "Add Guest" row.
        assertFalse(texts(viewOnly).contains("Add Guest"));
        clickRow(viewOnly, "Jordan Blake");
        // Tapping a guest in the view-only list opens no dialog.
        assertTrue(dialogTexts().toString(), dialogTexts().isEmpty());
    }

    @Test
    public void searchAndFiltersNarrowTheList() {
        Activity list = myGuests();
        EditText search = view(list, R.id.gr_search_edittext);
        // "zz" matches no guest and brings up the empty message. "jor" then matches Jordan by part
        // of the name.
        search.setText("zz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(texts(list).toString(), shows(list, "No registered guests match your search criteria."));
        search.setText("jor");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shows(list, "Jordan Blake"));

        // Jordan is a temporary guest whose visit is tomorrow.
        click(list, "Filter");
        // Permanent excludes Jordan, a temporary guest.
        clickDialog("Permanent");
        clickDialog("Apply");
        assertTrue(texts(list).toString(), shows(list, "No registered guests match your search criteria."));
        click(list, "Filter");
        // Temporary plus Active still shows no one, because Jordan's visit starts tomorrow.
        clickDialog("Temporary");
        clickDialog("Active");
        clickDialog("Apply");
        run(1000); // the list says so already: its answer comes in before the next filter's
        assertTrue(texts(list).toString(), shows(list, "No registered guests match your search criteria."));
        click(list, "Filter");
        // Future brings Jordan back, since the visit is still ahead.
        clickDialog("Future");
        clickDialog("Apply");
        assertTrue(texts(list).toString(), shows(list, "Jordan Blake"));
    }

    @Test
    public void aNewGuestNeedsANameAndGoesOnToItsFirstVisit() {
        Activity list = myGuests();
        clickRow(list, "Add Guest");
        // The Add row turns the list into an add form with an "Add" button.
        assertTrue(texts(list).toString(), shows(list, "Add"));
        click(list, "Add");
        // With empty names the save is refused with a dialog, and the guests array keeps its
        // single entry.
        assertTrue(dialogTexts().toString(), waitUntil(() -> dialogTexts().contains("Please fill out all guest name fields"), 3000));
        clickDialog("OK");
        assertEquals(1, StandIn.data().getAsJsonArray("guests").size());

        ((EditText) view(list, R.id.gr_ae_first_name_edittext)).setText("Riley");
        ((EditText) view(list, R.id.gr_ae_last_name_edittext)).setText("Stone");
        click(list, "Add");
        // Saved, the guest goes straight on to the visit form; its save adds today's visit.
        assertTrue(waitUntil(() -> guest("Riley") != null, 5000));
        assertTrue(texts(list).toString(), waitUntil(() -> view(list, R.id.gr_ae_visit_save_button) != null, 5000));
        view(list, R.id.gr_ae_visit_save_button).performClick();
        assertTrue(waitUntil(() -> visits("Riley").size() == 1, 5000));
        assertEquals(Common.getDayTimestamp(true, true), visits("Riley").get(0).getAsJsonObject().get("guestVisitStartsAt").getAsLong());
        assertTrue(texts(list).toString(), shows(list, "Riley Stone"));
    }

    /** Edits Jordan Blake's last name to Brooks and waits for the stand-in to store it. */
    private void renameJordanToBrooks(Activity list) {
        clickRow(list, "Jordan Blake");
        clickDialog("Edit Guest");
        assertTrue(waitUntil(() -> view(list, R.id.gr_ae_last_name_edittext) != null, 3000));
        ((EditText) view(list, R.id.gr_ae_last_name_edittext)).setText("Brooks");
        click(list, "Save");
        // Waits on StandIn data rather than the screen, so the next assertions read a finished
        // save.
        assertTrue(waitUntil(() -> "Brooks".equals(guest("Jordan").get("guestLastName").getAsString()), 5000));
    }

    @Test
    public void anEditedGuestIsSavedAndListed() {
        Activity list = myGuests();
        renameJordanToBrooks(list);
        // The edit changes the existing guest and does not add a second one.
        assertEquals(1, StandIn.data().getAsJsonArray("guests").size());
        assertTrue(texts(list).toString(), shows(list, "Jordan Brooks"));
    }

    @Test
    public void aGuestEditedWhileItsFieldsCannotLoadKeepsItsFieldValues() {
        // Guards the guest's stored field values against a failed load of the field settings.
        guest("Jordan").add("guestConfigs", JsonParser.parseString("[{\"attributeTypeId\": \"1\", \"attributeTypeName\": \"Relationship\", "
                + "\"attributeTypeValue\": \"Family\", \"attributeTypeAssnValue\": \"1\", \"attributeTypeInputType\": \"picker\"}]"));
        StandIn.data().getAsJsonArray("clients").get(0).getAsJsonObject().remove("guest_registration");
        Activity list = myGuests();
        renameJordanToBrooks(list);
        // The stored field value survives the edit, still one entry.
        assertEquals(guest("Jordan").toString(), 1, guest("Jordan").getAsJsonArray("guestConfigs").size());
    }

    @Test
    public void quickVisitsAreOfferedOnlyForDaysNotYetCovered() {
        Activity list = myGuests();
        clickRow(list, "Jordan Blake");
        clickDialog("Add Visit");
        // Jordan already comes tomorrow: only today is offered.
        assertTrue(dialogTexts().toString(), waitUntil(() -> dialogTexts().contains("Custom"), 3000));
        assertFalse(dialogTexts().contains("Tomorrow"));
        clickDialog("Today");
        // Choosing Today adds a second visit after the seeded one.
        assertTrue(waitUntil(() -> visits("Jordan").size() == 2, 5000));
        JsonObject added = visits("Jordan").get(1).getAsJsonObject();
        assertEquals(Common.getDayTimestamp(true, true), added.get("guestVisitStartsAt").getAsLong());
        // Start and end come from the two getDayTimestamp variants, compared in seconds.
        assertEquals(Common.getDayTimestamp(false, true), added.get("guestVisitEndsAt").getAsLong());
    }

    @Test
    public void aVisitsPassAndThenTheVisitItselfAreRemoved() {
        // The first visit gets an approved pass before the list loads, so the visit editor offers
        // "Remove".
        JsonObject visit = visits("Jordan").get(0).getAsJsonObject();
        visit.addProperty("guestVisitEnablePass", true);
        visit.addProperty("guestPassId", 1);
        visit.addProperty("passStatus", "approved");
        Activity list = myGuests();
        clickRow(list, "Jordan Blake");
        clickDialog("View Visits");
        assertTrue(texts(list).toString(), waitUntil(() -> texts(list).contains("Jordan's Visits"), 3000));
        // The visits list labels a day with this pattern. getDayTimestamp gives seconds, and ×
        // 1000 turns them into milliseconds for Date.
        String day = new SimpleDateFormat("E, MMM d, yyyy").format(new Date(1000L * Common.getDayTimestamp(true, false)));
        assertTrue(day + " " + texts(list), shows(list, day));
        clickRow(list, day);
        clickDialog("Edit");
        assertTrue(texts(list).toString(), waitUntil(() -> texts(list).contains("Remove"), 3000));
        click(list, "Remove");
        // visit is the live object inside StandIn data, so removing the pass shows up here as
        // guestPassId 0 and the pass flag false.
        assertTrue(waitUntil(() -> visit.get("guestPassId").getAsInt() == 0, 5000));
        assertFalse(visit.get("guestVisitEnablePass").getAsBoolean());

        // Back returns from the visit editor to Jordan's visits list.
        list.onBackPressed();
        clickRow(list, day);
        // The first Cancel is the row's action, and the second confirms it in the "Please Confirm"
        // dialog, which removes the visit.
        clickDialog("Cancel");
        assertTrue(dialogTexts().toString(), waitUntil(() -> dialogTexts().contains("Please Confirm"), 3000));
        clickDialog("Cancel");
        assertTrue(waitUntil(() -> visits("Jordan").size() == 0, 5000));
        assertTrue(texts(list).toString(), waitUntil(() -> !texts(list).contains(day), 5000));
    }
}
