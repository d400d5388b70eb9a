/*
 * Turns location-trigger broadcasts into reports to the server. onReceive accepts one of two
 * intents: an intent carrying a beacon Region under the BEACON extra, or a Play Services
 * geofencing event. It takes a "locationId,code" identifier from the intent and passes it to
 * createGolferLocationRequest, which fills a GolferLocation. onTransition then posts that object
 * asynchronously through the LocationServices Retrofit interface. Only log lines record the
 * outcome, and nothing is retried.
 */
package com.tordeno.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.tordeno.android.util.Common;

import java.util.List;

import okhttp3.ResponseBody;

import org.altbeacon.beacon.Region;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives geofence callbacks from Google Play Services.
 */
public class GeofenceBroadcastReceiver extends BroadcastReceiver {

    public static final String BEACON = "beacon";
    private static final String TAG = "GeofenceBroadcastReceiver";

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        Log.d(TAG, "Geofence transition broadcast received!");

        // A beacon broadcast is always treated as an entry, so a beacon report has entry set to
        // true. The region's unique id uses the same comma-joined form that LocationZone.region
        // builds.
        if(intent.hasExtra(BEACON)) {
            if(intent.getExtras() != null) {
                Region region = intent.getExtras().getParcelable(BEACON);
                if(region != null) {
                    onTransition(context, createGolferLocationRequest(region.getUniqueId(), true));
                } else {
                    Log.e(TAG, "Could not report beacon due to region being null");
                }
            }
        } else {
            GeofencingEvent event = GeofencingEvent.fromIntent(intent);
            if (event != null) {
                if (event.hasError()) {
                    Log.e(TAG, GeofenceStatusCodes.getStatusCodeString(event.getErrorCode()));
                } else {
                    // Only the first triggering geofence is reported, even when Play Services
                    // delivers several in one event.
                    List<Geofence> triggeredGeofences = event.getTriggeringGeofences();
                    if (triggeredGeofences != null && triggeredGeofences.size() > 0) {
                        // Dwell transitions are dropped without logging. Any transition other than
                        // enter, exit or dwell is logged as an error and not reported.
                        if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER
                                || event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_EXIT) {
                            onTransition(context, createGolferLocationRequest(triggeredGeofences.get(0).getRequestId(), event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER));
                        } else if (event.getGeofenceTransition() != Geofence.GEOFENCE_TRANSITION_DWELL) {
                            Log.e(TAG, "Geofence Error: Invalid transition type: " + event.getGeofenceTransition());
                        }
                    } else {
                        Log.d(TAG, "No geofences were returned :(");
                    }
                }
            }
        }
    }

    /**
     * Splits the identifier on commas: "12,T7" gives locationId "12" and code "T7", and any parts
     * after the second are ignored. An id with no comma, or one that Common.isStringValid rejects,
     * leaves both fields null while entry is still set.
     */
    private GolferLocation createGolferLocationRequest(String uniqueId, boolean isEntry) {

        GolferLocation location = new GolferLocation();
        location.entry = isEntry;

        if(Common.isStringValid(uniqueId)) {
            String[] ids = uniqueId.split(",");

            if (ids.length > 1) {
                location.locationId = ids[0];
                location.code = ids[1];
            }
        }

        return location;
    }

    /**
     * Static and needs only a Context, which Common uses to build the Retrofit client and to look
     * up the member id for the URL path. The call is enqueued, so this returns at once and the
     * callbacks run later.
     */
    public static void onTransition(Context context, final GolferLocation golferLocation) {
        Log.d(TAG, "Reporting location!");

        Common.getRetrofit(context).create(LocationServices.class).reportLocationCode(
                Common.getMemberID(context), golferLocation).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.d(TAG, ":) Location code: " + golferLocation.code + " was reported successfully!");
                } else {
                    Log.d(TAG, ":( Location code: " + golferLocation.code + " was reported unsuccessfully!");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                Log.d(TAG, ":( Location reporting failed for location code: " + golferLocation.code);
            }
        });
    }
}
