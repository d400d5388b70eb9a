/*
 * Runs main-menu message entries through LauncherFactory the way the menu does, answers the list
 * dialog the app shows, and checks what reaches StandIn's "messages" array. A definition string is
 * split into title, subtitle, action and the action's own arguments. Within each test the messages
 * sent are appended in order, so an index picks the n-th send. Cancelling, or choosing a
 * department with nobody on duty, leaves the array untouched.
 */
package com.tordeno.android.golfer.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/** Messages to the staff from the main menu (util/Communicate): a server, the valet, pool service. */
public class StaffMessagesTest extends AppTestCase {

    private Activity home;

    @Before
    public void signInFirst() {
        home = signedIn();
    }

    /** Runs a main menu definition "Title|Subtitle|action|args…" as the menu does. */
    private void route(String definition) {
        // A limit of -1 keeps empty fields. In "Request a Server||timedmessage|…" this gives an
        // empty subtitle in parts[1] instead of shifting the action into its place.
        String[] parts = definition.split("\\|", -1);
        // Every field after the action is passed on as that action's arguments.
        LauncherFactory.CreateLauncher(home, null, false, parts[0], parts[1], parts[2], Arrays.copyOfRange(parts, 3, parts.length)).run();
        run(300);
    }

    /** Picks an entry of the list dialog the app shows; its entries first. */
    private static List<CharSequence> pick(int index) {
        // The most recently shown AlertDialog is the picker. Its items are copied before the
        // click, so they can still be returned after the dialog closes.
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<CharSequence> items = Arrays.asList(picker.getItems());
        picker.clickOnItem(index);
        // Allows 1500 ms for the send request and the reply dialog that follows it.
        run(1500);
        return items;
    }

    private static JsonArray messages() {
        // The "messages" key only exists after a first send, so an empty array stands in for
        // "nothing sent".
        return StandIn.data().has("messages") ? StandIn.data().getAsJsonArray("messages") : new JsonArray();
    }

    @Test
    public void requestAServerSendsTheChosenTimeToTheGrill() {
        route("Request a Server||timedmessage|quick|grill|send|The servers are unavailable right now.|Request a Server|Please send a server|Thank you|A server is on the way.");
        // Index 2 is "10 Minutes"; the next checks show that choice appended to the message text
        // after a space.
        assertEquals(List.of("ASAP", "5 Minutes", "10 Minutes", "15 Minutes", "Cancel"), pick(2));
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("A server is on the way."), 10000));
        assertEquals(List.of("Thank you", "A server is on the way.", "OK"), texts(dialog()));

        JsonObject sent = messages().get(0).getAsJsonObject();
        assertEquals("Request a Server", sent.get("subject").getAsString());
        assertEquals("Please send a server in 10 Minutes", sent.get("message").getAsString());
        assertEquals("grill", sent.get("with").getAsString());
        // "1" is the signed-in member's golfer id, sent as a string.
        assertEquals("1", sent.get("golfer_id").getAsString());
    }

    @Test
    public void valetAndPoolServiceSendWhatWasPicked() {
        route("Valet|Bring my car around|message|quick|proshop|send|The valet is unavailable right now.|Valet Car Request|Please bring my car|Thank you|Your car is on its way.");
        pick(0);
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Your car is on its way."), 10000));
        // Index 0, "ASAP", is appended in the same way to the plain message action.
        assertEquals("Please bring my car ASAP", messages().get(0).getAsJsonObject().get("message").getAsString());

        // For configurablemessage, the choices come from the "*"-separated argument, with a Cancel
        // entry added after them; index 1 picks "Water".
        route("Pool Service|Towels and drinks|configurablemessage|Towels*Water*Ice|grill|What do you need?|Pool service is unavailable right now.|Pool Service Request|Please bring|Thank you|Your request has been sent.");
        assertEquals(List.of("Towels", "Water", "Ice", "Cancel"), pick(1));
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Your request has been sent."), 10000));
        // This send lands at index 1 because the valet message from earlier in the test is still
        // at index 0.
        assertEquals("Please bring Water", messages().get(1).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void noStaffOnDutyOrCancelSendsNothing() {
        route("Request a Server||timedmessage|quick|grill|send|The servers are unavailable right now.|Request a Server|Please send a server|Thank you|A server is on the way.");
        // Index 4 is Cancel, which closes the picker and sends nothing.
        pick(4);
        assertEquals(0, messages().size());

        // Nobody serves tennis now.
        route("Request My Clubs|Bring my clubs to the bag drop|timedmessage|quick|tennis|send|The pro shop is unavailable right now.|Request My Clubs|Please bring my clubs|Thank you|Your clubs are on the way.");
        pick(0);
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("The pro shop is unavailable right now."), 10000));
        // The unavailable text from the definition is shown under an "Unavailable" title, with
        // only an OK button.
        assertEquals(List.of("Unavailable", "The pro shop is unavailable right now.", "OK"), texts(dialog()));
        assertEquals(0, messages().size());
    }
}
