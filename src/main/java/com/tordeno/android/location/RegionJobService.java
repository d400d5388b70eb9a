/*
 * Polls the device's last known location instead of running GPS. Each run starts a
 * RegionAsyncTask, which picks the most accurate cached fix, does no work while
 * OreoLocationService is running, and checks the fix against the passive zones, sending the course
 * location and possibly a reminder for zones within 100 m. onPostExecute then schedules the next
 * run under the same job id: after 10 seconds when the fix is within 500 m of a green or inside a
 * tee zone, and after 20 seconds otherwise. The job keeps chaining itself while the service object
 * is still reachable.
 */
package com.tordeno.android.location;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.tordeno.android.application.ApplicationPS;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Job that checks the last known location against the passive zones
 * and reschedules itself.
 */
public class RegionJobService extends JobService {

    final static String TAG = RegionJobService.class.getSimpleName();
    final static ConcurrentHashMap<String, Boolean> enteredZones = new ConcurrentHashMap<>();

    /**
     * Fixed job id, so scheduling again replaces any pending run instead of adding a second job.
     */
    public static int REGION_JOB_SERVICE_ID = 111;

    /**
     * Returning true tells the scheduler that work continues after this method returns, on the
     * AsyncTask's background thread.
     */
    @Override
    public boolean onStartJob(JobParameters params) {

        new RegionAsyncTask(this).execute();

        return true;
    }

