/*
 * Handles incoming Firebase push messages and decides how each one reaches the user. A message
 * whose data has a non-null "latitude" is a proximity push. It is shown only when the device's
 * best last-known location lies within the pushed radius, and the API is then told it arrived. Any
 * other message with data goes straight to sendNotification, which picks a branch from the data
 * keys: launch action, survey or plain message. With a current activity from ApplicationPS, each
 * branch shows an in-app dialog or routes into the open screen and returns. Otherwise it queues
 * the payload with NotificationReceiver, posts a tray notification whose tap opens HomeActivity,
 * and bumps the unread badge count kept in shared preferences.
 */
package com.tordeno.android.golfer;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.groups.GroupChatActivity;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.survey.Survey;
import com.tordeno.android.golfer.survey.SurveyDialogActivity;
import com.tordeno.android.golfer.watc.friends.FriendsListActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.WebRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * FCMIntentService that handles incoming Push Notifications.
 * Handles creating an appropriate Notification within a statusbar tray.
 */
public class FcmIntentService extends FirebaseMessagingService {

    /**
     * Tray notification ids. A later notify with the same id replaces the earlier notification, so
     * at most one general and one survey notification show at once.
     */
    public static final int NOTIFICATION_ID = 1;
    public static final int NOTIFICATION_SURVEY_ID = 2;

    private static final String TAG = FcmIntentService.class.getCanonicalName();
    /**
     * Filled by getLastKnownLocation, which fetches the system service again on every call.
     */
    LocationManager mLocationManager;

