/*
 * Foreground service that reports the device location to the server on every fix while orders are
 * tracked, and ends itself once no order is pending or en route. The tracked orders live as a JSON
 * list in shared preferences under fnb_order_tracking_id. onNewLocation reads them, posts the
 * position with the undelivered ones, and stores the statuses the server returns. The overall
 * status sets both the notification text and the update interval: 10 seconds while pending, 5
 * while en route. On start, the app's other location monitoring is paused, and stopTracking
 * restarts it before the service stops.
 */
package com.tordeno.android.golfer.fnb.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.fnb.enums.FNBOrderStatus;
import com.tordeno.android.golfer.fnb.models.FNBOrderLocationResponse;
import com.tordeno.android.golfer.fnb.models.FNBOrderLocationStatus;
import com.tordeno.android.golfer.fnb.models.FNBOrderLocationUpdate;
import com.tordeno.android.location.LocationManager;
import com.tordeno.android.location.PassiveLocationService;
import com.tordeno.android.location.RegionJobService;
import com.tordeno.android.util.Common;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class FNBOrderLocationService extends Service {

    private static final String TAG = FNBOrderLocationService.class.getSimpleName();
    private static final String CHANNEL_ID = "order_location_channel_01";

    private static final int NOTIFICATION_ID = 12345678;

    /**
     * Fix interval used while the overall status is PENDING. ENROUTE uses the 5 second value,
     * which is also the fastest interval in both states.
     */
    private static final long UPDATE_PENDING_INTERVAL_IN_MILLISECONDS = 10000;
    private static final long UPDATE_ENROUTE_INTERVAL_IN_MILLISECONDS = 5000;

    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;
    private LocationRequest mLocationRequest;
    private NotificationManager mNotificationManager;
    /**
     * Starts as PENDING to match the first notification and the slower interval set in onCreate.
     * It changes only when the server reports a different overall status.
     */
    private FNBOrderStatus mCurrentOrderStatus = FNBOrderStatus.PENDING;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate() {
        mSharedPreferences = getSharedPreferences("mypreferences", MODE_PRIVATE);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mLocationCallback = new LocationCallback()
        {
            @Override
            public void onLocationResult(LocationResult locationResult)
            {
                super.onLocationResult(locationResult);
                onNewLocation(locationResult.getLastLocation());
            }
        };

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On O and later the channel must exist before any notification is posted, so it is
        // created ahead of startForeground below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            CharSequence name = getString(R.string.app_name);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name,NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        // mLocationCallback must already be assigned here, because startLocationRequests registers
        // it.
        startLocationRequests();
        startForeground(NOTIFICATION_ID, getNotification("Your order has been submitted!", "We will deliver it your location shortly"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "Service started");
        // Pauses the app's regular location monitoring while orders are tracked: the region job on
        // O and later, the passive location service below O, and the LocationManager monitoring.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.cancel(RegionJobService.REGION_JOB_SERVICE_ID);
        }
        else
        {
            stopService(new Intent(this, PassiveLocationService.class));
        }

        LocationManager.getInstance().stopLocationMonitoring(this);
        // Not sticky, so the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    /**
     * Every notification is posted under the same NOTIFICATION_ID, so each one replaces the
     * previous text.
     */
    private Notification getNotification(String title, String text)
    {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentText(text)
                .setContentTitle(title)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.pacesetter_logo_small)
                .setWhen(System.currentTimeMillis())
                .build();
    }

    private void onNewLocation(Location location)
    {
        Gson gson = new Gson();
        ArrayList<FNBOrderLocationStatus> fnbOrderLocationStatuses;
        String trackedOrders = mSharedPreferences.getString("fnb_order_tracking_id", null);
        if(Common.isStringValid(trackedOrders)) {
            Type type = new TypeToken<ArrayList<FNBOrderLocationStatus>>() {
            }.getType();
            fnbOrderLocationStatuses = new Gson().fromJson(trackedOrders, type);
        }
        else
        {
            fnbOrderLocationStatuses = new ArrayList<>();
        }

        // Delivered orders are left out of the request. The size check below uses the full stored
        // list, so a list holding only delivered orders still sends an update with an empty orders
        // array.
        ArrayList<FNBOrderLocationStatus> activeOrders = new ArrayList<>();
        for(FNBOrderLocationStatus status : fnbOrderLocationStatuses)
        {
            if(status.orderStatus != FNBOrderStatus.DELIVERED)
            {
                activeOrders.add(status);
            }
        }

        if(fnbOrderLocationStatuses.size() > 0) {
            String memberID = Common.getMemberID(this);
            Retrofit retrofit = Common.getRetrofit(this);
            FNBService fnbService = retrofit.create(FNBService.class);

            fnbService.updateOrderLocation(memberID, new FNBOrderLocationUpdate(location, activeOrders)).enqueue(new Callback<FNBOrderLocationResponse>() {
                @Override
                public void onResponse(Call<FNBOrderLocationResponse> call, Response<FNBOrderLocationResponse> response) {
                    Log.d(TAG, location.toString());
                    if(response.isSuccessful() && response.body() != null)
                    {
                        FNBOrderLocationResponse locationResponse = response.body();

                        // determine the correct overall status
                        FNBOrderStatus locationStatus = determineLocationStatus(locationResponse.orders);

                        // An order still en route or pending keeps tracking alive. Otherwise the
                        // overall status is DELIVERED and tracking ends.
                        if(locationStatus == FNBOrderStatus.ENROUTE || locationStatus == FNBOrderStatus.PENDING)
                        {
                            // The notification changes only while the service is in the foreground
                            // and the overall status differs. Re-registering updates makes the
                            // interval follow the new status; for example, PENDING to ENROUTE
                            // drops it from 10000 to 5000 ms.
                            if(FNBOrderLocationService.serviceIsRunningInForeground(FNBOrderLocationService.this))
                            {
                                if(mCurrentOrderStatus != locationStatus)
                                {
                                    // order changed status, update notification
                                    if(locationStatus == FNBOrderStatus.ENROUTE)
                                    {
                                        mNotificationManager.notify(NOTIFICATION_ID, getNotification("Your order is on it’s way!", "We are delivering your order to you now."));
                                    }
                                    else
                                    {
                                        // Returning to PENDING reposts through startForeground,
                                        // while ENROUTE above only replaces the notification
                                        // through notify.
                                        startForeground(NOTIFICATION_ID, getNotification("Your order has been submitted!", "We will deliver it your location shortly"));
                                    }
                                    mCurrentOrderStatus = locationStatus;
                                    startLocationRequests();
                                }
                            }
                            
                            // Stores the server's statuses rather than activeOrders, so the next
                            // fix sends what the server last reported.
                            mSharedPreferences.edit().putString("fnb_order_tracking_id", gson.toJson(locationResponse.orders)).apply();
                        }
                        else {
                            mSharedPreferences.edit().putString("fnb_order_tracking_id", null).apply();
                            stopTracking();
                        }
                    }
                    else {
                        // An unsuccessful status or empty body stops tracking, while a network
                        // failure below only logs and waits for the next fix.
                        stopTracking();
                    }
                }

                @Override
                public void onFailure(Call<FNBOrderLocationResponse> call, Throwable t) {
                    Log.d(TAG, "Update order location failed...");
                }
            });
        }
        else {
            // Putting null removes the key, so a later start begins with an empty list.
            mSharedPreferences.edit().putString("fnb_order_tracking_id", null).apply();
            stopTracking();
        }
    }

    /**
     * Builds a fresh high-accuracy request from mCurrentOrderStatus. Removing the callback first
     * leaves only this request registered. Updates arrive on the calling thread's looper. A
     * missing location permission is only logged and leaves no updates active.
     */
    private void startLocationRequests()
    {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(mCurrentOrderStatus == FNBOrderStatus.PENDING ? UPDATE_PENDING_INTERVAL_IN_MILLISECONDS : UPDATE_ENROUTE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(UPDATE_ENROUTE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mFusedLocationClient.removeLocationUpdates(mLocationCallback);

        try
        {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
        }
        catch (SecurityException unlikely)
        {
            Log.e(TAG, "Lost location permission. Could not request updates. " + unlikely);
        }
    }

    /**
     * Reduces all statuses to one, with ENROUTE taking precedence over PENDING and PENDING over
     * DELIVERED. For example, PENDING, ENROUTE and DELIVERED give ENROUTE; PENDING and DELIVERED
     * give PENDING; and an empty list gives DELIVERED.
     */
    private FNBOrderStatus determineLocationStatus(ArrayList<FNBOrderLocationStatus> locationStatuses)
    {
        Set<FNBOrderStatus> statusSet = new HashSet<>();

        for(FNBOrderLocationStatus status : locationStatuses)
        {
            statusSet.add(status.orderStatus);
        }

        FNBOrderStatus locationStatus;
        if(statusSet.contains(FNBOrderStatus.ENROUTE))
        {
            locationStatus = FNBOrderStatus.ENROUTE;
        }
        else if(statusSet.contains(FNBOrderStatus.PENDING))
        {
            locationStatus = FNBOrderStatus.PENDING;
        }
        else
        {
            locationStatus = FNBOrderStatus.DELIVERED;
        }

        return locationStatus;
    }

    /**
     * Hands location monitoring back to the application, removes this service's updates and asks
     * the service to stop.
     */
    private void stopTracking()
    {
        ApplicationPS.sharedInstance.initLocationMonitoring();
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        stopSelf();
    }

    /**
     * True only if the ActivityManager lists a running service with this class's name and the
     * foreground flag set.
     */
    public static boolean serviceIsRunningInForeground(Context context)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (FNBOrderLocationService.class.getName().equals(service.service.getClassName()))
            {
                if(service.foreground)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One-shot report that needs no running service: it posts the last known location with the
     * given orders. The result is only logged, and no preferences, notification or service state
     * are touched.
     */
    public static void sendOrderLocation(final Context context, ArrayList<FNBOrderLocationStatus> trackingOrders)
    {
        final FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        try {
            mFusedLocationClient.getLastLocation().addOnCompleteListener(task -> {
                // getResult throws when the task failed, so a failed task counts as no location;
                // the SecurityException catch below only covers the getLastLocation call itself.
                Location location = task.isSuccessful() ? task.getResult() : null;
                if(location != null) {
                    FNBOrderLocationUpdate update = new FNBOrderLocationUpdate(task.getResult(), trackingOrders);

                    Retrofit retrofit = Common.getRetrofit(context);
                    FNBService fnbService = retrofit.create(FNBService.class);

                    fnbService.updateOrderLocation(Common.getMemberID(context), update).enqueue(new Callback<FNBOrderLocationResponse>() {
                        @Override
                        public void onResponse(Call<FNBOrderLocationResponse> call, Response<FNBOrderLocationResponse> response) {
                            if (response.isSuccessful()) {
                                Log.d(TAG, "Update current order location successful!");
                            } else {
                                Log.d(TAG, "Update current order location is unsuccessful.");
                            }
                        }

                        @Override
                        public void onFailure(Call<FNBOrderLocationResponse> call, Throwable t) {
                            Log.d(TAG, "Update current order location failed.");
                        }
                    });
                }
            });
        } catch (SecurityException e)
        {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * Every destruction path goes through stopTracking, so updates are removed and regular
     * monitoring restarts even when the system destroys the service.
     */
    @Override
    public void onDestroy() {
        stopTracking();
    }
}