    /**
     * Scans the running services for OreoLocationService by class name; Integer.MAX_VALUE puts no
     * cap on the list length.
     */
    private boolean isLocationServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (OreoLocationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the shorter 10-second delay.
     */
    public static void schedule(Context context) {
        schedule(context, false);
    }

    /**
     * Schedule the JobService to run again after a delay of 10 or 20 seconds.
     * @param context the caller context
     * @param lowPri true for the longer delay
     */
    public static void schedule(Context context, Boolean lowPri) {
        ComponentName serviceName = new ComponentName(context, RegionJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(REGION_JOB_SERVICE_ID, serviceName);

        // Minimum time before executing
        long frequency = lowPri ? 20 : 10;
        // Example: lowPri true gives 20 * 1000 = 20000 ms.
        frequency *= 1000; // convert frequency to millis
        builder.setMinimumLatency(frequency);

        // Persisted jobs survive a device reboot, which requires the RECEIVE_BOOT_COMPLETED
        // permission.
        builder.setPersisted(true);
        // Under the linear policy, each retry after a failure waits frequency multiplied by the
        // number of failed attempts.
        builder.setBackoffCriteria(frequency, JobInfo.BACKOFF_POLICY_LINEAR);

        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        if (scheduler != null) {
            scheduler.schedule(builder.build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Region job service stopped!!!");
    }

    /**
     * The system calls this when it stops the job early; returning true asks for a retry using the
     * backoff set in schedule.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        // Boolean returns how to handle service stopping.
        // True - reschedule service
        // False - don't reschedule service
        return true;
    }

    /**
     * Handle the async processing of getting the last known location in a separate thread
     */
    private static class RegionAsyncTask extends AsyncTask<Void, Void, String> {

        /**
         * Weak reference, so a pending task does not keep a destroyed job service in memory; each
         * use checks for null.
         */
        WeakReference<RegionJobService> jobServiceReference;
        /**
         * Static, so the one-hour reminder limit spans every task instance and job run in this
         * process; it is separate from PassiveLocationService's own limit.
         */
        private static long lastFBReminderSentMs;
        /**
         * Chooses the next delay. It is set true before any check and cleared only when
         * doPassiveChecks finds the device on course; it stays false only when the service is
         * already gone, and then no rescheduling happens.
         */
        private Boolean lowPri = false;

        RegionAsyncTask(RegionJobService context) {
            jobServiceReference = new WeakReference<>(context);
        }

        @Override
        protected String doInBackground(Void... voids) {

            LocationManager location_manager = (LocationManager) ApplicationPS.getInstance().getSystemService(Context.LOCATION_SERVICE);

            RegionJobService context = jobServiceReference.get();

            if (context == null) {
                return "Cancelled";
            }

            lowPri = true;

            // A null result covers both missing permission and no provider having a cached fix;
            // either way the run ends with the 20-second delay.
            Location lastKnownLocation = getLastKnownLocation(context, location_manager);
            if (lastKnownLocation == null) {
                return "No Permissions";
            }

            // While OreoLocationService runs, no zone checks are done and the next run waits 20
            // seconds.
            if (context.isLocationServiceRunning()) {
                return "Location service is already active. Skipping...";
            }



            Log.i(TAG, String.format("Last Known Lat/Lng: %s, %s (Accuracy: %s)",
                    lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), lastKnownLocation.getAccuracy()));

            // Makes the same settings choice as PassiveLocationService.setup.
            String[] locationZones = ApplicationPS.getInstance().getBool("PacesetterEnableSlowLocations") ?
                    ApplicationPS.getInstance().getLocationArray("PacesetterPassiveLocations", context.getResources().getIdentifier("passive_location_zones", "array", context.getPackageName())) :
                    ApplicationPS.getInstance().getStringArray("PacesetterPassiveLocations", context.getResources().getIdentifier("passive_location_zones", "array", context.getPackageName()));
            if (doPassiveChecks(locationZones, lastKnownLocation)) {
                lowPri = false;
            }

            return "Finished";
        }

        /**
         * Works like PassiveLocationService.onLocationChanged with a fixed 100 m radius, but does
         * not stop at a green hit, so every zone is checked and any of them can send. The closest
         * distance counts tee distances only inside 100 m but every green distance, and the method
         * returns true below 500 m, e.g. for a nearest green at 480 m.
         */
        private boolean doPassiveChecks(String[] locationZones, Location location) {
            // Fetch info related to this location.
            float closestDistancePoint = 100000;

            for (String theZone : locationZones) {
                try {
                    JSONObject jsonData = new JSONObject(theZone);

                    if (jsonData.getInt("number") != 0) {
                        double latitude = jsonData.getDouble("tee_latitude");
                        double longitude = jsonData.getDouble("tee_longitude");

                        Location point = new Location("Point");
                        point.setLatitude(latitude);
                        point.setLongitude(longitude);

                        if (location.distanceTo(point) < 100) {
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

                    if (location.distanceTo(point) < 100) {
                        ApplicationPS.getInstance().sendLocation("course", location.getLatitude(), location.getLongitude(), (double) location.getAccuracy());
                        String courseId = jsonData.getString("course_id");
                        if (courseId.length() > 0) {
                            trySendHoleFbReminder(jsonData.getInt("number"), "green", courseId);
                        }
                    }
                    if (location.distanceTo(point) < closestDistancePoint) {
                        closestDistancePoint = location.distanceTo(point);
                    }

                } catch (JSONException e) {
                    //ignore
                }
            }

            Log.d(TAG, "Nearest point distance: " + closestDistancePoint);

            boolean onCourse = false;
            if (closestDistancePoint < 500) {
                Log.d(TAG, "On course. Location will be pinged more frequently.");
                onCourse = true;
            }

            return onCourse;
        }

        /**
         * Uses the same hourly limit and matching as the service version, and also returns when
         * the job service has been collected.
         */
        private void trySendHoleFbReminder(int curr, String position, String courseId) {

            if (Calendar.getInstance().getTimeInMillis()> this.lastFBReminderSentMs + 1000*60*60) {
                Context context = jobServiceReference.get();
                if (context == null) {
                    return;
                }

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
                            ApplicationPS.sendFBReminder(reminderMessage, context);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns the fix with the smallest accuracy radius among enabled providers, e.g. an 8 m
         * GPS fix over a 30 m network fix. Returns null when permission is missing or no provider
         * has a cached location.
         */
        private Location getLastKnownLocation(JobService context, LocationManager lm) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "ACCESS_FINE_LOCATION not granted. We won't be able to monitor geo-fences.");
                    return null;
                }
            }

            // getProviders(true) limits the list to enabled providers.
            List<String> providers = lm.getProviders(true);

            // Pick the most accurate last known location across enabled providers
            Location bestLocation = null;
            for (String provider : providers) {
                Location l = lm.getLastKnownLocation(provider);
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
         * Runs on the main thread after doInBackground; the result string is only a status and
         * does not affect scheduling.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            JobService context = jobServiceReference.get();
            if (context != null) {
                RegionJobService.schedule(context, this.lowPri);
            }
        }
    }
}