    public FcmIntentService() {
        Log.d(TAG, "FCM Constructor");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        // Only the presence of a non-null "latitude" decides the route; longitude and distance are
        // not checked here.
        boolean isProximityNotification = data.containsKey("latitude") && data.get("latitude") != null;

        if (!isProximityNotification) {
            // Regular message handling
            FirebaseMessaging instance = FirebaseMessaging.getInstance();
            String messageType = remoteMessage.getMessageType();
            Log.d(TAG, "Message type: " + messageType);

            // A message with no data keys produces nothing. The text shown always comes from the
            // data map's "message" entry, never from a notification payload.
            if (!data.isEmpty()) {
                sendNotification(data.get("message"), data);
            }
        } else {
            evaluateProximityPush(data);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Every refreshed token is handed to ApplicationPS.updatePushToken; nothing is stored in
        // this service.
        ApplicationPS.updatePushToken(token);
    }

    private void evaluateProximityPush(Map<String, String> data) {
        Log.d (TAG, "received silent notification (proximity)");

        // Missing keys fall back to defaults, so absent coordinates mean 0,0 and an absent
        // distance means a zero-mile radius. Each value present must be a numeric string for
        // Double.parseDouble below.
        String message = data.containsKey("message")? data.get("message") : "";
        String distance = data.containsKey("distance")? data.get("distance") : "0";
        String _latitude =  data.containsKey("latitude")? data.get("latitude") : "0";
        String _longitude =  data.containsKey("longitude")? data.get("longitude") : "0";
        String notificationID =  data.containsKey("notification_id")? data.get("notification_id") : "";

        Double parsedDistance = Double.parseDouble(distance);
        double latitude = Double.parseDouble(_latitude);
        double longitude = Double.parseDouble(_longitude);

        Location pushLocation = new Location("clientLocation");
        pushLocation.setLatitude(latitude);
        pushLocation.setLongitude(longitude);

        Log.d (TAG, "distance: " + parsedDistance + ", latitude: " + latitude + ", longitude: " + longitude + ", message: " + message);

        // Without location permission, or when no enabled provider has a fix, this is null and the
        // proximity push is dropped without a notification or a report to the API.
        Location currentLocation = getLastKnownLocation();
        if(currentLocation != null) {
            Log.d (TAG, "Notification Current Location is: " + currentLocation);

            // distanceTo gives meters, and the factor converts them to miles. For example, 8046.72
            // m becomes about 5.0 miles, which passes a pushed "distance" of "5" because the
            // boundary is inclusive.
            double pushDistance= pushLocation.distanceTo (currentLocation);
            pushDistance = pushDistance * 0.000621371192; // to miles
            if (pushDistance <= parsedDistance){
                Log.d(TAG, "within distance");

                sendNotification (message, data);
                proximityNotificationReceived(notificationID);
            }
        }
    }

    /**
     * Reports receipt through WebRequest, using a path built from the member id and the push's
     * notification_id. When notification_id was absent the path ends with an empty segment.
     */
    private void proximityNotificationReceived(String notificationID) {

        String memberId = Common.getMemberID(this);
        String urlPath = "golfers/" + memberId + "/received_proximity_push/" + notificationID;
        new WebRequest(this, getString(R.string.api_base_url)) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if(didError)
                    Log.d(TAG, "Proximity Notification Received - Failed to Notify API");

                Log.d(TAG, "Proximity Notification Received - Notified API");
            }
        }.execute(new String[] {
                urlPath,
                "true",
                "put"
        });
    }

    /**
     * Picks one of three branches: data has launch_action, message contains "Survey", or neither.
     * Each branch either handles the message in-app and returns early, or queues it and sets
     * pendingIntent, then falls through to the shared tray-notification code at the end.
     */
    private void sendNotification(String message, Map<String, String> data) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        SharedPreferences prefs = getSharedPreferences("mypreferences", MODE_PRIVATE);
        // Current unread count. It is incremented only after a tray notification is actually
        // posted, which happens only on the queued paths.
        int badgeNumber = prefs.getInt("unreadNotifications", 0);

        boolean isSurvey;
        PendingIntent pendingIntent;

        if(data.containsKey("launch_action"))
        {
            String launchTitle = data.get("launch_title");
            String launchSubtitle = data.get("launch_subtitle");
            String launchAction = data.get("launch_action");
            // Starts empty, so a missing or malformed launch_args gives zero arguments rather than
            // an exception.
            JSONArray launchArgs = new JSONArray();

            try {
                if (data.get("launch_args") != null)
                    launchArgs = new JSONArray(data.get("launch_args"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If launch_args is missing or not valid JSON, launchArgs stays empty.
            int launchArgsLength = launchArgs.length();

            // Any entry whose getString fails is left null in the array.
            String [] launchArgsList = new String[launchArgsLength];
            for(int i = 0; i < launchArgsLength; i++)
            {
                try {
                    launchArgsList[i] = launchArgs.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Special handling for social group push notifications
            Activity activity = ApplicationPS.sharedInstance.getCurrentActivity();
            // containsValue scans every value in the data map, not just launch_action, for this
            // literal.
            if(data.containsValue("socialgroupsnewmessage")) {
                // The third argument marks a silent push. Only the text "true" (any case) counts,
                // so ["12","345","true"] is silent and ["12","345"] is not.
                boolean isSilent = launchArgsLength > 2 && Boolean.parseBoolean(launchArgsList[2]);

                if(activity != null)
                {
                    // If the user is sitting in the group the message came from, spawn it into the feed
                    //  instead of normal flow
                    if(activity instanceof GroupChatActivity) {
                        GroupChatActivity groupChatActivity = (GroupChatActivity) activity;
                        // The message goes into the open feed only when argument 0 equals the open
                        // chat's group id and a second argument exists. For example, args
                        // ["12","345"] with group 12 open call receivedMessage(12, 345), and
                        // nothing is posted or badged.
                        if(Integer.parseInt(launchArgsList[0]) == groupChatActivity.getGroup().socialGroupId && launchArgsLength > 1) {
                            groupChatActivity.receivedMessage(Integer.valueOf(launchArgsList[0]), Integer.valueOf(launchArgsList[1]));
                            return;
                        }
                    }
                    else if(activity instanceof HomeActivity && data.get("message") != null && !isSilent) {
                        // This Intent is never broadcast; it only carries the group id and message
                        // text into the groupAction lambda below.
                        Intent pushIntent = new Intent("newIncomingGroupMessage");
                        pushIntent.putExtra("groupId", launchArgsList[0]);
                        pushIntent.putExtra("newmessage", data.get("message"));

                        Activity finalActivity = activity;
                        // groupAction is handed to the dialog. It shows HomeActivity's progress,
                        // fetches the group by member id and group id through Retrofit, and ends
                        // progress on both response and failure before opening anything.
                        Runnable groupAction = () -> {
                            if (pushIntent.getStringExtra("groupId") != null) {
                                HomeActivity homeActivity = (HomeActivity) finalActivity;
                                homeActivity.startProgress();
                                SocialGroupService service = Common.getRetrofit(finalActivity).create(SocialGroupService.class);
                                Call<List<SocialGroup>> call = service.fetchGroup(Common.getMemberID(finalActivity), pushIntent.getStringExtra("groupId"));
                                call.enqueue(new Callback<List<SocialGroup>>() {
                                    @Override
                                    public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response) {
                                        homeActivity.endProgress();
                                        // A failed response, a null body or an empty list only
                                        // logs, and no screen opens.
                                        if(response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                                            // Only the first group of the response is opened.
                                            SocialGroup passedGroup = response.body().get(0);
                                            String groupJSON = new Gson().toJson(passedGroup);
                                            Intent startIntent = new Intent(finalActivity, GroupChatActivity.class);
                                            startIntent.putExtra("group", groupJSON);
                                            finalActivity.startActivity(startIntent);
                                        } else {
                                            Log.d(TAG, "Error retrieving social group");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<SocialGroup>> call, Throwable t) {
                                        homeActivity.endProgress();
                                        Log.d(TAG, "Error retrieving social group");
                                    }
                                });
                            } else
                                Log.d(TAG, "GroupId was null");
                        };

                        if (pushIntent.getStringExtra("newmessage") != null) {
                            Common.showAlertDialog (finalActivity, "New Message", pushIntent.getStringExtra("newmessage"), getString (R.string.ok), "Dismiss", groupAction, null, null);
                        } else
                            Log.d(TAG, "NewMessage was null");

                        // Returns without a tray notification or a badge increment.
                        return;
                    }
                }

                // Silent group messages not consumed above are dropped here. Non-silent ones fall
                // through to the generic launch-action dialog or the queue below.
                if(isSilent) {
                    return;
                }
            } else {

                // This action always returns here without posting a notification. The dialog's
                // action refetches the GROUP app context.
                if(launchAction != null && launchAction.equals ("refreshmemberstate")) {
                    Common.showAlertDialog(ApplicationPS.getInstance().getCurrentActivity(), launchTitle, data.get("message"),
                            "OK", () -> {

                                ApplicationPS.getInstance().fetchAppContext(AppContext.Request.Type.GROUP);
                            }, null);
                    return;
                }

                // Send broadcast if friend request is accepted and we are on friends list page
                if(data.containsValue("friendrequestaccepted") && activity instanceof FriendsListActivity) {
                    Intent pushIntent = new Intent("friendrequestaccepted");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(pushIntent);
                    return;
                }
            }

            final String[] finalLaunchArgsList = launchArgsList;
            // The launcher is built inside the lambda, so it uses whichever activity is current
            // when the dialog action runs, not the one current when the push arrived.
            if(ApplicationPS.getInstance().getCurrentActivity() != null) {
                Common.showAlertDialog(ApplicationPS.getInstance().getCurrentActivity(), launchTitle, data.get("message"), "OK", "Dismiss",
                        () -> {
                            LauncherFactory.CreateLauncher(ApplicationPS.getInstance().getCurrentActivity(),
                                    null, false,
                                    launchTitle, launchSubtitle, launchAction, finalLaunchArgsList,
                                    false).run();
                        }, null, null);
                return;
            }
            else
            {
                // Background case: saves title, message, action, an empty string and the arguments
                // as an ExecutableAction. The tray notification's intent carries the same type.
                NotificationReceiver.queueNotification(this, NotificationReceiver.Type.EXECUTABLE_ACTION,
                        new ExecutableAction(
                                launchTitle,
                                data.get("message"),
                                launchAction,
                                "",
                                new ArrayList<String>(Arrays.asList(finalLaunchArgsList))));

                pendingIntent = createQueueNotificationPendingIntent(NotificationReceiver.Type.EXECUTABLE_ACTION, data);
            }

            isSurvey = false;
        }
        else if (data.get("message") != null && data.get("message").contains("Survey")) {
            isSurvey = true;

            String  golfer_survey_id= data.get("golfer_survey_id");
            String survey_text = data.get("survey_text");

            if(ApplicationPS.getInstance().getCurrentActivity() != null) {
                Intent intent = new Intent(this, SurveyDialogActivity.class);
                // The foreground path needs golfer_survey_id to parse as an int. The queued path
                // keeps it as the raw string.
                intent.putExtra("survey_id", Integer.parseInt (golfer_survey_id));
                intent.putExtra("survey_Q", survey_text);
                ApplicationPS.getInstance().getCurrentActivity().startActivity(intent);
                return;
            }
            else
            {
                NotificationReceiver.queueNotification(this, NotificationReceiver.Type.SURVEY, new Survey(golfer_survey_id, survey_text));
                pendingIntent = createQueueNotificationPendingIntent(NotificationReceiver.Type.SURVEY, data);
            }
        }
        else {
            // Uses the message parameter. For proximity pushes that is "" when the data had no
            // "message" key.
            isSurvey = false;
            if(ApplicationPS.getInstance().getCurrentActivity() != null) {
                Common.showAlertDialog(ApplicationPS.getInstance().getCurrentActivity(),
                        "New Message",
                        message,
                        getString(R.string.ok), "Dismiss",
                        null,
                        null, null);
                return;
            }
            else
            {
                NotificationReceiver.queueNotification(this, NotificationReceiver.Type.MESSAGE, message);
                pendingIntent = createQueueNotificationPendingIntent(NotificationReceiver.Type.MESSAGE, data);
            }
        }

        // The title is the ClientName setting, or PacesetterCourseName when ClientName comes back
        // empty.
        String clientName = ApplicationPS.getInstance().getStringJ("ClientName", R.string.client_name);
        if(clientName.isEmpty()) {
            clientName = ApplicationPS.getInstance().getStringJ("PacesetterCourseName", R.string.client_name);
        }

        ApplicationPS.getInstance();
        // The builder below targets this channel id, and on Android 8 and later a notification
        // posted to a channel that does not exist is not shown.
        ApplicationPS.ensureNotificationChannel(manager, "catch-all-channel");

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, "catch-all-channel")
                        .setSmallIcon(R.drawable.ic_launcher_lollipop)
                        .setContentTitle(clientName)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setAutoCancel(true)
                        .setContentText(message);

        if (pendingIntent != null)
            mBuilder.setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();

        // Sound, vibration and LED timing (300 ms on, 1000 ms off) are set on the legacy fields.
        // On Android 8 and later the channel's settings govern these instead.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        notification.ledARGB = 0xff57a147;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;

        notification.flags |=Notification.FLAG_SHOW_LIGHTS;

        // Surveys use their own id so they neither replace nor are replaced by a general
        // notification.
        if(isSurvey) {
            manager.notify(NOTIFICATION_SURVEY_ID, notification);
        } else {
            manager.notify(NOTIFICATION_ID, notification);
        }

        // The pre-increment stores the count plus one, for example 3 becomes 4. ReloadMenu lets
        // open menus refresh their badge.
        if(ApplicationPS.getInstance().getBool("MenuBadgingDisabled") == false)
        {
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putInt("unreadNotifications", ++badgeNumber);
            prefEditor.apply();

            // Send broadcast to any menu that wants to update
            Intent pushIntent = new Intent("ReloadMenu");
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushIntent);
        }
    }

    /**
     * Either fine or coarse permission is enough. Among enabled providers, the fix with the
     * smallest accuracy radius wins. For example, gps at 12 m beats network at 40 m, and null is
     * returned when no provider has a fix.
     */
    private Location getLastKnownLocation() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        mLocationManager = (LocationManager)this.getSystemService(LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * NEW_TASK with CLEAR_TASK starts HomeActivity in a fresh task. The data is attached as
     * Map.toString text such as "{message=Hi, launch_action=x}", not JSON. Request code 0 with
     * FLAG_UPDATE_CURRENT means each new PendingIntent overwrites the extras of the previous one,
     * so tapping an older notification delivers the newest data.
     */
    private PendingIntent createQueueNotificationPendingIntent(NotificationReceiver.Type type, Map<String, String> data)
    {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("push_notification", type);
        if(data != null && !data.isEmpty())
            intent.putExtra("push_notification_data", data.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
