/*
 * Runs a foreground service that checks GPS fixes against point zones and reports where the device
 * is. A start with no special action requests GPS updates and arms a seven-minute timer that shuts
 * everything down. onLocationChanged compares each fix with the "point" entries of the zone
 * strings loaded in onCreate and sends the result to ApplicationPS.sendLocation. The
 * locationServiceStarted flag, the timer future and the GPS registration are shared state:
 * startLocationUpdates sets them up, and each path that ends the service calls stopLocationUpdates
 * to tear them down.
 */
package com.tordeno.android.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.home.HomeActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class OreoLocationService extends Service implements LocationListener {

    static final String TAG = "OreoLocationService";
    private ScheduledExecutorService scheduled;
    private ScheduledFuture<?> autoStopLocationUpdates;
    private boolean locationServiceStarted = false;
    /**
     * Zone descriptions are split on "|". Only entries whose first part is "point" are used, read
     * as code, latitude, longitude and a radius in metres.
     */
    private String[] locationZones;

    private android.location.LocationManager locationManager;
    private final OreoLocationService thisService = this;

    @Override
    public void onCreate() {
        // From Android O a service started in the foreground must call startForeground soon after
        // starting, so it does so before any other setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground( 0xab1f3ddc, getNotification());
        }
        // Zones are read only here, so the service uses the zone list as it was when the service
        // was created.
        locationZones = ApplicationPS.getInstance().getLocationZones();

        scheduled = Executors.newScheduledThreadPool(4);
        locationManager = (android.location.LocationManager) ApplicationPS.getInstance().getSystemService(LOCATION_SERVICE);
    }

    private Notification getNotification() {
        // An absent dictionary is replaced by an empty one, so each text lookup below falls back
        // to its placeholder default.
        JSONObject foregroundServiceConfig = ApplicationPS.getInstance().
                getDictionary("PacesetterAndroidForegroundLocationServiceConfig");

        if(foregroundServiceConfig == null){
            foregroundServiceConfig = new JSONObject();
        }

        // The channel is ensured first because the builder is bound to that channel id.
        ApplicationPS.ensureNotificationChannel((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE), "OreoLocationService", "Location Updates", true);
        Notification.Builder builder = new Notification.Builder(this, "OreoLocationService");

        Notification.BigTextStyle style = new Notification.BigTextStyle();
        style.setBigContentTitle(foregroundServiceConfig.optString("BigContentTitle", "BigContentTitle"));
        style.bigText(foregroundServiceConfig.optString("BigText", "BigText"));
        builder.setStyle(style);

        builder.setWhen(System.currentTimeMillis());
        builder.setContentText(foregroundServiceConfig.optString("ContentText", "ContextText"));
        builder.setContentTitle(foregroundServiceConfig.optString("ContentTitle", "ContentTitle"));
        builder.setSubText(foregroundServiceConfig.optString("SubText", "SubText"));

        String smallIconName = foregroundServiceConfig.optString("SmallIcon", "ic_launcher");
        String largeIconName = foregroundServiceConfig.optString("LargeIcon", "");

        // Icon names from the config are resolved to drawable resource ids by name at runtime. The
        // large icon is set only when a name was given.
        builder.setSmallIcon(this.getResources().getIdentifier(smallIconName, "drawable", this.getPackageName() ));
        if(!largeIconName.isEmpty()){
            builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), this.getResources().getIdentifier(largeIconName, "drawable", this.getPackageName() )));
        }

        Notification notification = builder.build();

        return notification;
    }

    private Notification.Action CreateAction(String action, int icon, String intentString){

        Intent intent = new Intent(this, OreoLocationService.class);
        intent.setAction(action);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Action(icon, intentString, pendingIntent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent does nothing here. DISABLE_SERVICE stops updates and the service, OPEN_APP
        // launches the home screen, and any other or missing action starts location updates. The
        // method returns whatever the base Service returns.
        if (intent != null) {
            String action = intent.getAction();
            if(action == null)
                action = "";
            switch(action){
                case "DISABLE_SERVICE":
                    stopLocationUpdates();
                    stopForeground(true);
                    stopSelf();
                    break;
                case "OPEN_APP":
                    Intent activity = new Intent(this, HomeActivity.class);
                    startActivity(activity);
                    break;
                default:
                    Log.i(TAG, "Starting OreoLocationService");
                    startLocationUpdates();
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Ends the GPS registration and the timer, then removes the notification and shuts down
        // the executor.
        stopLocationUpdates();
        thisService.stopForeground(true);
        scheduled.shutdown();
    }

    public void startLocationUpdates() {

        // The flag stops a second start command from registering a second listener or arming a
        // second timer until stopLocationUpdates clears it.
        if((!locationServiceStarted ) ) {

            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if(ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    Log.i("Permissions", "ACCESS_FINE_LOCATION not granted. We won't be starting location updates.");
                    return;
                }
            }

            try {
                // GPS fixes come with no minimum time interval but only after the device moves at
                // least 5 metres, and they are delivered on the main thread.
                locationManager.requestLocationUpdates(android.location.LocationManager.GPS_PROVIDER, 0, 5, thisService, getMainLooper());
            }  catch (SecurityException e) {
                Log.i("permissions", "Security exception trying to schedule location updates.", e);
            }

            locationServiceStarted = true;

            if (scheduled == null) {
                scheduled = Executors.newScheduledThreadPool(4);
            }

            // Stop updates every 7 minutes so the service does not keep running indefinitely
            autoStopLocationUpdates = scheduled.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The first run, seven minutes after start, cancels this same future
                            // through stopLocationUpdates, so the task fires once per start.
                            thisService.stopLocationUpdates();
                            thisService.stopForeground(true);
                            thisService.stopSelf();
                        }
                    }, 7, 7, TimeUnit.MINUTES);
        }
    }

    /**
     * Cancels the auto-stop timer if one was armed and unregisters from GPS, then clears the flag
     * so a later start can register again.
     */
    public void stopLocationUpdates() {
        if(autoStopLocationUpdates != null)
            autoStopLocationUpdates.cancel(true);

        locationManager.removeUpdates(thisService);
        locationServiceStarted = false;
    }

    @Override
    public void onLocationChanged(Location location) {

        locationServiceStarted = true;

        // New location has now been determined
        String msg = "At Lat/Lng: " + location.getLatitude() + ", " + location.getLongitude();
        Log.d("New Location", msg);

        // Tracks the distance in metres to the nearest point that did not match, starting at
        // 100000 so any real distance replaces it.
        Float minDistance = 100000f;

        for(String locationZoneString: locationZones){
            String[] locationZoneObjects = locationZoneString.split("\\|");

            if(locationZoneObjects[0].equals("point")) {
                String code = locationZoneObjects[1];
                Double lat = Double.parseDouble(locationZoneObjects[2]);
                Double vlon = Double.parseDouble(locationZoneObjects[3]);
                Double radius = Double.valueOf(locationZoneObjects[4]);

                Log.d("Point Check", "Testing against Code/Lat/Lng/Radius: " + code + ", " + lat + ", " + vlon + ", " + radius);

                Location pointLocation = new Location("Point");
                pointLocation.setLatitude(lat);
                pointLocation.setLongitude(vlon);

                // distanceTo returns metres, so zone radii are compared in metres. For example, a
                // fix 80 m from a point with radius 100 reports that point's code.
                Float distance = location.distanceTo(pointLocation);

                Log.d("Point Check Result", "Distance from " + code + ": " + distance);
                // Check the location and send with notification
                if (distance < radius) {

                    Log.d("Point Entry", "Entered location code: " + code);
                    ApplicationPS.getInstance().debugNotification("didEnterPoint", code);
                    ApplicationPS.getInstance().sendLocation(code, location.getLatitude(), location.getLongitude(), (double) location.getAccuracy());
                    // Returns on the first match, so when point zones overlap only the earliest
                    // one in the array is reported and the distance check below is skipped.
                    return;

                } else {
                    if(location.distanceTo(pointLocation) < minDistance){
                        minDistance = location.distanceTo(pointLocation);
                    }
                }
            }
        }

        // If the nearest point is 6000 m away the service shuts itself down; at 3000 m it reports
        // the fix as "unassigned". With no point zones the minimum stays 100000, so the service
        // also stops.
        if(minDistance > 5000)
        {
            stopLocationUpdates();
            thisService.stopForeground(true);
            thisService.stopSelf();
        }
        else
            ApplicationPS.getInstance().sendLocation("unassigned", location.getLatitude(), location.getLongitude(), (double)location.getAccuracy());
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}
