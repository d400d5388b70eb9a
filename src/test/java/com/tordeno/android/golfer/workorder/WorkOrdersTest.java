/*
 * Checks maintenance requests. The list opened from the home launcher first shows its empty state;
 * a request is made by picking the first department, typing a title and one task, then continuing
 * to details, where the member's address is prefilled. On submit the order is stored and listed
 * with its status and number. A blank location stops the submit, and the task dialog keeps its
 * texts when the activity is recreated. Each test assigns home before myWorkOrders launches from
 * it, and requestDetails stops at the details step so each test can finish differently.
 */
package com.tordeno.android.golfer.workorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.workorder.activities.WorkOrderRequestActivity;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandIn;

public class WorkOrdersTest extends AppTestCase {

    /**
     * Assigned at the start of each test; myWorkOrders launches from it, so it must be set first.
     */
    private Activity home;

    private Activity myWorkOrders() {
        // Launches with the viewworkorders code plus an extra argument; after the list opens, 1.5
        // s of running lets it begin loading.
        LauncherFactory.CreateLauncher(home, null, false, "Maintenance Requests", "", "viewworkorders", "dudesolutions").run();
        Activity list = next(3000);
        run(1500);
        return list;
    }

    /** From the list's "+", a request to Maintenance with one task, up to its details. */
    private Activity requestDetails(Activity list) {
        // The toolbar's right icon opens a new request, which asks for a department in an alert;
        // item 0 is stored as Maintenance, as the first test checks.
        view(list, R.id.toolbar_item_right_icon).performClick();
        Activity request = next(3000);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((TextView) view(request, R.id.work_order_request_title_et)).setText("Leaky sink");
        // Opens the task dialog; its text becomes the order's details once Add is clicked.
        view(request, R.id.work_order_request_add_task_container).performClick();
        Dialog task = dialog();
        ((TextView) task.findViewById(R.id.tf_dialog_message)).setText("Replace the kitchen tap washer");
        click(task, "Add");
        click(request, "Continue");
        // Continue moves on to details, which is ready once the Submit text appears.
        waitUntil(() -> texts(request).contains("Submit"), 10000);
        return request;
    }

    @Test
    public void requestWithTasksShowsInMyWorkOrders() {
        home = signedIn();
        Activity list = myWorkOrders();
        // The empty-state text must show before any request exists.
        assertTrue(waitUntil(() -> texts(list).contains("You have no work orders."), 10000));
        assertTrue(texts(list).toString(), texts(list).contains("You have no work orders."));

        Activity request = requestDetails(list);
        // The member's address and phone come filled in.
        assertEquals("12 Fairway Lane", ((TextView) view(request, R.id.work_order_location_etf)).getText().toString());
        click(request, "Submit");
        // Submitting ends in a Success dialog, and OK finishes the request screen.
        waitUntil(() -> dialog() != null && texts(dialog()).contains("Success"), 10000);
        click(dialog(), "OK");
        assertTrue(request.isFinishing());

        JsonObject order = StandIn.data().getAsJsonArray("work_orders").get(0).getAsJsonObject();
        assertEquals("Maintenance", order.get("department").getAsString());
        assertEquals("12 Fairway Lane", order.get("location").getAsString());
        assertEquals("Replace the kitchen tap washer", order.get("details").getAsString());
        // Reopening the list must now show the new order's title, Pending status and number.
        Activity again = myWorkOrders();
        assertTrue(waitUntil(() -> texts(again).containsAll(List.of("Leaky sink", "Pending", "WO-1001")), 10000));
        List<String> shown = texts(again);
        assertTrue(shown.toString(), shown.containsAll(List.of("Leaky sink", "Pending", "WO-1001")));
    }

    @Test
    public void requestWithoutLocationIsNotSent() {
        home = signedIn();
        Activity request = requestDetails(myWorkOrders());
        ((TextView) view(request, R.id.work_order_location_etf)).setText("");
        click(request, "Submit");
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Please provide a location"));
        assertEquals(0, StandIn.data().getAsJsonArray("work_orders").size());
    }

    @Test
    public void theTaskDialogShownWhenTheScreenTurnsKeepsItsTextsAndButtons() {
        home = signedIn();
        view(myWorkOrders(), R.id.toolbar_item_right_icon).performClick();
        // Built from the started intent through a controller rather than next(), so the activity
        // can be recreated below.
        ActivityController<WorkOrderRequestActivity> request = Robolectric.buildActivity(WorkOrderRequestActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        view(request.get(), R.id.work_order_request_add_task_container).performClick();
        run(300);

        // Rebuilds the activity as a screen turn would; the loop then takes the last showing
        // dialog that has the task text field.
        request.recreate();
        run(500);
        Dialog task = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tf_dialog_message) != null) task = d;
        }
        // The rebuilt dialog must still show its title and both buttons, and Cancel must close it.
        assertTrue(texts(task).toString(), texts(task).containsAll(List.of("Add Task", "Cancel", "Add")));
        click(task, "Cancel");
        assertFalse(task.isShowing());
    }
}
