/*
 * Tests the notification inbox and push handling at a 411 by 891 dp screen size. Inbox tests sign
 * in, optionally add a notification to StandIn's "notifications" array, open the inbox through
 * LauncherFactory and act on its rows. mine() and notification() read back the entries whose
 * golfer_id is "1". Push tests build a RemoteMessage from key and value pairs and hand it to a
 * newly created FcmIntentService. With the app in front, that shows a dialog; after onPause, it
 * posts a tray notification whose intent reopens HomeActivity and replays the message there.
 */
package com.tordeno.android.golfer.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.CalendarContract;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.FcmIntentService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.prompts.InfoPromptActivity;
import com.tordeno.android.golfer.resource.ResourceRequestActivity;
import com.tordeno.android.golfer.survey.SurveyDialogActivity;
import com.tordeno.android.util.LauncherFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandIn;

/**
 * Robolectric applies this screen size qualifier to every test in the class.
 */
@Config(qualifiers = "w411dp-h891dp")
public class NotificationsTest extends AppTestCase {

    @Test
    public void openingANotificationRunsItsSurveyRsvpOrAction() {
        JsonObject teeTimes = new JsonObject();
        teeTimes.addProperty("golfer_notification_id", "4");
        teeTimes.addProperty("golfer_id", "1");
        teeTimes.addProperty("header", "Member-guest tee times are open");
        // The launcher is itself a JSON string naming the "resource" action with the argument "1";
        // tapping the row runs it.
        teeTimes.addProperty("launcher", "{\"launch_title\": \"Tee Times\", \"launch_action\": \"resource\", \"launch_args\": [\"1\"]}");
        // Converts milliseconds to seconds.
        teeTimes.addProperty("created_at", System.currentTimeMillis() / 1000);
        // Added before the inbox opens so that it is listed.
        StandIn.data().getAsJsonArray("notifications").add(teeTimes);
        Activity inbox = inbox();

        click(inbox, "How was your round?");
        // The survey is started for a result, so it is read from the for-result queue.
        Intent survey = shadowOf(inbox).getNextStartedActivityForResult().intent;
        assertEquals(SurveyDialogActivity.class.getName(), survey.getComponent().getClassName());
        // A default of 0 would show up here if the extra were missing.
        assertEquals(33, survey.getIntExtra("survey_id", 0));
        assertEquals("How was your round?", survey.getStringExtra("survey_Q"));

        click(inbox, "Wine dinner on Friday");
        // The RSVP dialog's first EditText, found by searching down from its decor view, takes the
        // guest count.
        firstEditText(dialog().getWindow().getDecorView()).setText("2");
        click(dialog(), inbox.getString(R.string.yes));
        // Answering yes records "1" in is_attending on notification "3".
        assertTrue(waitUntil(() -> "1".equals(notification("3").get("is_attending").getAsString()), 5000));
        // A one-element array lets the lambda keep the intent it finds.
        Intent[] calendar = new Intent[1];
        assertTrue(waitUntil(() -> {
            // Each poll pops the next started activity and skips any that is not ACTION_INSERT,
            // until the calendar insert turns up.
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null && Intent.ACTION_INSERT.equals(started.getAction())) calendar[0] = started;
            return calendar[0] != null;
        }, 5000));
        assertEquals("Wine dinner", calendar[0].getStringExtra(CalendarContract.Events.TITLE));

