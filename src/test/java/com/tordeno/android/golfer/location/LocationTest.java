/*
 * Tests how the app turns location events into visit reports and notifications: GPS fixes,
 * geofence broadcasts, beacon regions, the scheduled region job, the passive and foreground
 * location services and proximity pushes. Each test signs in and delivers an event the way the
 * system or a library would, by simulating a fix, sending a broadcast or calling a callback. It
 * then reads the "location_visits" entries in StandIn.data() through visits(). at() is the common
 * way to move the member, and waitUntil covers reports that reach the server after the event.
 */
package com.tordeno.android.golfer.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.Geofence;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tordeno.android.AppTestCase;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.FcmIntentService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.location.GeofenceBroadcastReceiver;
import com.tordeno.android.location.LocationPromptActivity;
import com.tordeno.android.location.LocationZone;
import com.tordeno.android.location.OreoLocationService;
import com.tordeno.android.location.PassiveLocationService;
import com.tordeno.android.location.RegionJobService;
import com.tordeno.android.util.LauncherFactory;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.BeaconService;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class LocationTest extends AppTestCase {

    /** The device's GPS reports the member at this place. */
    private static void at(double latitude, double longitude) {
        // Posted through the shadow LocationManager, so every registered GPS listener receives it.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(8);
        location.setTime(System.currentTimeMillis());
        gps().simulateLocation(location);
        // Gives the app 1.5 s to handle the fix before the caller's next step.
        run(1500);
    }

    private static org.robolectric.shadows.ShadowLocationManager gps() {
        return shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
    }

    /** Alex's location visits on the server, as "code" or "code (left)". */
    private static List<String> visits() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : StandIn.data().getAsJsonArray("location_visits")) {
            JsonObject v = e.getAsJsonObject();
            // Only entries with golfer_id "1" are kept. An exited visit gains " (left)", so entry
            // and exit of one zone show as a single changing string.
            if (v.get("golfer_id").getAsString().equals("1")) {
                out.add(v.get("code").getAsString() + (v.has("exited_at") ? " (left)" : ""));
            }
        }
        return out;
    }

    /** The member allows what the screen's last system permission dialog asks for; its request code. */
    private static int answerPermissionDialog(Activity screen) {
        ShadowActivity.IntentForResult request;
        // Skips other started activities until a permission request turns up; if none is pending
        // the loop ends with a NullPointerException.
        do {
            request = shadowOf(screen).getNextStartedActivityForResult();
        } while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction()));
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested name is answered as granted.
        int[] results = new int[names.length];
        // The shadow grant keeps later permission checks in line with the answer delivered below.
        shadowOf(app()).grantPermissions(names);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // The request code tells the caller which of the app's requests was answered.
        return request.requestCode;
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static long regionJobLatency() {
        // The pending job's minimum latency is the delay the app chose before its next check;
        // getPendingJob gives null if no job is scheduled.
        return app().getSystemService(JobScheduler.class).getPendingJob(RegionJobService.REGION_JOB_SERVICE_ID).getMinLatencyMillis();
    }

    @Test
    public void allowedLocationStartsTheRegionJobWhichReportsTheCourse() {
        Activity home = signedIn();
        answerPermissionDialog(home);   // the permissions asked for at the first start
        // With the rationale flag set for fine location, the allow-location item is expected to
        // request again under LOCATION_PERMISSION_REQUEST_CODE.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        LauncherFactory.CreateLauncher(home, null, false, "Allow Location", "", "allowlocation", new String[0]).run();
        assertEquals(HomeActivity.LOCATION_PERMISSION_REQUEST_CODE, answerPermissionDialog(home));
        // The follow-up request asks for background location alone.
        assertEquals(List.of(Manifest.permission.ACCESS_BACKGROUND_LOCATION), List.of(shadowOf(home).getLastRequestedPermission().requestedPermissions));
        answerPermissionDialog(home);
        // Granting it schedules the region job 10 s out.
        assertEquals(10000, regionJobLatency());

        // The job runs (as the system runs it) with the member at the green of hole 2.
        at(25.7648, -80.1890);
        // The service is created, not started, and onStartJob gets null parameters, as a direct
        // call by the scheduler would do.
        Robolectric.buildService(RegionJobService.class).create().get().onStartJob(null);
        // Waits for both the course visit and the notification, which arrive separately.
        assertTrue(waitUntil(() -> visits().contains("course") && !notifications().isEmpty(), 10000));
        assertTrue(visits().toString(), visits().contains("course"));
        assertEquals("Order now and pick up your food at the turn.", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Near the course the job keeps the 10 s interval.
        assertEquals(10000, regionJobLatency());

        // Far from the course it reports nothing and looks again less often. The reports of the
        // course still on their way come in first.
        run(2000);
        int reported = visits().size();
        at(25.80, -80.25);
        Robolectric.buildService(RegionJobService.class).create().get().onStartJob(null);
        run(2000);
        // The count taken before moving away must not grow from the far fix.
        assertEquals(reported, visits().size());
        // Far from the course the interval doubles from 10 s to 20 s.
        assertEquals(20000, regionJobLatency());
    }

    @Test
    public void clubZoneGeofencesAndBeaconsReportEntryAndExit() {
        signedIn();
        // The zones come from the club's location config, as LocationManager reads them.
        JsonArray zones = new Gson().fromJson(ApplicationPS.getInstance().getLocationZonesJsonArray().toString(), JsonArray.class);
        LocationZone clubhouse = new Gson().fromJson(zones.get(0), LocationZone.class);
        Intent transition = geofencingEvent(clubhouse.geofence(), Geofence.GEOFENCE_TRANSITION_ENTER);
        app().sendBroadcast(transition);
        assertTrue(waitUntil(() -> List.of("clubhouse").equals(visits()), 10000));
        assertEquals(List.of("clubhouse"), visits());
        // The same intent is reused; putExtra replaces the transition, so entry and exit differ
        // only in that extra.
        app().sendBroadcast(transition.putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT));
        assertTrue(waitUntil(() -> List.of("clubhouse (left)").equals(visits()), 10000));
        // The exit marks the existing visit instead of adding a second one.
        assertEquals(List.of("clubhouse (left)"), visits());

        // A beacon zone becomes a region; the beacon library calls back on entering it.
        LocationZone lobby = new Gson().fromJson("{\"locationId\":\"3\",\"code\":\"lobby\",\"type\":\"beacon\","
                + "\"uuid\":\"2f234454-cf6d-4a0f-adf2-f4911ba9ffa6\",\"major\":1,\"minor\":2}", LocationZone.class);
        // didEnterRegion is called directly with the zone's region, with no scanning involved.
        ApplicationPS.getInstance().didEnterRegion(lobby.region());
        // The lobby visit is appended after the clubhouse one, so the order shows both were kept.
        assertTrue(waitUntil(() -> List.of("clubhouse (left)", "lobby").equals(visits()), 10000));
        assertEquals(List.of("clubhouse (left)", "lobby"), visits());
    }

    @Test
    public void debugLocationReportNamesItsZoneById() {
        // The "2" argument is a zone id, and zone 2 is reported as "pool".
        open(signedIn(), "Report Location", "debugreportlocation", "2");
        assertTrue(waitUntil(() -> List.of("pool").equals(visits()), 10000));
        assertEquals(List.of("pool"), visits());
    }

    @Test
    public void beaconZoneInTheClubsConfigIsMonitoredAndItsEntryReported() throws Exception {
        // Fine location is granted before sign-in so monitoring can start.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signedIn();
        // The beacon zone is added to the loaded config in place, before initLocationMonitoring
        // reads it.
        ApplicationPS.getInstance().locationConfig.getJSONArray("PacesetterLocationZones").put(new JSONObject("{\"locationId\":\"3\","
                + "\"code\":\"lobby\",\"type\":\"beacon\",\"uuid\":\"2f234454-cf6d-4a0f-adf2-f4911ba9ffa6\",\"major\":1,\"minor\":2}"));
        // The device is made to report Bluetooth LE support.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // The library's scanning service, bound as Android binds it.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), BeaconService.class),
                Robolectric.setupService(BeaconService.class).onBind(new Intent(app(), BeaconService.class)));
        ApplicationPS.getInstance().initLocationMonitoring();
        run(1000);
        // The beacon library tells its monitor notifiers (the app's) that the member entered the lobby's region.
        BeaconManager beacons = BeaconManager.getInstanceForApplication(app());
        // The first monitored region is taken as the lobby's.
        Region lobby = beacons.getMonitoredRegions().iterator().next();
        // Every registered notifier is told, as the library would, so the app's notifier receives
        // the entry wherever it sits in the list.
        for (MonitorNotifier notifier : beacons.getMonitoringNotifiers()) {
            notifier.didEnterRegion(lobby);
        }
        assertTrue(waitUntil(() -> List.of("lobby").equals(visits()), 10000));
        assertEquals(List.of("lobby"), visits());
    }

    /** The broadcast Google Play services sends the app's geofence receiver. */
    private static Intent geofencingEvent(Geofence geofence, int transition) {
        // The geofence is written to a parcel and marshalled to bytes, so the geofence list extra
        // holds it in parcelled form.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        // The intent is aimed at GeofenceBroadcastReceiver by component, so sendBroadcast reaches
        // it directly.
        return new Intent(app(), GeofenceBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
    }

    @Test
    public void passiveServiceReportsTeeFixesUntilTheMemberIsFarAway() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signedIn();
        // Started as initLocationMonitoring starts it before Android O; the second start turns GPS on.
        Robolectric.buildService(PassiveLocationService.class).create().startCommand(0, 1).startCommand(0, 2);
        at(25.7617, -80.1918);   // tee of hole 1
        // The fix at the tee is reported once as a "course" visit.
        assertTrue(waitUntil(() -> List.of("course").equals(visits()), 10000));
        assertEquals(List.of("course"), visits());
        // After a fix far away, coming back to the same tee adds no visit, so reports stop once
        // the member has been far away.
        at(25.80, -80.25);
        at(25.7617, -80.1918);
        assertEquals(List.of("course"), visits());
    }

    @Test
    public void aStoppedPassiveServiceNoLongerReloadsItsZones() {
        signedIn();   // without the location permission each reload of the zones says so
        // The service is created and at once destroyed, so any receiver it left behind would still
        // answer below.
        Robolectric.buildService(PassiveLocationService.class).create().destroy();
        // Clears earlier logs so only what the broadcast causes is checked.
        ShadowLog.clear();
        // sendBroadcastSync delivers "ReloadMenu" before returning, so any log it causes exists by
        // the assertion.
        LocalBroadcastManager.getInstance(app()).sendBroadcastSync(new Intent("ReloadMenu"));
        assertEquals(List.of(), ShadowLog.getLogsForTag("Permissions"));
    }

    @Test
    public void aStoppedPassiveServiceDropsItsTeeAlertsAndTheirReceivers() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signedIn();
        Intent tee = new Intent(app().getString(R.string.proximity_intent_prefix) + "BLUE");   // hole 1's tee, the first zone
        ServiceController<PassiveLocationService> service = Robolectric.buildService(PassiveLocationService.class).create();
        // Creating the service registers a receiver for the tee's proximity intent.
        assertTrue(shadowOf(app()).hasReceiverForIntent(tee));
        service.destroy();
        assertFalse(shadowOf(app()).hasReceiverForIntent(tee));
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so null shows the
        // alert's PendingIntent was cancelled along with its receiver.
        assertNull(PendingIntent.getBroadcast(app(), 0, tee, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE));
    }

    @Test
    public void foregroundLocationServiceStopsItselfFarFromEveryPoint() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signedIn();
        ServiceController<OreoLocationService> service = Robolectric.buildService(OreoLocationService.class).create().startCommand(0, 1);
        at(25.80, -80.25);
        // A fix far from every point makes the foreground service stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void enteringAPassiveZoneStartsTheForegroundLocationService() {
        signedIn();
        // Drains the services started during sign-in, so the next one read is the one the region
        // entry starts.
        while (shadowOf(app()).getNextStartedService() != null) { }
        // The region is named by a string here, the passive course zone.
        ApplicationPS.getInstance().didEnterRegion("passive-course");
        assertEquals(OreoLocationService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void proximityPushNearbyIsShownAndAcknowledgedAFarOneIsDropped() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        signedIn();
        // The member stands near the course before any push arrives.
        at(25.7648, -80.1890);
        FcmIntentService fcm = Robolectric.buildService(FcmIntentService.class).create().get();
        // The first push targets a point well away from the member with distance "1", so it is
        // dropped: no dialog and no receipt.
        fcm.onMessageReceived(new RemoteMessage.Builder("club").addData("message", "Drinks at the turn").addData("latitude", "25.80")
                .addData("longitude", "-80.25").addData("distance", "1").addData("notification_id", "6").build());
        run(1500);
        assertNull(dialog());
        // This push's point lies within about 0.0003 degrees of the member, so it is shown and
        // acknowledged.
        fcm.onMessageReceived(new RemoteMessage.Builder("club").addData("message", "Drinks at the turn").addData("latitude", "25.7650")
                .addData("longitude", "-80.1887").addData("distance", "1").addData("notification_id", "7").build());
        // "proximity_receipts" is absent until the first receipt, hence the null check.
        assertTrue(waitUntil(() -> StandIn.data().getAsJsonArray("proximity_receipts") != null
                && StandIn.data().getAsJsonArray("proximity_receipts").size() > 0, 10000));
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Drinks at the turn"));
        JsonArray receipts = StandIn.data().getAsJsonArray("proximity_receipts");
        assertEquals(1, receipts.size());
        // Only notification "7" is acknowledged; the dropped "6" left no receipt.
        assertEquals("7", receipts.get(0).getAsJsonObject().get("notification_id").getAsString());
    }

    @Test
    public void whosAtTheClubWithLocationOffPromptsForTheSettings() {
        Activity home = signedIn();
        // Location is switched off before the item is opened.
        gps().setLocationEnabled(false);
        LauncherFactory.CreateLauncher(home, null, false, "Who's at the Club", "", "watc", "clubhouse,pool", "checkins").run();
        // settle returns the activity on top after the launch, which must be the location prompt.
        Activity prompt = settle(home);
        assertEquals(LocationPromptActivity.class, prompt.getClass());
        click(prompt, "Settings");
        // "Settings" opens the system location settings and the prompt closes itself.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(prompt).getNextStartedActivity().getAction());
        assertTrue(prompt.isFinishing());
    }
}
