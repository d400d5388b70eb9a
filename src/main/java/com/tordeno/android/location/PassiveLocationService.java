/*
 * Keeps proximity alerts and an on-demand GPS session for golf-course zones that are read from app
 * settings as JSON strings. onCreate and two local broadcasts ("ReloadMenu" and
 * "RemoteLocationConfigLoaded") run setup, which replaces the proximity alerts for holes 1 and 10
 * and registers a ProximityIntentReceiver for each alert action. After the first start command,
 * each later one begins GPS updates, and onLocationChanged checks every fix against each tee and
 * green. A fix inside a zone sends the course location and may send a reminder, which is limited
 * to one per hour; a fix more than 500 m from every green and outside every tee zone ends the
 * session. Updates also stop on a 7-minute schedule, and onDestroy releases the alerts, the
 * receivers and the executor.
 */
package com.tordeno.android.location;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PassiveLocationService extends Service implements LocationListener {

    static final String TAG = "PassiveLocation";
    /**
     * Radius in metres, used both for the proximity alerts and for the tee and green checks in
     * onLocationChanged.
     */
    private static float ZONE_RADIUS = 100;
    /**
     * Alias that lets the anonymous receivers in onCreate call setup on this instance.
     */
    public final PassiveLocationService thisService = this;
    /**
     * Handle to the repeating 7-minute stop task; stopLocationUpdates cancels it.
     */
    private ScheduledFuture<?> autoStopLocationUpdates;
    /**
     * Lets onStartCommand skip starting GPS for the first start after creation.
     */
    private boolean isFirstStart = true;
    /**
     * Guards startLocationUpdates against requesting updates twice; stopLocationUpdates resets it,
     * and every delivered fix sets it again.
     */
    private boolean locationServiceStarted = false;
    private LocationManager locationManager;
    private ScheduledExecutorService scheduled;
    /**
     * Zone JSON strings loaded by setup and read by onLocationChanged; each carries number,
     * course_id, tee_name and the tee and green coordinates.
     */
    private String[] locationZones;
    /**
     * PendingIntents for the active proximity alerts, kept so that setup and onDestroy can remove
     * them.
     */
    private ArrayList<PendingIntent> monitoredZones = new ArrayList<>();
    /**
     * Action names that already have a receiver; entries are only ever added, so a reload never
     * registers a second receiver for the same action.
     */
    private ArrayList<String> monitoredZoneNames = new ArrayList<>();
    /**
     * Wall-clock time of the last reminder; because it starts at 0, the first matching zone hit
     * always passes the one-hour check.
     */
    private long lastFBReminderSentMs;
    private BroadcastReceiver reloadMenuReceiver;
    private BroadcastReceiver locationConfigReceiver;
    private ArrayList<BroadcastReceiver> proximityReceivers = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(TAG, "Passive Data initializing.");

        // Reloaded menus or remote location config can change the zone list, so both broadcasts
        // re-run setup to rebuild the alerts.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                reloadMenuReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        thisService.setup();
                    }
                }, new IntentFilter("ReloadMenu"));

        LocalBroadcastManager.getInstance(this).registerReceiver(
                locationConfigReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        thisService.setup();
                    }
                }, new IntentFilter("RemoteLocationConfigLoaded"));

        setup();
    }

    /**
     * Runs at creation and on each reload broadcast; when zones exist, the alerts from earlier
     * calls are cancelled before new ones are added.
     */
    private void setup() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without fine location permission, the method returns before loading zones or adding
            // alerts.
            if (checkSelfPermission(ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.i("Permissions", "ACCESS_FINE_LOCATION not granted. We won't be monitoring any passive locations.");
                return;
            }
        }

        // The flag picks which settings reader parses "PacesetterPassiveLocations"; both readers
        // are given the id of the passive_location_zones array resource, looked up by name at
        // runtime.
        if (!ApplicationPS.getInstance().getBool("PacesetterEnableSlowLocations")) {
            locationZones = ApplicationPS.getInstance().getStringArray("PacesetterPassiveLocations", getResources().getIdentifier("passive_location_zones", "array", getPackageName()));
        } else {
            locationZones = ApplicationPS.getInstance().getLocationArray("PacesetterPassiveLocations", getResources().getIdentifier("passive_location_zones", "array", getPackageName()));
        }

        if (locationZones.length == 0) {
            Log.d(TAG, "No passive zones to enable! Bailing.");
            this.stopSelf();
        }


        scheduled = Executors.newScheduledThreadPool(4);

        locationManager = (LocationManager) ApplicationPS.getInstance().getSystemService(Context.LOCATION_SERVICE);

        if (locationZones.length > 0) {

            // Iterates over a copy because entries are removed from monitoredZones inside the
            // loop, and removing from the list being iterated would throw
            // ConcurrentModificationException.
            for(PendingIntent pIntent : new ArrayList<PendingIntent>(monitoredZones)) {
                pIntent.cancel();
                locationManager.removeProximityAlert(pIntent);
                monitoredZones.remove(pIntent);
            }
        }

        ArrayList<String> zonesText = new ArrayList<>();

        for (String theZone : locationZones) {
            try {
                JSONObject jsonData = new JSONObject(theZone);

                // Only holes 1 and 10 get proximity alerts; onLocationChanged checks every zone
                // regardless of hole.
                if (jsonData.getInt("number") == 1 || jsonData.getInt("number") == 10) {

                    // Key per hole and course, e.g. "1|42", so a course listed with several tees
                    // gets one alert per hole in each call, taken from its first listed tee.
                    String zoneText = jsonData.getString("number") + "|" + jsonData.getString("course_id");

                    if (!zonesText.contains(zoneText)) {

                        // The action is the resource prefix plus the upper-cased tee name, so
                        // zones with the same tee name share one action and one receiver, and the
                        // code extra tells them apart: hole 1, tee "Blue", course 42 gives
                        // "passive-1Blue-42".
                        String intentName = ApplicationPS.getInstance().getString(R.string.proximity_intent_prefix) + jsonData.getString("tee_name")
                                .toUpperCase();
                        Intent proxIntent = new Intent(intentName);
                        String code = "passive-" + jsonData.getString("number") + jsonData.getString("tee_name") + "-" + jsonData.getString("course_id");
                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        proxIntent.putExtras(bundle);

                        // The request code is the zone's index in locationZones, so distinct zones
                        // get distinct PendingIntents even when they share an action;
                        // FLAG_CANCEL_CURRENT replaces any earlier one with that code. A duplicate
                        // string resolves to its first index. It is mutable so the platform can add
                        // KEY_PROXIMITY_ENTERING, which ProximityIntentReceiver reads.
                        PendingIntent pIntent = PendingIntent.getBroadcast(this, Arrays.asList(locationZones).indexOf(theZone), proxIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
                        monitoredZones.add(pIntent);

                        try {
                            // An expiration of -1 keeps the alert until it is removed; the catch
                            // covers permission being revoked after the check at the top.
                            locationManager.addProximityAlert(jsonData.getDouble("tee_latitude"), jsonData.getDouble("tee_longitude"), ZONE_RADIUS, -1, pIntent);
                        } catch (SecurityException e) {
                            Log.i("permissions", "security exception trying to add a proximity alert for '" + code + "'", e);
                        }


                        // Only the first zone using this action registers a receiver; that
                        // receiver serves every later zone with the same action.
                        if (!monitoredZoneNames.contains(intentName)) {

                            IntentFilter filter = new IntentFilter(intentName);
                            ProximityIntentReceiver proximityIntentReceiver = new ProximityIntentReceiver();
                            registerReceiver(proximityIntentReceiver, filter);
                            proximityReceivers.add(proximityIntentReceiver);
                        }

                        monitoredZoneNames.add(intentName);
                        zonesText.add(zoneText);

                    }
                }
            } catch (JSONException e) {
                // A malformed zone string or a missing key skips only that zone.
                e.printStackTrace();
            }

        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The first start after creation only clears isFirstStart; each later start command begins GPS
     * updates. START_STICKY asks the system to recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!isFirstStart) {
            this.startLocationUpdates();
        }
        isFirstStart = false;
        return START_STICKY;
    }

    /**
     * Releases the location updates, both local receivers, every proximity alert and its receiver,
     * then shuts the executor down.
     */
    @Override
    public void onDestroy() {
        this.stopLocationUpdates();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadMenuReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationConfigReceiver);
        for (PendingIntent pIntent : monitoredZones) {
            pIntent.cancel();
            locationManager.removeProximityAlert(pIntent);
        }
        for (BroadcastReceiver receiver : proximityReceivers) {
            unregisterReceiver(receiver);
        }
        if (scheduled != null) {
            scheduled.shutdown();
        }
    }

    /**
     * Starts a GPS session with no minimum interval and a 5 m minimum distance, delivered on the
     * main looper, plus a repeating task that calls stopLocationUpdates every 7 minutes.
     */
    public void startLocationUpdates() {

        if (locationServiceStarted) {
            return;
        }

        Log.d(TAG, "Starting location updates - passive.");

        // Fetches the manager again when setup returned early before assigning it.
        if (locationManager == null) {
            Log.e(TAG, "LOCATION MANAGER IS NULL");
            locationManager = (LocationManager) ApplicationPS.getInstance().getSystemService(Context.LOCATION_SERVICE);
        }

        if (locationManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.i("Permissions", "ACCESS_FINE_LOCATION not granted. We won't be starting location updates..");
                return;
            }
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 5, this, this.getMainLooper());
        } catch (SecurityException e) {
            Log.i("permissions", "security exception trying to schedule location updates", e);
        }
        locationServiceStarted = true;

        // Creates the executor here when setup never did.
        if (scheduled == null) {
            scheduled = Executors.newScheduledThreadPool(4);
        }

        //Stop monitoring location after 7 minutes
        final PassiveLocationService thisService = this;
        // First runs at 7 minutes; because stopLocationUpdates cancels this future, the task
        // normally runs once per session.
        autoStopLocationUpdates = scheduled.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                thisService.stopLocationUpdates();
            }
        }, 7, 7, TimeUnit.MINUTES);

    }

    /**
     * Cancels the 7-minute task and removes the GPS listener. The removal is posted to the main
     * looper, the thread that receives the updates; the flag is cleared at once so
     * startLocationUpdates can run again, and cleared again when the post runs.
     */
    public void stopLocationUpdates() {
        Log.d(TAG, "Stopping location updates - passive.");

        if (this.autoStopLocationUpdates != null) {
            this.autoStopLocationUpdates.cancel(true);
        }

        final PassiveLocationService thisService = this;
        new Handler(this.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (PassiveLocationService.this.locationManager != null) {
                    PassiveLocationService.this.locationManager.removeUpdates(thisService);
                }
                PassiveLocationService.this.locationServiceStarted = false;
            }
        });
        locationServiceStarted = false;
    }

    /**
     * Being within ZONE_RADIUS of a tee (any hole but 0) or a green sends the course location and
     * tries a reminder, and a green hit returns at once. closestDistancePoint counts tee distances
     * only inside the radius but counts every green distance. Example: nearest green at 620 m with
     * no tee hit gives 620 > 500, so the session stops, while a green at 350 m keeps it running.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Any delivered fix marks updates as running, including one that arrives after the flag
        // was cleared but before removeUpdates ran.
        locationServiceStarted = true;
        Log.d(TAG, "Location Changed: " + location.toString());
        // Fetch info related to this location.
        float closestDistancePoint = 100000;

        for (String theZone : locationZones) {
            try {
                JSONObject jsonData = new JSONObject(theZone);

                // Hole number 0 has no tee check; its green is still checked below.
                if (jsonData.getInt("number") != 0) {
                    double latitude = jsonData.getDouble("tee_latitude");
                    double longitude = jsonData.getDouble("tee_longitude");

                    Location point = new Location("Point");
                    point.setLatitude(latitude);
                    point.setLongitude(longitude);

                    if (location.distanceTo(point) < ZONE_RADIUS) {
                        //it's in the tee zone
                        ApplicationPS.getInstance().sendLocation("course", location.getLatitude(), location.getLongitude(), (double) location.getAccuracy());
                        String courseId = jsonData.getString("course_id");
                        if (courseId.length() > 0) {
                            trySendHoleFbReminder(jsonData.getInt("number"), "tee", courseId);
                        }

                        if (location.distanceTo(point) < closestDistancePoint) {
                            closestDistancePoint = location.distanceTo(point);
                        }

                    }
                }

                double latitude = jsonData.getDouble("green_latitude");
                double longitude = jsonData.getDouble("green_longitude");

                Location point = new Location("Point");
                point.setLatitude(latitude);
                point.setLongitude(longitude);

                if (location.distanceTo(point) < ZONE_RADIUS) {
                    //it's in zone, stop
                    ApplicationPS.getInstance().sendLocation("course", location.getLatitude(), location.getLongitude(), (double) location.getAccuracy());
                    String courseId = jsonData.getString("course_id");
                    if (courseId.length() > 0) {
                        trySendHoleFbReminder(jsonData.getInt("number"), "green", courseId);
                    }
                    return;
                } else {
                    if (location.distanceTo(point) < closestDistancePoint) {
                        closestDistancePoint = location.distanceTo(point);
                    }
                }

            } catch (JSONException e) {
                //ignore
            }
        }


        Log.d(TAG, "Nearest point distance: " + closestDistancePoint);
        //over 500 meters away should stop this
        if (closestDistancePoint > 500) {
            Log.d(TAG, "Over 500.  Stopping location updates.");
            this.stopLocationUpdates();
        }
    }

    /**
     * Sends at most one reminder per hour from this service, and the stored time moves only when a
     * reminder is sent: the hole and the position ("tee" or "green") must match the course's
     * FBReminderHole and FBReminderPosition. Example: a reminder sent at 12:00:00 allows the next
     * only after 13:00:00 (3,600,000 ms later). A missing course entry or key throws
     * JSONException, which is logged and nothing is sent.
     */
    private void trySendHoleFbReminder(int curr, String position, String courseId) {


        if (Calendar.getInstance().getTimeInMillis() > this.lastFBReminderSentMs + 1000 * 60 * 60) {

            JSONObject courseConfig = ApplicationPS.getInstance().getDictionary("PacesetterCourseConfig");
            if (courseConfig == null) {
                return;
            }

            try {
                JSONObject configData = courseConfig.getJSONObject(courseId);
                if (configData != null) {

                    String reminderMessage = "Place your order now for the turn house";
                    int fbReminderHole = configData.getInt("FBReminderHole");
                    String fbReminderPosition = configData.getString("FBReminderPosition");
                    if (configData.has("FBReminderMessage")) {
                        reminderMessage = configData.getString("FBReminderMessage");
                    }
                    if (curr == fbReminderHole && fbReminderPosition.contentEquals(position)) {
                        this.lastFBReminderSentMs = Calendar.getInstance().getTimeInMillis();
                        ApplicationPS.sendFBReminder(reminderMessage, this);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


}