        click(inbox, "Member-guest tee times are open");
        assertEquals(ResourceRequestActivity.class, next(3000).getClass());
    }

    @Test
    public void notificationsAreDeletedOneByOneOrAllAtOnce() {
        Activity inbox = inbox();
        RecyclerView list = view(inbox, R.id.notifications_recyclerview);
        ((NotificationsActivity) inbox).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        click(dialog(), inbox.getString(R.string.ok));
        assertTrue(waitUntil(() -> !texts(inbox).contains("Welcome to the Hideaway app!"), 5000));
        // Two of the signed-in member's notifications remain after one is deleted.
        assertEquals(2, mine().size());
        assertTrue(texts(inbox).contains("Wine dinner on Friday"));

        click(inbox, "Delete All");
        click(dialog(), inbox.getString(R.string.notification_delete_button));
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains(inbox.getString(R.string.notification_deleted_message)), 5000));
        assertEquals(0, mine().size());
        click(dialog(), inbox.getString(R.string.ok));
        // Pressing OK on the "deleted" dialog after Delete All finishes the inbox.
        assertTrue(inbox.isFinishing());
    }

    @Test
    public void pushWhileTheAppIsOpenShowsItOverTheScreen() {
        Activity home = signedIn();
        push("message", "Your cart is at the bag drop.");
        // A push without launch fields shows under "New Message" with a Dismiss button.
        assertTrue(texts(dialog()).containsAll(List.of("New Message", "Your cart is at the bag drop.")));
        click(dialog(), "Dismiss");

        // launch_args is passed as a JSON array string, just as in the stored launcher.
        push("message", "The grill closes at 9 tonight.", "launch_title", "Tee Times", "launch_action", "resource", "launch_args", "[\"1\"]");
        assertTrue(texts(dialog()).containsAll(List.of("Tee Times", "The grill closes at 9 tonight.")));
        click(dialog(), "OK");
        assertEquals(ResourceRequestActivity.class, next(3000).getClass());
    }

    @Test
    public void pushWhileAwayIsATrayNotificationThatOpensHomeAndReplaysIt() {
        Activity home = signedIn();
        // Pausing the home screen is what sends the next push to the tray instead of a dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        push("message", "The pool closes at 6 today.", "launch_title", "Pool", "launch_action", "promptinfo",
                "launch_args", "[\"The pool closes at 6 today.\", \"Thanks\"]");
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        List<android.app.Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // Each tray push adds one to "unreadNotifications" in "mypreferences".
        assertEquals(1, app().getSharedPreferences("mypreferences", 0).getInt("unreadNotifications", 0));

        // The shadow exposes the intent saved inside the notification's PendingIntent.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        start(open);
        // Starting it replays the push as a dialog titled with launch_title; OK then runs the
        // promptinfo action.
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Pool"), 5000));
        click(dialog(), "OK");
        Activity prompt = next(3000);
        assertEquals(InfoPromptActivity.class, prompt.getClass());
        assertTrue(texts(prompt).contains("The pool closes at 6 today."));
    }

    @Test
    public void newPushTokenIsSentToTheServer() {
        signedIn();
        // A fresh service's onNewToken sends the token on behalf of the signed-in member.
        Robolectric.buildService(FcmIntentService.class).create().get().onNewToken("fcm-token-2");
        // has() is checked first because "device_tokens" is absent until a token has been sent.
        assertTrue(waitUntil(() -> member("alex@hideaway.example").has("device_tokens") && member("alex@hideaway.example").getAsJsonArray("device_tokens").contains(new JsonPrimitive("fcm-token-2")), 5000));
    }

    private static Activity inbox() {
        Activity home = signedIn();
        LauncherFactory.CreateLauncher(home, null, false, "Notifications", "", "notifications", "edit").run();
        Activity inbox = next(3000);
        // Waits for a row that is already in the data, so the list has loaded before the caller
        // acts on it.
        assertTrue(waitUntil(() -> texts(inbox).contains("Wine dinner on Friday"), 5000));
        return inbox;
    }

    private static void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("club@fcm.googleapis.com");
        // data must have an even length: keys at even indices, each followed by its value.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // A new service is created for every push, so no state is carried over between pushes.
        Robolectric.buildService(FcmIntentService.class).create().get().onMessageReceived(message.build());
        // 200 ms lets the dialog or tray notification appear.
        run(200);
    }

    private static EditText firstEditText(android.view.View view) {
        // Depth-first: returns the view itself if it is an EditText, otherwise the first match
        // among its children in order, or null.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<JsonObject> mine() {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement n : StandIn.data().getAsJsonArray("notifications")) {
            // Keeps only the entries whose golfer_id is "1", the signed-in member.
            if ("1".equals(n.getAsJsonObject().get("golfer_id").getAsString())) out.add(n.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject notification(String id) {
        for (JsonObject n : mine()) {
            if (id.equals(n.get("golfer_notification_id").getAsString())) return n;
        }
        // Throwing AssertionError fails the calling test when the id is absent.
        throw new AssertionError("no notification " + id);
    }

}
