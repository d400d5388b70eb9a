/*
 * Keeps the app's registered location triggers in step with the zone list held by ApplicationPS. A
 * single shared instance parses that JSON into LocationZone objects. Zones that yield a geofence
 * are registered with the Play Services GeofencingClient, and zones that yield a beacon Region are
 * handed to ApplicationPS.initBeacons. Registration and removal both use one cached PendingIntent
 * aimed at GeofenceBroadcastReceiver, so the geofences one call registers are the ones the next
 * removeGeofences call clears.
 */
package com.tordeno.android.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Region;
import org.json.JSONArray;
import org.json.JSONException;

public class LocationManager {

    private static LocationManager sSharedInstance;
    private static final String TAG = "LocationManager";

    /**
     * Codes of the zones registered as geofences on the latest initLocationMonitoring call. Beacon
     * zones appear neither here nor in mRegisteredZones.
     */
    private List<String> mRegisteredZoneIds;
    private ArrayList<LocationZone> mRegisteredZones;
    private PendingIntent mGeofencingPendingIntent;
    private GeofencingClient mGeofencingClient;

    public static LocationManager getInstance() {
        if (sSharedInstance == null) {
            sSharedInstance = new LocationManager();
        }
        return sSharedInstance;
    }

    private LocationManager() {
    }

    /**
     * Converts each element of the stored JSON array to a LocationZone with Gson. A null or empty
     * array gives an empty list. If a JSONException is thrown partway, the zones parsed before it
     * are still returned.
     */
    private ArrayList<LocationZone> locationZones() {
        ArrayList<LocationZone> locationZoneList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            JSONArray locationZoneArray = ApplicationPS.sharedInstance.getLocationZonesJsonArray();
            if (locationZoneArray != null && locationZoneArray.length() > 0) {
                for (int i = 0; i < locationZoneArray.length(); i++) {
                    LocationZone zone = gson.fromJson(locationZoneArray.getJSONObject(i).toString(),
                        LocationZone.class);
                    locationZoneList.add(zone);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return locationZoneList;
    }

    private PendingIntent getGeofencePendingIntent(Context context) {
        // Reuse the PendingIntent if we already have it.
        if (mGeofencingPendingIntent != null) {
            return mGeofencingPendingIntent;
        }

        // From Android 12 the intent must state its mutability. It is made mutable because Play
        // Services adds the geofencing event details to it when it fires, and
        // GeofencingEvent.fromIntent later reads them.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
            : PendingIntent.FLAG_UPDATE_CURRENT;

        // Request code 0 and the explicit receiver target tie this intent to
        // GeofenceBroadcastReceiver, and the application context keeps it independent of the
        // caller that first requested it.
        mGeofencingPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0,
                new Intent(context.getApplicationContext(), GeofenceBroadcastReceiver.class),
                flags);

        return mGeofencingPendingIntent;
    }

    /**
     * Without fine-location permission this returns before touching any state, leaving earlier
     * registrations in place. Otherwise it clears the previous geofences and tracking lists before
     * rebuilding them, so repeated calls replace the registered set rather than add to it.
     */
    public void initLocationMonitoring(Context context) {
        if (ActivityCompat.checkSelfPermission(context.getApplicationContext(),
            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mGeofencingClient == null) {
            mGeofencingClient = com.google.android.gms.location.LocationServices
                .getGeofencingClient(context.getApplicationContext());
        }
        mGeofencingClient.removeGeofences(getGeofencePendingIntent(context.getApplicationContext()))
                .addOnSuccessListener((success) -> Log.d(TAG, "Regions removed successfully!"))
                .addOnFailureListener((failure) -> Log.d(TAG, "Regions removed unsuccessfully!"));

        if (mRegisteredZoneIds != null && mRegisteredZoneIds.size() > 0) {
            mRegisteredZoneIds.clear();
        } else {
            mRegisteredZoneIds = new ArrayList<>();
        }
        if (mRegisteredZones != null && mRegisteredZones.size() > 0) {
            mRegisteredZones.clear();
        } else {
            mRegisteredZones = new ArrayList<>();
        }
        List<Geofence> geofences = new ArrayList<>();
        ArrayList<Region> regions = new ArrayList<>();

        ArrayList<LocationZone> locationZones = locationZones();
        if (locationZones.size() > 0) {
            // Each zone goes to one place only: a geofence if it has one, else a beacon region if
            // it has one. A zone that yields neither, such as a point zone, is skipped.
            for (LocationZone zone : locationZones) {
                Geofence zoneGeofence = zone.geofence();
                if (zoneGeofence != null) {
                    geofences.add(zoneGeofence);
                    mRegisteredZones.add(zone);
                    mRegisteredZoneIds.add(zone.code);
                } else {
                    Region zoneRegion = zone.region();
                    if (zoneRegion != null) {
                        regions.add(zoneRegion);
                    }
                }
            }
        }
        if (geofences.size() > 0) {
            // INITIAL_TRIGGER_ENTER makes Play Services send an enter event right away for any
            // geofence the device is already inside, so a user who starts inside a zone is still
            // reported.
            GeofencingRequest geofencingRequest = new GeofencingRequest.Builder()
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .addGeofences(geofences)
                    .build();

            mGeofencingClient.addGeofences(geofencingRequest,
                    getGeofencePendingIntent(context.getApplicationContext()))
                    .addOnSuccessListener((success) -> Log.d(TAG, "Regions added successfully!"))
                    .addOnFailureListener((failure) -> Log.d(TAG, "Adding regions failed!"));
        } else {
            Log.d(TAG, "No regions to register.");
        }
        // This is called even when no beacon zones exist, so an empty list reaches initBeacons.
        ApplicationPS.sharedInstance.initBeacons(regions);
    }

    /**
     * Undoes initLocationMonitoring without a permission check. It creates the client if needed,
     * so removal can run even when monitoring was never started in this process.
     */
    public void stopLocationMonitoring(Context context) {
        if (mGeofencingClient == null) {
           mGeofencingClient = com.google.android.gms.location.LocationServices
                    .getGeofencingClient(context.getApplicationContext());
        }
        mGeofencingClient.removeGeofences(getGeofencePendingIntent(context.getApplicationContext()))
                .addOnSuccessListener((success) -> Log.d(TAG, "Regions removed successfully!"))
                .addOnFailureListener((failure) -> Log.d(TAG, "Regions removed unsuccessfully!"));

        ApplicationPS.sharedInstance.stopBeaconMonitoring();
    }
}
