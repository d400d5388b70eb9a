/*
 * Collects a snapshot of device and app state and posts it as JSON to the member's appinfo
 * endpoint. The private constructor gathers everything from Build, the package manager, the
 * "mypreferences" store, the Bluetooth adapter, the location manager and the notification manager.
 * sendReport copies each field into a JSONObject and sends it. sendReportConditionally limits this
 * to once a day by comparing the current time with the timestamp, in seconds, that sendReport's
 * completion handler writes to the same preferences key.
 */
package com.tordeno.android.golfer.resource.models;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.WebRequest;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("CanBeFinal")
public class AppInfo {

    private String deviceModel;
    private String osVersion;
    private String appVersion;
    private String appBuildNumber;

    @Nullable private Boolean locationServicesEnabled;
    @Nullable private String locationServicesType; // IE: "FINE,GPS,WIFI" or "NONE,NOGPS,NOWIFI"
    @Nullable private Boolean pushNotificationsEnabled;
    @Nullable private Long configCreatedAt;          // Global Config
    @Nullable private Long locationConfigCreatedAt;  // Location Config
    @Nullable private Boolean debugModeEnabled;
    @Nullable private Boolean bluetoothEnabled;

    private String triggeredBy; // E.g. "daily_auto"

    /**
     * Every value is read once, here, so a report reflects the device state at the moment
     * sendReport builds it.
     */
    private AppInfo(@NonNull Context context, String triggeredBy) {
        this.triggeredBy = triggeredBy;
        deviceModel = Build.MANUFACTURER + ' ' + Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        PackageInfo pInfo;
        // If the package lookup fails, appVersion and appBuildNumber stay null, and JSONObject.put
        // with a null value removes the key, so the report then leaves out both fields.
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;
            appBuildNumber = Integer.valueOf(pInfo.versionCode).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SharedPreferences prefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        debugModeEnabled = prefs.getBoolean("debug_mode_on", false);
        // A missing key yields 0 rather than null, so the report always carries both config
        // timestamps, with 0 meaning none is stored.
        configCreatedAt = prefs.getLong("config_created_at", 0);
        locationConfigCreatedAt = prefs.getLong("location_config_created_at", 0);

        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // A null adapter means the device has no Bluetooth, which is reported as disabled; any
            // exception from the adapter is reported the same way.
            bluetoothEnabled = (bluetoothAdapter != null) && bluetoothAdapter.isEnabled();
        } catch (Exception ex) {
            bluetoothEnabled = false;
        }

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // Each provider check has its own guard, so an exception from one counts only that
        // provider as disabled.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch(Exception ignored) {}
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch(Exception ignored) {}
        locationServicesEnabled = (gps_enabled || network_enabled);
        // Builds three comma-joined tokens: fine-location permission, then GPS provider, then
        // network provider; for example, permission granted, GPS on and network off gives
        // "FINE,GPS,NOWIFI".
        locationServicesType = (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ? "FINE" : "NONE";
        locationServicesType += (gps_enabled ? ",GPS" : ",NOGPS");
        locationServicesType += (network_enabled ? ",WIFI" : ",NOWIFI");

        pushNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void sendReport(@NonNull final Context context, String triggeredBy) {
        AppInfo me = new AppInfo(context, triggeredBy);

        WebRequest webRequest = new WebRequest(context, ApplicationPS.sharedInstance.getString(R.string.api_base_url)) {
            public void onPostExecute(String result) {
                // Stores the time in seconds, the same unit sendReportConditionally compares
                // against; because it runs in onPostExecute, it is written only once the request
                // finishes.
                long currentTime = System.currentTimeMillis() / 1000L;
                SharedPreferences prefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("lastAppInfoReportTimestamp", currentTime);
                editor.apply();
            }
        };
        JSONObject jobject = new JSONObject();

        try {
            jobject.put("triggered_by", me.triggeredBy);
            jobject.put("device_model", me.deviceModel);
            jobject.put("os_version", me.osVersion);
            jobject.put("app_version", me.appVersion);
            jobject.put("app_build_number", me.appBuildNumber);
            jobject.put("location_services_enabled", me.locationServicesEnabled);
            jobject.put("location_services_type", me.locationServicesType);
            jobject.put("push_notifications_enabled", me.pushNotificationsEnabled);
            jobject.put("config_created_at", me.configCreatedAt);
            jobject.put("location_config_created_at", me.locationConfigCreatedAt);
            jobject.put("debug_mode_enabled", me.debugModeEnabled);
            jobject.put("bluetooth_enabled", me.bluetoothEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The member ID from Common fills the path, giving golfers/<memberID>/appinfo, with the
        // JSON above as the body.
        webRequest.execute(String.format("golfers/%s/appinfo", Common.getMemberID(context)),"true","post",jobject.toString());
    }

    public static void sendReportConditionally(@NonNull Context context) {
        // Only execute 24 hours later from last time
        SharedPreferences prefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        // A missing timestamp reads as 0, so the first call on a device always sends.
        long lastTimestamp = prefs.getLong("lastAppInfoReportTimestamp", 0);
        long currentTime = System.currentTimeMillis() / 1000L;
        // 86400 seconds is one day; with a last report at 1000, a report is sent only once the
        // current time exceeds 87400.
        if (currentTime > lastTimestamp + (60 * 60 * 24))
            AppInfo.sendReport(context, "daily_auto");
    }
}
