/*
 * Serves as the process-wide application object: one shared instance holds the loaded
 * configuration, tracks the activity in front, and is reached through getInstance from the rest of
 * the app. Configuration starts from a cached preference string or a bundled raw resource, and the
 * server can later replace it. Lookup methods answer each key by checking experienceConfig first,
 * then the current organization's sub-object, then the top-level config, and finally an Android
 * resource. The same object receives beacon and geofence region events and shake events, posts
 * location and analytics requests, and builds notifications. onCreate must assign sharedInstance
 * before anything calls getInstance, and initiateInitialSetup reads the organization code before
 * it loads the local config.
 */
package com.tordeno.android.application;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.NotificationReceiver;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.DevicePushTokenUpdateRequest;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.mobilekeys.MobileKeysManager;
import com.tordeno.android.golfer.notification.NotificationsActivity;
import com.tordeno.android.golfer.propertymanagement.models.PMSSettings;
import com.tordeno.android.location.GeofenceBroadcastReceiver;
import com.tordeno.android.location.LocationManager;
import com.tordeno.android.location.OreoLocationService;
import com.tordeno.android.location.PassiveLocationService;
import com.tordeno.android.location.RegionJobService;
import com.tordeno.android.util.ApiResponse;
import com.tordeno.android.util.AuthenticationManager;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.PromptManager;
import com.tordeno.android.util.Resource;
import com.tordeno.android.util.SecurePreferences;
import com.tordeno.android.util.WebRequest;
import com.squareup.seismic.ShakeDetector;

import io.branch.referral.Branch;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the process lifecycle observer, the beacon consumer and notifier, the activity
 * lifecycle callbacks and the shake listener, so this single object receives all of those
 * callbacks.
 */
public class ApplicationPS extends MultiDexApplication implements LifecycleObserver, BeaconConsumer, BootstrapNotifier, Application.ActivityLifecycleCallbacks,
		ShakeDetector.Listener

{

	/**
	 * Plain preference file that holds the cached config JSON strings, the config timestamps and
	 * the debug_mode_on flag.
	 */
	public static final String PREFERENCES_NAME = "mypreferences";
	public static final String LOCAL_APP_CONFIG_KEY = "local_app_config";
	public static final String LOCAL_APP_LOCATIONS_CONFIG_KEY = "local_app_locations_config";
	public static final String SECURE_PREFERENCES_CLIENT_ID_KEY = "client_id";
	public static final String SECURE_PREFERENCES_NAME = "secure-preferences";
	public static final String SECURE_PREFERENCES_KEY = "<secure-preferences-key>";

	/**
	 * Set in onCreate and null before it runs, so any getInstance call made earlier would return
	 * null.
	 */
	public static ApplicationPS sharedInstance;

	public AuthenticationManager authenticationManager;
	public ApplicationRepository repository;

    /**
     * Scale applied by fontSizeWithMultiplier; updateFontSizeMultiplier recomputes it every time a
     * config is loaded and sets it to 1.0 when none is configured.
     */
    public float fontSizeMultiplier;

	/**
	 * Client configuration JSON that most lookup methods read; it comes from the preference cache,
	 * the raw resource or the latest non-empty server response.
	 */
	public JSONObject config;
	/**
	 * Separate location configuration, loaded from cache or resource only when
	 * PacesetterEnableSlowLocations is true, or replaced by a non-empty remote location fetch.
	 */
	public JSONObject locationConfig;
	/**
	 * Read from the debug_mode_on preference at setup; it selects the test or prod config paths
	 * and turns on debugNotification.
	 */
	public Boolean debugEnabled = false;
	/**
	 * Time of the last applied remote config, which getConditionalRemoteConfig uses to throttle
	 * refreshes; null means no refresh has been applied yet.
	 */
	public Date remoteConfigAsOf;
	public Date remoteLocationConfigAsOf;
	/**
	 * Becomes true when a non-empty remote config is applied and goes back to false on signout.
	 */
	public Boolean isRemoteConfig = false;
	/**
	 * Starts true and is set true again each time the process goes to the background; no code here
	 * sets it back to false.
	 */
	public boolean wasBackgrounded = true;

	private BeaconManager beaconManager;
	private RegionBootstrap regionBootstrap;
	private BackgroundPowerSaver backgroundPowerSaver;

	/**
	 * Weak reference, so a finished activity can be collected even while this application-scoped
	 * object still points at it.
	 */
	private WeakReference<Activity> mCurrentActivity;

	/**
	 * Last successfully parsed home list, which getHomeDetails returns again when a later parse
	 * throws.
	 */
	private ArrayList<ExecutableAction> mHomeDetails;
	private String currentGolferGroups;
	/**
	 * Key of the organization sub-object inside config, used by every organization-aware lookup
	 * when organizations are enabled.
	 */
	public String currentOrganizationCode;
	public int currentOrganizationId = 0;
	/**
	 * Highest-priority overrides, checked before any client config; signout clears it, and so does
	 * switching to the user's own organization.
	 */
	public JSONObject experienceConfig;

    private static final String TAG = "ApplicationPS";

	public static ApplicationPS getInstance() {
		return sharedInstance;
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Created, started and resumed each record the activity, so getCurrentActivity follows the
		// one most recently brought forward.
		mCurrentActivity = new WeakReference<Activity>(activity);
	}

	@Override
	public void onActivityStarted(Activity activity) {
		mCurrentActivity = new WeakReference<Activity>(activity);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		mCurrentActivity = new WeakReference<Activity>(activity);
		// Each time an activity resumes, notifications already shown in the status bar are
		// cleared.
		NotificationReceiver.clearNotificationsFromBar(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		// Clears the reference on pause, so between a pause and the next start or resume
		// getCurrentActivity returns null, and initBeacons and hearShake do nothing.
		mCurrentActivity = null;
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

	/**
	 * Returns null when no activity is in front or when the referenced activity has already been
	 * collected.
	 */
	public Activity getCurrentActivity(){
		if (mCurrentActivity != null) {
			return mCurrentActivity.get();
		}else{
			return null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come right after super.onCreate, because the enableBranch and initiateInitialSetup
		// calls below reach this object through getInstance.
		ApplicationPS.sharedInstance = this;

		// Registers this object for the ON_START and ON_STOP events of the whole process rather
		// than of a single activity.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

		this.registerActivityLifecycleCallbacks(this);
		// The Branch SDK is started only when the branch_api_key string resource is non-empty.
		if(ApplicationPS.getInstance().enableBranch()) {
			Branch.disableTestMode();
			Branch.getAutoInstance(this);
		}

		this.repository = new ApplicationRepository();

		//shaking phone detector for salto
		SensorManager sensorManager =
				(SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// The detector calls hearShake on this object; it keeps listening for the lifetime of the
		// process because nothing here stops it.
		ShakeDetector sd = new ShakeDetector(this);

		sd.start(sensorManager, SensorManager.SENSOR_DELAY_NORMAL);

		// Runs after the repository exists, so setup and config loading have the repository
		// available.
		ApplicationPS.getInstance().initiateInitialSetup();
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	private void onAppBackgrounded() {
		// Marks the process as backgrounded when its last activity stops.
		wasBackgrounded = true;
		Log.d("MyApp", "App in background");

	}

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	private void onAppForegrounded() {
		Log.d("MyApp", "App in foreground");
	}

	@Override
	public void hearShake() {
		// Acts only when PacesetterClientSalto resolves true and an activity is currently in
		// front, because the launcher needs an activity to run against.
		if (ApplicationPS.getInstance().enableSalto()) {
			Activity currentActivity = getCurrentActivity() != null ? getCurrentActivity() : null;
			if (currentActivity != null) {
				LauncherFactory.CreateLauncher(currentActivity, null, false, "", "", "unlockdoor", null).run();
			}
		}
	}

	/**
	 * Same as the two-argument form with a null organization code.
	 */
	public void fetchAppContext(@NonNull AppContext.Request.Type requestType) {
		fetchAppContext(requestType, null);
	}

	public void fetchAppContext(@NonNull AppContext.Request.Type requestType, @Nullable String organizationCode) {
		// The repository does the work; results arrive later through getAppContextResourceMLD.
		this.repository.fetchAppContext(requestType, organizationCode);
	}

	public MutableLiveData<Resource<AppContext>> getAppContextResourceMLD() {
		return this.repository.getAppContextResourceMLD();
	}

	public AppContext getAppContext() {
		return this.repository.getAppContext();
	}

	public void fetchConfigs(boolean fetchLocationConfig) {
		// Uses the stored client id for the request.
		fetchConfigs(Common.getClientID(this), fetchLocationConfig);
	}

	public void fetchConfigs(String clientId, boolean fetchLocationConfig) {
		// The debug flag is passed through so the repository can choose between test and
		// production config.
		this.repository.fetchConfigs(clientId, Common.getVersionName(), this.debugEnabled);
		if (fetchLocationConfig) {
			// When requested, also starts an unconditional remote location-config fetch.
			getLocationConfig();
		}
	}

	public void updateClientID(String clientId, String golferId, String salt) {
		// Writes the client id, golfer id and salt into the encrypted preference store that Common
		// and setup read back.
		SecurePreferences securePreferences = 
				new SecurePreferences(this,
						SECURE_PREFERENCES_NAME,
						SECURE_PREFERENCES_KEY,
						true);

		securePreferences.put(SECURE_PREFERENCES_CLIENT_ID_KEY, clientId);
		securePreferences.put("golfer_id", golferId);
		securePreferences.put("salt", salt);

		// The repository's service is reset only after all three values have been stored; the null
		// check covers a call made before onCreate has built the repository.
		if (this.repository != null) {
			this.repository.resetService();
		}
	}

	public MutableLiveData<Resource<JSONObject>> getConfigMLD() {
		return this.repository.getConfigResourceMLD();
	}

	public void configUpdated(JSONObject json, long config_created_at) {

        Log.d(TAG, json.toString());

		// save config date
		SharedPreferences preferences = getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor onpe = preferences.edit();
		// The timestamp is put into the editor before the empty check, but it is written only if
		// the non-empty branch reaches apply.
		onpe.putLong("config_created_at", config_created_at);

		// An empty object "{}" still records config_created_at, but that edit is never applied,
		// and neither the cached config, the prompts nor the menus are updated. The in-memory
		// config is kept as it was.
		if(!json.toString().equals("{}")) {
			config = json;
			onpe.putString(LOCAL_APP_CONFIG_KEY, json.toString());
			onpe.apply();
			isRemoteConfig = true;
			// remoteConfigAsOf is stamped only for a non-empty config, so after an empty response
			// getConditionalRemoteConfig still allows the next refresh.
			remoteConfigAsOf = new Date();

            // calculate font size multiplier
            updateFontSizeMultiplier();
            // register prompts
            try {
                // If PacesetterPrompts is missing or not an array, the error is only logged and
                // the ReloadMenu broadcast below still goes out.
                JSONArray promptsJson = json.getJSONArray("PacesetterPrompts");
                PromptManager.shared.registerPrompts(promptsJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // send a broadcast
			Intent intent = new Intent("ReloadMenu");
			// Listeners of the local ReloadMenu broadcast rebuild their menus from the new config.
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}

	public void getLocalConfig() {

		try {

			SharedPreferences preferences = getSharedPreferences(PREFERENCES_NAME,
					Context.MODE_PRIVATE);
			// The cached string takes priority; the bundled resource is read only on first run or
			// after the cache is cleared.
			String onpeString = preferences.getString(LOCAL_APP_CONFIG_KEY, null);

			if (onpeString == null) {

				// Finds the bundled raw resource named config through a runtime lookup.
				int configId = getResources().getIdentifier("raw/config", "raw", getPackageName());
				try (InputStream inputStream = getResources().openRawResource(configId)) {
					Writer writer = new StringWriter();
					char[] buffer = new char[1024];

					Reader reader = new BufferedReader(
							new InputStreamReader(inputStream, StandardCharsets.UTF_8));
					int n;
					// Copies the stream in chunks of 1024 characters until read returns -1, so a
					// file of any length ends up as a single string.
					while ((n = reader.read(buffer)) != -1) {
						writer.write(buffer, 0, n);
					}

					onpeString = writer.toString();

					SharedPreferences.Editor editor = preferences.edit();
					// Caches the bundled text so later launches skip the resource read.
					editor.putString(LOCAL_APP_CONFIG_KEY, onpeString);
					editor.apply();
				}
			}
			// If the text does not parse, the JSONException is caught below and config keeps
			// whatever value it had before.
			sharedInstance.config = new JSONObject(onpeString);
			// Must run after config is assigned, because the multiplier is read from that config.
			updateFontSizeMultiplier();

			// This flag is looked up in the config that was just loaded, so the location config is
			// read only when that config enables slow locations.
			if (getBool("PacesetterEnableSlowLocations")) {
				String onpeLocationString = preferences.getString(LOCAL_APP_LOCATIONS_CONFIG_KEY, null);

				if (onpeLocationString == null) {
					int locationConfigId = getResources().getIdentifier("raw/config_locations", "raw", getPackageName());
					try (InputStream inputStream = getResources().openRawResource(locationConfigId)) {

						Writer writer = new StringWriter();
						char[] buffer = new char[1024];

						Reader reader = new BufferedReader(
								new InputStreamReader(inputStream, StandardCharsets.UTF_8));
						int n;
						while ((n = reader.read(buffer)) != -1) {
							writer.write(buffer, 0, n);
						}

						onpeLocationString = writer.toString();

						SharedPreferences.Editor editor = preferences.edit();
						editor.putString(LOCAL_APP_LOCATIONS_CONFIG_KEY, onpeLocationString);
						editor.apply();
					}
				}
				// Reuses the same cache-or-resource pattern as the main config, under its own
				// preference key.
				sharedInstance.locationConfig = new JSONObject(onpeLocationString);

			}

		} catch (IOException | JSONException e) {
			e.printStackTrace();
		}
	}

	public void getConditionalRemoteConfig() {
		Date lastRemoteConfig = ApplicationPS.getInstance().remoteConfigAsOf;
		// With no refresh yet, the last time counts as 0, so the first call always refreshes.
		long lastRemoteTime = lastRemoteConfig != null ? lastRemoteConfig.getTime() : 0;
		Date currentTime = new Date();

		// The threshold is 1000*60*60*6 = 21,600,000 ms, or six hours; a config applied five hours
		// ago is not refreshed, and one applied seven hours ago is.
		if (currentTime.getTime() - lastRemoteTime > 1000 * 60 * 60 * 6) {
			Log.d("ApplicationPS", "remote config being refreshed.");
			ApplicationPS.getInstance().getRemoteConfig();
		} else {
			Log.d("ApplicationPS", "remote config not refreshed.");
		}
	}

	public void getConditionalLocationConfig() {
		Date lastRemoteLocationConfig = ApplicationPS.getInstance().remoteLocationConfigAsOf;
		long lastRemoteLocationConfigTime = lastRemoteLocationConfig != null ? lastRemoteLocationConfig.getTime() : 0;
		Date currentTime = new Date();

		// Here the threshold is 1000*60*60*72 = 259,200,000 ms, which is 72 hours and still fits
		// in an int.
		if (currentTime.getTime() - lastRemoteLocationConfigTime > 1000 * 60 * 60 * 72) {
			Log.d("ApplicationPS", "remote config being refreshed.");
			ApplicationPS.getInstance().getLocationConfig();
		} else {
			Log.d("ApplicationPS", "remote config not refreshed.");
		}
	}

	public void getRemoteConfig() {
			getRemoteConfig(Common.getVersionName());
	}

	public void getRemoteConfig(String version) {

		// Builds a request whose completion callback parses the response body and hands it to
		// configUpdated.
		final WebRequest webRequest = new WebRequest(this,
				getString(R.string.api_base_url)) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				JSONObject json;
				JSONObject jsonConfig;
				long timestamp;
				try {
					// The response must hold a config object and a numeric timestamp; if either is
					// missing, the error is only logged and no config changes.
					json = new JSONObject(result);
					jsonConfig = json.getJSONObject("config");
					timestamp = json.getLong("timestamp");
					configUpdated(jsonConfig, timestamp);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
		
		if (debugEnabled) {
			webRequest.execute("clients/" + Common.getClientID(this) + "/config/test.json?v=" + version, "false",
					"GET");
		} else {
			webRequest.execute("clients/" + Common.getClientID(this) + "/config/prod.json?v=" + version, "false",
					"GET");
		}
	}
	
	public void getLocationConfig() {
		getLocationConfig(Common.getVersionName());
	}
	
	public void getLocationConfig(String version) {

		final WebRequest webRequest = new WebRequest(this,
				getString(R.string.api_base_url)) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				JSONObject json;
				JSONObject jsonConfig = null;
				long timestamp;
				try {
					json = new JSONObject(result);
					jsonConfig = json.getJSONObject("config");
					timestamp = json.getLong("timestamp");
					
					// The timestamp is committed synchronously as soon as it parses, even if the
					// config turns out to be empty.
					SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor onpe = preferences.edit();
					onpe.putLong("location_config_created_at", timestamp);
					onpe.commit();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				// jsonConfig stays null when parsing failed, and the empty-object check skips a
				// response of "{}", so in both cases the current location config and its
				// monitoring remain as they were.
				if (jsonConfig != null &&
						!jsonConfig.toString().equals("{}")) {
					
					sharedInstance.locationConfig = jsonConfig;
					
					// Force locations to reinitialize
					SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
							Context.MODE_PRIVATE);
					SharedPreferences.Editor onpe = preferences.edit();
					onpe.putString(LOCAL_APP_LOCATIONS_CONFIG_KEY, jsonConfig.toString());
					onpe.commit();

					// Stamped only after a non-empty config has been applied, so
					// getConditionalLocationConfig keeps retrying after empty responses.
					ApplicationPS.getInstance().remoteLocationConfigAsOf = new Date();
					Log.d("json location config", sharedInstance.locationConfig.toString());
					// Restarts location monitoring so the zones from the new config take effect.
					LocationManager.getInstance().initLocationMonitoring(context);
				}
			}
		};
		
		if (debugEnabled) {
			webRequest.execute("clients/" + Common.getClientID(this) + "/config/locations/test.json?v=" + version, "false",
					"GET");
		} else {
			webRequest.execute("clients/" + Common.getClientID(this) + "/config/locations/prod.json?v=" + version, "false",
					"GET");
		}
	}

	public ArrayList<ExecutableAction> getHomeDetails(){
        try {
            // Throws when config is null or has no PacesetterEnableOrganizations key; the catch
            // then makes the method return the previously cached home list.
            boolean orgs = config.getBoolean("PacesetterEnableOrganizations");
            
            JSONArray home = null;

			// prefer experience configs over client configs
			if(ApplicationPS.getInstance().experienceConfig != null && ApplicationPS.getInstance().experienceConfig.has("PacesetterHomeDetails")) {
				// An experience override always wins and must be an object whose default entry is
				// an array.
				home = ApplicationPS.getInstance().experienceConfig.getJSONObject("PacesetterHomeDetails").getJSONArray("default");
			}
			else
            // get home from client config
            if(orgs){
                // With organizations enabled, the org sub-object must exist; an org without
                // PacesetterHomeDetails produces a null home list.
                JSONObject orgConfig = getInstance().config.getJSONObject(currentOrganizationCode);
                if(orgConfig.has("PacesetterHomeDetails")){
                    home = orgConfig.getJSONObject("PacesetterHomeDetails").getJSONArray("default");
                }
            }else if(getInstance().config != null){
                home =  getInstance().config.getJSONObject("PacesetterHomeDetails").getJSONArray("default");
            }

            if(home != null){
                ArrayList<ExecutableAction> details = new ArrayList<>();
                for(int i = 0; i < home.length(); i++){
                    Object action = home.get(i);
                    ExecutableAction ea = null;
                    // String entries become actions directly, nested arrays go through
                    // createFromArray with true, and entries of any other type are skipped.
                    if(action.getClass().equals(String.class)){
                        ea = new ExecutableAction((String) action);
                    }else if(action.getClass().equals(JSONArray.class)){
                        ea = ExecutableAction.createFromArray((JSONArray) action, true);
                    }
                    if(ea != null){
                        details.add(ea);
                    }
                }
                // The cache is replaced only after the whole list parses without error.
                mHomeDetails = details;
            }else{
                mHomeDetails = null;
            }
        }catch (Exception e){
            Log.d(TAG, "Unable to parse home details");
        }
		return mHomeDetails;
	}

	public ArrayList<ExecutableAction> getTabBarDetails(){
		ArrayList<ExecutableAction> details = new ArrayList<>();
		// getJSONArray applies the experience, organization and top-level order, and falls back to
		// the main-menu array when TabBarDetails is absent from a non-organization config.
		JSONArray home = getJSONArray("TabBarDetails");
		if(home != null && home.length() > 0){
			try {
				for (int i = 0; i < home.length(); i++) {
					Object action = home.get(i);
					ExecutableAction ea = null;
					// Plain string entries use the two-argument constructor with true, unlike the
					// home and menu parsers.
					if (action instanceof String) {
						ea = new ExecutableAction((String) action, true);
					} else if (action instanceof JSONArray) {
						ea = ExecutableAction.createFromArray((JSONArray) action, false);
					}
					if (ea != null) {
						details.add(ea);
					}
				}
			} catch (Exception e) {
				// When an entry throws, the entries parsed before it are still returned.
				e.printStackTrace();
			}
		}
		return details;
	}

	public ArrayList<ExecutableAction> getMainMenuDetails(){
        JSONArray menu = null;
        ArrayList<ExecutableAction> details = new ArrayList<>();
        try {
            // As in getHomeDetails, config must hold PacesetterEnableOrganizations, or the method
            // returns an empty list.
            boolean orgs = config.getBoolean("PacesetterEnableOrganizations");

			// prefer using experience configs over client configs
            if(ApplicationPS.getInstance().experienceConfig != null && ApplicationPS.getInstance().experienceConfig.has("PacesetterMainMenuDetails")) {
                menu = ApplicationPS.getInstance().experienceConfig.getJSONObject("PacesetterMainMenuDetails").getJSONArray("default");
            }
			else
            // get menu from client config
            if(orgs){
                // In organization mode the org must have PacesetterMainMenuDetails with a default
                // array, or an exception leaves the result empty.
                menu = getInstance().config.getJSONObject(currentOrganizationCode)
                        .getJSONObject("PacesetterMainMenuDetails").getJSONArray("default");
            }else if(getInstance().config != null){
                JSONObject jsonDetails =  getInstance().config.getJSONObject("PacesetterMainMenuDetails");
                // A client config menu may use default or, failing that, primary.
                if(jsonDetails.has("default")){
                    menu = jsonDetails.getJSONArray("default");
                }else if(jsonDetails.has("primary")){
                    menu =  jsonDetails.getJSONArray("primary");
                }
            }

            if(menu != null){
                ArrayList<ExecutableAction> menuDetails = new ArrayList<>();
                for(int i = 0; i < menu.length(); i++){
                    Object action = menu.get(i);
                    ExecutableAction ea = null;
                    if(action.getClass().equals(String.class)){
                        // Menu strings get a "||" prefix before parsing; argsForLauncher adds the
                        // same prefix to menu entries it finds.
                        ea = new ExecutableAction("||" + (String) action);
                    }else if(action.getClass().equals(JSONArray.class)){
                        ea = ExecutableAction.createFromArray((JSONArray) action, false);
                    }
                    if(ea != null){
                        menuDetails.add(ea);
                    }
                }
                // The result is never null: when nothing parses, it is the empty list created at
                // the start.
                if(menuDetails.size() > 0) {
                    details = menuDetails;
                }
            }
        }catch (Exception e){
            Log.d(TAG, "Unable to parse home details");
        }
		return details;
	}

	public JSONArray getJSONArray(String key){
		JSONArray home = null;
		try {
			// A missing PacesetterEnableOrganizations key or a null config throws at this point,
			// and the method returns null.
			boolean orgs = config.getBoolean("PacesetterEnableOrganizations");

			// check experience configs first
			if(ApplicationPS.getInstance().experienceConfig != null && ApplicationPS.getInstance().experienceConfig.has(key)) {
				// An experience value may be the array itself or an object whose default entry is
				// the array.
				home = ApplicationPS.getInstance().experienceConfig.get(key) instanceof JSONArray ?
						ApplicationPS.getInstance().experienceConfig.getJSONArray(key) :
						ApplicationPS.getInstance().experienceConfig.getJSONObject(key).getJSONArray("default");
			}
			else
			// get home from client config
			if(orgs){
				// In organization mode the key must be an array directly inside the org
				// sub-object.
				home = getInstance().config.getJSONObject(currentOrganizationCode).getJSONArray(key);
			}else if(getInstance().config != null){
				if(getInstance().config.has(key)){
					home =  getInstance().config.getJSONArray(key);
				}else {
					// When the top-level key is absent, the main-menu default or primary array is
					// returned in its place.
					JSONObject jsonDetails = getInstance().config.getJSONObject("PacesetterMainMenuDetails");
					if (jsonDetails.has("default")) {
						home = jsonDetails.getJSONArray("default");
					} else if (jsonDetails.has("primary")) {
						home = jsonDetails.getJSONArray("primary");
					}
				}
			}

		}catch (Exception e){
			Log.d(TAG, "Unable to parse home details");
		}
		return home;
	}

	/**
	 * Get custom font colors from pacesettercustomfontdetails object
	 */
	private String getMenuColorString(String property) {
		String colorString = null;
		// Reads PacesetterCustomFontDetails.menu.<property>; a missing menu object or property is
		// logged and gives null, which callers turn into their default.
		JSONObject customFonts = getInstance().getDictionary("PacesetterCustomFontDetails");

		if (customFonts != null) {
			try {
				JSONObject jsonProps = customFonts.getJSONObject("menu");
				if(jsonProps != null){
					colorString = jsonProps.getString(property);
				}
			} catch (Exception e) {
				Log.d(TAG, "CustomFonts Exception");
				e.printStackTrace();
			}
		}
		return colorString;
	}

	private String getLoginColorString(String property) {
		String colorString = null;
		// Same lookup as getMenuColorString, but under the login object.
		JSONObject customFonts = getInstance().getDictionary("PacesetterCustomFontDetails");

		if(customFonts != null) {
			try {
				JSONObject jsonProps = customFonts.getJSONObject("login");
				if(jsonProps != null){
					colorString = jsonProps.getString(property);
				}
			} catch (Exception e) {
				Log.d(TAG, "CustomFonts Exception");
				e.printStackTrace();
			}
		}
		return colorString;
	}

	public int getMenuSectionColor() {
		// White is the default unless menusectioncolor is configured.
		int color = Color.WHITE;
		String cs = getMenuColorString("menusectioncolor");
		if(cs != null) {
			color = Common.getColorFromString(cs, true);
		}
		return color;
	}

	public int getMenuSectionFontColor() {
		// Black is the default unless menusectionfontcolor is configured.
		int color = Color.BLACK;
		String cs = getMenuColorString("menusectionfontcolor");
		if(cs != null) {
			color = Common.getColorFromString(cs, true);
		}
		return color;
	}

	public int getLoginColor() {
		// The login colours default to black, and logincolor and cancelcolor override them.
		int color = Color.BLACK;
		String cs = getLoginColorString("logincolor");
		if(cs != null) {
			color = Common.getColorFromString(cs, true);
		}
		return color;
	}

	public int getLoginCancelColor() {
		int color = Color.BLACK;
		String cs = getLoginColorString("cancelcolor");
		if(cs != null) {
			color = Common.getColorFromString(cs, true);
		}
		return color;
	}

	public float getLoginTextSize() {
		// Sizes default to 20; the configured loginsize or bodysize value is parsed from its
		// string form.
		float fontSize = 20;
		String cs = getLoginColorString("loginsize");
		if(cs != null) {
			fontSize = Float.parseFloat(cs);
		}
		return fontSize;
	}

	public float getLoginBodyTextSize() {
		float fontSize = 20;
		String cs = getLoginColorString("bodysize");
		if(cs != null) {
			fontSize = Float.parseFloat(cs);
		}
		return fontSize;
	}

	public String getStringJ(String name, int res){
		String result;
		try {
			// check the experience config first
			if(ApplicationPS.getInstance().experienceConfig != null && ApplicationPS.getInstance().experienceConfig.has(name)) {
				result = ApplicationPS.getInstance().experienceConfig.getString(name);
				return result;
			}
			else
			// check the organization config
			if(ApplicationPS.getInstance().getBool("PacesetterEnableOrganizations")) {
				String orgCode = ApplicationPS.getInstance().currentOrganizationCode;

				if(config != null && config.optJSONObject(orgCode) != null){
					JSONObject temp = config.getJSONObject(orgCode);
					if(temp != null && temp.has(name)){
						result = config.getJSONObject(orgCode).getString(name);
						return result;
					}
				}
			}
			// The default_org_code string resource is checked even when organizations are off, so
			// values in that org's sub-object beat top-level keys.
			String orgCode = getString(R.string.default_org_code);
			// check club specific properties
			if(Common.isStringValid(orgCode)) {
				if(config != null && config.optJSONObject(orgCode) != null){
					JSONObject temp = config.getJSONObject(orgCode);
					if(temp != null && temp.has(name)){
						result = config.getJSONObject(orgCode).getString(name);
						return result;
					}
				}
			}

			if(config != null && config.has(name)){
				result = config.getString(name);
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached when no layer has the key or a lookup threw, for example when the value is not a
		// string.
		return getInstance().getResources().getString(res);
	}
	
    /**
     * Creates an array of "name|value" entries for the given group
     * from the PacesetterGroupConfig object
     */
    public String[] getSettingsArray(String group, int res){
        try {
            // For a group holding {"a":1} this returns ["a|1"]; the entries follow the order of
            // names().
            JSONObject details = config.getJSONObject("PacesetterGroupConfig")
                    .getJSONObject(group);
            List<String> sa = new ArrayList<>();
            JSONArray items = details.names();
            for (int i = 0; i < items.length(); i++) {
                String name = items.getString(i);
                sa.add(name + "|" + details.get(name));
            }
            return sa.toArray(new String[0]);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Used when PacesetterGroupConfig or the group is missing.
        return getResources().getStringArray(res);
    }

	public String[] getLocationArray(String name, int res) {

		try {

			// Reads only locationConfig; every element must be a string, or the method falls back
			// to the resource.
			if(locationConfig != null && locationConfig.has(name)){
				JSONArray array = locationConfig.getJSONArray(name);
				List<String> sa = new ArrayList<>();
				for(int j = 0; j < array.length(); j++){
					sa.add(array.getString(j));
				}
				return sa.toArray(new String[0]);
			}

		} catch (Exception e){
			e.printStackTrace();
		}


		// fall back on the res array if one was provided
		if(res != 0) {
			// A resource whose entry name contains "sections" holds an integer, and the result is
			// an array of that many null slots, for example 3 gives {null, null, null}.
			if (getResources().getResourceEntryName(res).contains("sections")) {
				return new String[getResources().getInteger(res)];
			} else {
				return getResources().getStringArray(res);
			}
		} else {
			// A res of 0 means no fallback resource, and an empty array is returned.
			List<String> sa = new ArrayList<>();
			return sa.toArray(new String[0]);
		}

	}

	public String[] getStringArray(String name, int res){
		try {
			// The name can hold a path split on "|"; "Key|sub" reads the sub array inside the Key
			// object, and a plain "Key" reads an array stored directly under Key.
			String[] components = name.split("\\|");
			String key = components[0];

			// check the experience config first
			if(ApplicationPS.getInstance().experienceConfig != null && ApplicationPS.getInstance().experienceConfig.has(key)) {
				// The experience and organization layers use only the first two path parts.
				JSONArray array = components.length > 1 ?
						ApplicationPS.getInstance().experienceConfig.getJSONObject(key).getJSONArray(components[1]) :
						ApplicationPS.getInstance().experienceConfig.getJSONArray(key);
				List<String> sa = new ArrayList<>();
				for(int j = 0; j < array.length(); j++){
					sa.add(array.getString(j));
				}
				return sa.toArray(new String[0]);
			}
			else
			// check the organization config
			if(ApplicationPS.getInstance().getBool("PacesetterEnableOrganizations")) {
				String orgCode = ApplicationPS.getInstance().currentOrganizationCode;

				if(config != null && config.optJSONObject(orgCode) != null){
					JSONObject temp = config.getJSONObject(orgCode);
					if(temp != null && temp.has(key)){
						JSONArray array = components.length > 1 ?
								config.getJSONObject(orgCode).getJSONObject(key).getJSONArray(components[1]) :
								config.getJSONObject(orgCode).getJSONArray(key);
						List<String> sa = new ArrayList<>();
						for(int j = 0; j < array.length(); j++){
							sa.add(array.getString(j));
						}
						return sa.toArray(new String[0]);
					}
				}
			}

			//check for generic config
			String[] sections = "androidx.multidex".split(".");
			if(sections.length > 0){
				String namespace = sections[sections.length - 1];
				if(config != null && config.optJSONObject(namespace) != null){
					JSONObject temp = config.getJSONObject(namespace);
					if(temp != null && temp.has(key)){
						JSONArray array = components.length > 1 ?
								config.getJSONObject(namespace).getJSONObject(key).getJSONArray(components[1]) :
								config.getJSONObject(namespace).getJSONArray(key);
						List<String> sa = new ArrayList<>();
						for(int j = 0; j < array.length(); j++){
							sa.add(array.getString(j));
						}
						return sa.toArray(new String[0]);
					}
				}
			}

			//check the default config
			String[] groups = name.split("\\|");
			// In the top-level config, two parts read config.Key.sub and three parts such as
			// "Key|sub|2" read the array at index 2 of config.Key.sub.
			if(groups.length == 2){
				// getJSONObject and getJSONArray throw instead of returning null, so a missing
				// step ends in the catch and the resource fallback, not in the null checks.
				if(config != null && config.getJSONObject(groups[0]) != null
						&& config.getJSONObject(groups[0]).getJSONArray(groups[1]) != null){
					JSONArray array = config.getJSONObject(groups[0]).getJSONArray(groups[1]);
					List<String> sa = new ArrayList<>();
					for(int j = 0; j < array.length(); j++){
						sa.add(array.getString(j));
					}
					return sa.toArray(new String[0]);
				}
			}else if(groups.length > 2){
				if(config != null && config.getJSONObject(groups[0]) != null
						&& config.getJSONObject(groups[0]).getJSONArray(groups[1]) != null
						&& config.getJSONObject(groups[0]).getJSONArray(groups[1]).getJSONArray(Integer.parseInt(groups[2])) != null){
					JSONArray array = config.getJSONObject(groups[0])
							.getJSONArray(groups[1]).getJSONArray(Integer.parseInt(groups[2]));
					List<String> sa = new ArrayList<>();
					for(int j = 0; j < array.length(); j++){
						sa.add(array.getString(j));
					}
					return sa.toArray(new String[0]);
				}
			}else {
				// With a single part, the whole name is the top-level array key.
				if(config != null && config.getJSONArray(name) != null){
					JSONArray array = config.getJSONArray(name);
					List<String> sa = new ArrayList<>();
					for(int j = 0; j < array.length(); j++){
						sa.add(array.getString(j));
					}
					return sa.toArray(new String[0]);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// fall back on the res array if one was provided
		if(res != 0) {
			if (getResources().getResourceEntryName(res).contains("sections")) {
				return new String[getResources().getInteger(res)];
			} else {
				return getResources().getStringArray(res);
			}
		} else {
			List<String> sa = new ArrayList<>();
			return sa.toArray(new String[0]);
		}

	}

	public String[] getCoursesArray(){
		try {
			JSONObject contextConfig;

            boolean orgs = config.getBoolean("PacesetterEnableOrganizations");
            if(orgs){
                // The course keys are read from the org sub-object when organizations are enabled,
                // and from the top-level config otherwise.
                contextConfig = config.getJSONObject(currentOrganizationCode);
            }else {
				contextConfig = config;
            }

            // These getters throw when a key is absent, so a missing course key sends the method
            // to the R.array.courses fallback.
            if(contextConfig != null &&
                    contextConfig.getJSONArray("PacesetterCourseNames") != null &&
                    contextConfig.getJSONArray("PacesetterCourseIDs") != null &&
                    contextConfig.getJSONObject("PacesetterCourseConfig") != null){
                JSONArray cn = contextConfig.getJSONArray("PacesetterCourseNames");
                JSONArray ci = contextConfig.getJSONArray("PacesetterCourseIDs");
                JSONObject cc = contextConfig.getJSONObject("PacesetterCourseConfig");
                List<String> courseList = new ArrayList<>();
                for(int i = 0; i < cn.length(); i++){
                    String courseName = cn.getString(i);
                    // Names and IDs are matched by index, so the IDs array must be at least as
                    // long as the names array or the whole method falls back.
                    String id = ci.getString(i);
                    JSONObject color = cc.getJSONObject(id);
                    // Each entry has the form name|id|FBReminderHole|FBReminderPosition, with the
                    // last two taken from the course's object in PacesetterCourseConfig under its
                    // id.
                    String courseId = courseName + "|" + id
                            + "|" + color.getString("FBReminderHole")
                            + "|" + color.getString("FBReminderPosition");
                    courseList.add(courseId);
                }

                return courseList.toArray(new String[0]);
            }

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return getResources().getStringArray(R.array.courses);

	}

	public JSONArray getLocationZonesJsonArray() {
		try {
			// Returns null when no location config is loaded or when it has no zones array.
			return locationConfig == null ? null : locationConfig.getJSONArray("PacesetterLocationZones");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String[] getLocationZones() {
		JSONObject contextConfig;
		
		try {
			
			// Without slow locations the zones come from the main config; with slow locations they
			// come from locationConfig.
			if (!getBool("PacesetterEnableSlowLocations")) {
			contextConfig = this.config;
            
            if (contextConfig != null &&
                contextConfig.getJSONArray("PacesetterLocationZones") != null){
	            	JSONArray cn = contextConfig.getJSONArray("PacesetterLocationZones");
	            	List<String> zoneList = new ArrayList<String>();
	            	for(int i = 0; i < cn.length(); i++){
	            		JSONObject temp = cn.getJSONObject(i);
	            		if(!temp.getString("type").equals("beacon")) {
							// Geographic zones are encoded as type|code|latitude|longitude|radius.
							String zone = temp.getString("type") + "|"
									+ temp.getString("code") + "|"
									+ temp.getString("latitude") + "|"
									+ temp.getString("longitude") + "|"
									+ temp.getString("radius");
							zoneList.add(zone);
						}else {
							Log.d("json", temp.getString("type"));
							String zone = "";
							// Beacon zones are encoded as type|code|uuid followed by major and
							// minor, or by just minor, or by just major, depending on which keys
							// are present.
							if (temp.has("minor") && temp.has("major")){
								zone = temp.getString("type") + "|"
										+ temp.getString("code") + "|"
										+ temp.getString("uuid") + "|"
										+ temp.getInt("major") + "|"
										+ temp.getInt("minor");
							} else if (temp.has("minor")){
								zone = temp.getString("type") + "|"
										+ temp.getString("code") + "|"
										+ temp.getString("uuid") + "|"
										+ temp.getInt("minor");
							} else {
								zone = temp.getString("type") + "|"
										+ temp.getString("code") + "|"
										+ temp.getString("uuid") + "|"
										+ temp.getInt("major");
							}
							zoneList.add(zone);
						}
	            	}

					String sa[] = zoneList.toArray(new String[0]);
					return sa;

                }
		} else {
			// Both branches encode zones the same way; only the source config differs.
			contextConfig = locationConfig;

			if (contextConfig != null &&
					contextConfig.getJSONArray("PacesetterLocationZones") != null) {
				JSONArray cn = contextConfig.getJSONArray("PacesetterLocationZones");
				List<String> zoneList = new ArrayList<String>();
				for (int i = 0; i < cn.length(); i++) {
					JSONObject temp = cn.getJSONObject(i);
					String zone = "";
					if (!temp.getString("type").equals("beacon")) {
						Log.d("json",temp.getString("type") + ": " + temp.getString("code"));
						zone = temp.getString("type") + "|"
								+ temp.getString("code") + "|"
								+ temp.getString("latitude") + "|"
								+ temp.getString("longitude") + "|"
								+ temp.getString("radius");
					} else {
						Log.d("json", temp.getString("type"));
						if (temp.has("minor") && temp.has("major")){
							zone = temp.getString("type") + "|"
									+ temp.getString("code") + "|"
									+ temp.getString("uuid") + "|"
									+ temp.getInt("major") + "|"
									+ temp.getInt("minor");
						} else if (temp.has("minor")){
							zone = temp.getString("type") + "|"
									+ temp.getString("code") + "|"
									+ temp.getString("uuid") + "|"
									+ temp.getInt("minor");
						} else {
							zone = temp.getString("type") + "|"
									+ temp.getString("code") + "|"
									+ temp.getString("uuid") + "|"
									+ temp.getInt("major");
						}

					}
					zoneList.add(zone);
				}

				String sa[] = zoneList.toArray(new String[0]);
				return sa;
			}
		}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The location_zones array resource, found by name, is used when the selected config has
		// no usable zones.
		String [] locationZones = getResources().getStringArray(getResources().getIdentifier("location_zones", "array", 
		      getPackageName()));

		return locationZones;
	}

	public JSONObject getDictionary(String name){

		JSONObject result;
		try {
			JSONObject detail = null;
			// check the experience config first
			if(ApplicationPS.getInstance().experienceConfig != null && ApplicationPS.getInstance().experienceConfig.has(name)) {
				detail = ApplicationPS.getInstance().experienceConfig.getJSONObject(name);
				return detail;
			}
			else
			// check the organization config
			if(ApplicationPS.getInstance().getBool("PacesetterEnableOrganizations")) {
				String orgCode = ApplicationPS.getInstance().currentOrganizationCode;

				if(config != null && config.optJSONObject(orgCode) != null){
					JSONObject temp = config.getJSONObject(orgCode);
					if(temp != null && temp.has(name)){
						detail = config.getJSONObject(orgCode).getJSONObject(name);
						return detail;
					}
				}
			}

			String[] sections = "androidx.multidex".split(".");

			if(sections.length > 0){
				String category = sections[sections.length - 1];

				if(config != null && config.optJSONObject(category) != null){
					JSONObject temp = config.getJSONObject(category);
					if(temp != null && temp.has(name)){
						result = config.getJSONObject(category).getJSONObject(name);
						return result;
					}
				}
			}

			// Top-level config is the last layer; there is no resource fallback, so a key found
			// nowhere returns null.
			if(config != null && config.has(name)){
				result = config.getJSONObject(name);
				return result;
			}
		} catch (JSONException e) {
			// A key that holds a non-object value gives null instead of an exception.
			return null;
		}
		return null;
	}

	public Boolean getBool(String name){

		Boolean result;
		try {
			// check the experience config first
			if(ApplicationPS.getInstance().experienceConfig != null && ApplicationPS.getInstance().experienceConfig.has(name)) {
				// An experience value shadows every other layer, including an experience value of
				// false over a top-level true.
				result = ApplicationPS.getInstance().experienceConfig.getBoolean(name);
				return result;
			}
			else
			// check the organization config
			if(ApplicationPS.getInstance().getOrgsBoolean()) {
				String orgCode = ApplicationPS.getInstance().currentOrganizationCode;

				if(config != null && config.optJSONObject(orgCode) != null){
					JSONObject temp = config.getJSONObject(orgCode);
					if(temp != null && temp.has(name)){
						result = config.getJSONObject(orgCode).getBoolean(name);
						return result;
					}
				}
			}

			String[] sections = "androidx.multidex".split(".");

			if(sections.length > 0){
				String category = sections[sections.length - 1];

				if(config != null && config.optJSONObject(category) != null){
					JSONObject temp = config.getJSONObject(category);
					if(temp != null && temp.has(name)){
						result = config.getJSONObject(category).getBoolean(name);
						return result;
					}
				}
			}

			// org.json also accepts the strings "true" and "false" as booleans, in any letter
			// case.
			if(config != null && config.has(name)){
				result = config.getBoolean(name);
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A value that cannot be read as a boolean counts as false.
			return false;
		}
		return false;
	}

	public Boolean getOrgsBoolean(){

		Boolean result;
		try {
			// Only the top-level config is read; a missing key or a non-boolean value gives false.
			if(config != null && config.has("PacesetterEnableOrganizations")){
				Log.d(TAG, "OrgsBoolean is: " + config.getBoolean("PacesetterEnableOrganizations"));
				result = config.getBoolean("PacesetterEnableOrganizations");
				return result;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return false;
	}

    public Typeface getCustomFont(FontType fontType) {
		Typeface typeface = null;
		try {

			JSONObject customFonts = getInstance().getDictionary("PacesetterCustomFontDetails");
			if(customFonts != null) {
				try {
					// Looks for a font file per weight under PacesetterCustomFontDetails.fonts.
					JSONObject jsonFonts = customFonts.getJSONObject("fonts");

					switch (fontType) {
						case THIN:
							typeface = getFontFromAsset(jsonFonts.getString("thin"));
							break;
						case ITALIC:
							typeface = getFontFromAsset(jsonFonts.getString("italic"));
							break;
						case REGULAR:
							typeface = getFontFromAsset(jsonFonts.getString("regular"));
							break;
						case MEDIUM:
							typeface = getFontFromAsset(jsonFonts.getString("medium"));
							break;
						case BOLD:
							typeface = getFontFromAsset(jsonFonts.getString("bold"));
							break;
						case HEAVY:
							typeface = getFontFromAsset(jsonFonts.getString("heavy"));
							break;
					}
				}catch (Exception e){
					// If the fonts object or the requested weight is missing, one font named by
					// the "font" key is used for every weight.
					typeface = getFontFromAsset(customFonts.getString("font"));
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Stays null when no custom fonts are configured or the fallback also fails, which leaves
		// the view's existing typeface in place.
		return typeface;
	}

	public Boolean configHas(String name){

		try {
			// check the experience config first
			if(ApplicationPS.getInstance().experienceConfig != null && ApplicationPS.getInstance().experienceConfig.has(name)) {
				return true;
			}
			else
			// check the organization config
			if(ApplicationPS.getInstance().getOrgsBoolean()) {
				String orgCode = ApplicationPS.getInstance().currentOrganizationCode;

				if(config != null && config.optJSONObject(orgCode) != null){
					JSONObject temp = config.getJSONObject(orgCode);
					if(temp != null && temp.has(name)){
						return true;
					}
				}
			}

			String[] sections = "androidx.multidex".split(".");

			if(sections.length > 0){
				String category = sections[sections.length - 1];

				if(config != null && config.optJSONObject(category) != null){
					JSONObject temp = config.getJSONObject(category);
					if(temp != null && temp.has(name)){
						return true;
					}
				}
			}

			if(config != null && config.has(name)){
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public void initBeacons(ArrayList<Region> beacons) {
		// Beacon setup needs an activity in front, so a call made while backgrounded or between
		// activities changes nothing, not even the existing monitoring.
		if (mCurrentActivity == null) {
			return;
		}
		// Any previous bootstrap is disabled before new regions are registered, so old regions do
		// not keep being monitored alongside the new ones.
		stopBeaconMonitoring();
		
		if (this.beaconManager != null && this.beaconManager.isBound(this)) {
			this.beaconManager.unbind(this);
		}
		
		// A null or empty list only stops monitoring and does not start anything new.
		if (beacons != null && beacons.size() > 0) {
			this.beaconManager = BeaconManager.getInstanceForApplication(this);
			this.beaconManager.setEnableScheduledScanJobs(false);
			// In the background each scan lasts 5,000 ms and is followed by a 20,000 ms gap, so a
			// beacon can take up to about 25 seconds to be noticed.
			this.beaconManager.setBackgroundBetweenScanPeriod(20000);
			this.beaconManager.setBackgroundScanPeriod(5000);
			// The bootstrap reports region entry and exit back to this object through the notifier
			// callbacks below.
			regionBootstrap = new RegionBootstrap(this, beacons);
			// The power saver lowers scan frequency while the app is in the background.
			backgroundPowerSaver = new BackgroundPowerSaver(this);
		}
    }
	
	public void stopBeaconMonitoring(){
		// Safe to call repeatedly, because the field is cleared after the bootstrap is disabled.
		if (regionBootstrap != null) {
			regionBootstrap.disable();
			regionBootstrap = null;
		} 
	}

	@Override
	public void onBeaconServiceConnect() {
	
	}

	/**
	 * callback from the beacon service.
	 */
	@Override
	public void didDetermineStateForRegion(int i, Region region) {
	}

	/**
	 * callback from the beacon service.
	 */
	@Override
	public void didEnterRegion(Region region) {
		Log.d(TAG, "Entered Beacons region: " + region.getUniqueId());
		Intent intent = new Intent(this, GeofenceBroadcastReceiver.class);
		// The region travels as a parcelable extra under "beacon" to GeofenceBroadcastReceiver,
		// which handles the beacon entry.
		intent.putExtra("beacon", (Parcelable) region);
		sendBroadcast(intent);
	}

	/**
	 * callback from the beacon service.
	 */
	@Override
	public void didExitRegion(Region region) {
		Log.d(TAG, "Exit Beacons region: " + region.getUniqueId());
	}

    /**
     * Handle a location event when using location monitoring
     * @param code - predefined code for the location zone
     */
	public void didEnterRegion(String code) {

	    // Send a notification for debugging the service
        debugNotification("didEnterRegion", code);
        Log.i(TAG, "didEnterRegion: " + code);

		// Below API 26 the passive service is started on every zone entry.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			// Start the passive location service
			Intent intent = new Intent(this, PassiveLocationService.class);
			this.startService(intent);
		}
		
		// Codes containing "passive", in any letter case, start passive tracking; from API 26 the
		// Oreo service is started in the foreground, and that service must call startForeground
		// shortly after starting.
		if (code.toLowerCase().contains("passive")) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				// Start the passive location service
				Intent intent = new Intent(this, PassiveLocationService.class);
				this.startService(intent);
			} else {
				startForegroundService(new Intent(this, OreoLocationService.class));
			}
		}
	}  


    /**
     * Handle a location event when using location monitoring
     * @param code - predefined code for the location zone
     */
	public void didExitRegion(String code) {

        // Exits are only logged and shown as a debug notification; no request is sent.
        Log.i(TAG, "didExitRegion: " + code);
        // Send a notification for debugging the service
		debugNotification("didExitRegion", code);

	}

    /**
     * Explicitly send a location event by its code
	 * @param code - predefined code for the location zone
     */
	public void exitLocation(String code) {

		Log.i(TAG, "exitLocation (will send location): " + code);

		// Like sendLocation, it sends nothing when the member id is null or empty.
		String memberId = Common.getMemberID(this);

		// Like sendLocation, nothing is sent for a null or empty member id.
		if (memberId == null || memberId.equals("")) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put("code", code);

			WebRequest webRequest = new WebRequest(this, getString(R.string.api_base_url)) {
				@Override
				public void onPostExecute(String result) {
					Log.i("Result:", result);
				}
			};

			// A PUT to golfers/<memberId>/location with body {"code": code}, where sendLocation
			// uses POST to the same path; any error is discarded silently.
			webRequest.execute(String.format("golfers/%s/location", memberId), "true", "put",
					json.toString());

		} catch (Exception ex) {

		}

	}

    /**
     * Send location data to the server using code from the predefined list
     * @param code - predefined code for the location zone
     */
    public void sendLocation(String code) {
        // Sends only the zone code, with no coordinates or accuracy.
        sendLocation(code, null, null, null);
    }

    /**
     * Send location data to the server using code from the predefined list
     * @param code - predefined code for the location zone
     * @param latitude - latitude of the geofence
     * @param longitude - longitude of the geofence
     * @param accuracy - accuracy defined for the geofence as a radius
     */
    public void sendLocation(String code, Double latitude, Double longitude, Double accuracy) {
        Log.i(TAG, "sendLocation called: " + code + " (" + latitude + " " + longitude + ")");

        String memberId = Common.getMemberID(this);

        if (memberId == null || memberId.equals("")) {
            return;
        }

        try {

            JSONObject json = new JSONObject();
            json.put("code", code); //Pacesetter code for the geofence

            // Latitude and longitude are added together whenever latitude is present; accuracy is
            // added on its own, so a call with code "X", 1.0, 2.0 and null sends
            // {"code":"X","latitude":1.0,"longitude":2.0}.
            if (latitude != null) {
                json.put("latitude", latitude);
                json.put("longitude", longitude);
            }

            if (accuracy != null) {
                json.put("accuracy", accuracy);
            }

            WebRequest webRequest = new WebRequest(this, getString(R.string.api_base_url)) {
                @Override
                public void onPostExecute(String result) {
                    Log.i("Result:", result);
                }
            };

            // Any exception while building or sending the request is logged instead of propagated.
            webRequest.execute(String.format("golfers/%s/location", memberId), "true", "post",
                    json.toString());
        } catch (Exception ex) {
			Log.e("ProximityIntentReceiver", "Fence error", ex);
        }

    }

    private void updateFontSizeMultiplier() {
        // calculate font size multiplier
        JSONObject customFonts = getInstance().getDictionary("PacesetterCustomFontDetails");
        // A missing entry, a non-numeric value, or a multiplier of zero or less all leave updated
        // false, so the scale goes back to 1.0.
        boolean updated = false;
        if (customFonts != null) {
            try {
                // Reads PacesetterCustomFontDetails.fontSizeMultiplier.android through the layered
                // getDictionary lookup, so the current organization code must already be set.
                double multiplier = customFonts.getJSONObject("fontSizeMultiplier").getDouble("android");
                if (multiplier > 0) {
                    updated = true;
                    fontSizeMultiplier = (float) multiplier;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!updated) {
            fontSizeMultiplier = 1.0f;
        }

    }

    private Typeface getFontFromAsset(String fontName) {
        // Loads the file from the assets fonts folder; fontName is the file name configured in
        // PacesetterCustomFontDetails.
        return Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
    }

    public void initiateInitialSetup() {

		SharedPreferences preferences = getSharedPreferences(
				ApplicationPS.PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Read before any config work, because the test or prod choice and debug notifications
        // depend on it.
        debugEnabled = preferences.getBoolean("debug_mode_on", false);

		SecurePreferences securePreferences
				= new SecurePreferences(this,
				SECURE_PREFERENCES_NAME,
				SECURE_PREFERENCES_KEY,
				true);

		// Golfer groups and the organization code come from the encrypted store, and the
		// organization code must be set before getLocalConfig runs its organization-aware lookups.
		currentGolferGroups = securePreferences.getString("group_list");
		currentOrganizationCode = securePreferences.getString("organization_code");

		// load local config
        getLocalConfig();

		// configure mobile keys if signed in
		if (isSignedIn()) {
			// Mobile keys are initialized only when both a member id and a client id are stored.
			MobileKeysManager.initializeMobileKeys();
		}

	}
	
	public boolean isSignedIn() {
		// Passes the negation of enableClientAssociations to getClientID, so whether
		// association_id is configured changes which client id is checked.
		return Common.isStringValid(Common.getMemberID(this)) && Common.isStringValid(Common.getClientID(this, !enableClientAssociations()));
	}

	public void signout() {
		// A fresh repository drops the cached app context and config results, and clearing
		// experienceConfig sends lookups back to the client config; the loaded config itself stays
		// in memory.
		this.repository = new ApplicationRepository();
		isRemoteConfig = false;
		experienceConfig = null;
		stopBeaconMonitoring();
	}

    /**
     * Log event to the server
     */
    public void logEvent(String event_name, String params) {
        WebRequest webRequest = new WebRequest(this, getString(R.string.api_base_url)) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.d("Event", "Logged");
            }
        };
        // The body carries the event name, its params string, and the current client and member
        // ids.
        JSONObject jsonEvent = new JSONObject();
        try {
            jsonEvent.put("event_name", event_name);
            jsonEvent.put("params", params);
            jsonEvent.put("client_id", Common.getClientID(this));
            jsonEvent.put("golfer_id", Common.getMemberID(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the body fails, the fields added so far are still posted.
        webRequest.execute("golfers/analytics/secure", "true",
                "POST", jsonEvent.toString());
    }

    public float fontSizeWithMultiplier(float fontSize) {
        // Sizes below 10 are raised to 10, so 12 with a multiplier of 0.75 gives 10, while 12 with
        // 1.5 gives 18.
        float size = fontSize * fontSizeMultiplier;

        // min size of 10
		if(size < 10) {
			return 10;
		} else {
			return size;
		}
    }

	public void setTextWithCustomFont(TextView tv, FontType fontType, float size) {
		// The typeface may be null when no custom font is configured; the size is scaled and
		// raised to at least 10.
		tv.setTypeface(ApplicationPS.getInstance().getCustomFont(fontType));
		tv.setTextSize(ApplicationPS.getInstance().fontSizeWithMultiplier(size));
	}

	public void setCurrentGolferGroups(String currentGolferGroups) {
		// Sets the groups without broadcasting, unlike the overload below.
		this.currentGolferGroups = currentGolferGroups;
	}

	public void setCurrentGolferGroups(Context context, String currentGolferGroups) {
		// The comparison ignores letter case, a null current value always counts as a change, and
		// the new value must not be null.
		if(!currentGolferGroups.equalsIgnoreCase(this.currentGolferGroups)){
			this.currentGolferGroups = currentGolferGroups;
			Intent intent = new Intent("ReloadMenu");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

		}
	}

	public String getCurrentGolferGroups() {
		return currentGolferGroups;
	}

	public void updateCurrentOrganization(String organizationCode, int organizationId) {
		// Requires a non-null current organization code; codes that differ only in letter case
		// count as the same, and nothing happens.
		if (!this.currentOrganizationCode.equalsIgnoreCase(organizationCode)) {
			this.currentOrganizationCode = organizationCode;
			this.currentOrganizationId = organizationId;

			// experienceConfig is cleared when the new organization is the signed-in user's own,
			// so that organization's lookups use the client config.
			if(getAppContext() != null && getAppContext().userInfo != null &&
					organizationCode.equalsIgnoreCase(getAppContext().userInfo.organizationCode)) {
				experienceConfig = null;
			}

			Intent intent = new Intent("ReloadMenu");
			// Menus reload after any real organization change.
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		}
	}

	public void initLocationMonitoring() {

		Log.i(TAG, "initLocationMonitoring called");

		LocationManager lm = LocationManager.getInstance();
        // Zones are registered first; the background mechanism started next then depends on the
        // API level.
        lm.initLocationMonitoring(this);

        // From API 26 a scheduled job handles location updates, and older versions start the
        // passive service directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Start the location updater service
            RegionJobService.schedule(this);

            Log.i(TAG, "RegionJobService started");
        }
		else {
	        // Start the passive location service
	        Intent intent = new Intent(this, PassiveLocationService.class);
	        this.startService(intent);

			Log.i(TAG, "passive started");
        }

	}

    /**
     * Send some debugging notifications if the debug mode is enabled
     */
    public void debugNotification(String title, String text) {

        //See if notifications are being sent
        if (this.debugEnabled) {

            NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

            // The channel helper creates channels only from API 26, so the N check here just
            // decides whether to call it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ensureNotificationChannel(notificationManager, "catch-all-channel");
            }

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, "catch-all-channel")
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(title)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .bigText(text))
                            .setAutoCancel(false)
                            .setContentText(text);

            if (notificationManager != null) {
                // Uses notification id 2, the same id as sendFBReminder, so each notification
                // replaces the last one shown with that id.
                notificationManager.notify(2, mBuilder.build());
            }

        }
    }

	public static void ensureNotificationChannel(NotificationManager mgr, String channelID) {
		ensureNotificationChannel(mgr, channelID, "Communication", false);
	}

	public static void ensureNotificationChannel(NotificationManager mgr, String channelID, String channelName, boolean disableSound) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			// An existing channel with this id is deleted before the channel is created again with
			// the given settings.
			if (mgr.getNotificationChannel(channelID) != null) {
				mgr.deleteNotificationChannel(channelID);
			}

			NotificationChannel mChannel;
			// Silent channels use low importance with no sound; all others use default importance.
			if (disableSound) {
				int importance = NotificationManager.IMPORTANCE_LOW;
				mChannel = new NotificationChannel(channelID, channelName, importance);
				mChannel.setSound(null, null);
			} else {
				int importance = NotificationManager.IMPORTANCE_DEFAULT;
				mChannel = new NotificationChannel(channelID, channelName, importance);
			}

			mgr.createNotificationChannel(mChannel);
		}
	}

    public static void sendFBReminder(String eventDescription, Context context) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        PendingIntent contentIntent = null;
        // The tap target is the notifications screen when NotificationsEnabled resolves true, and
        // the home screen otherwise.
        boolean notificationsEnabled = getInstance().getBool("NotificationsEnabled");
        if(notificationsEnabled) {
            Intent intent = new Intent(context, NotificationsActivity.class);
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            //If notifications aren't enabled, open Home Activity instead
            Intent intent = new Intent(context, HomeActivity.class);
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }

        // Called even before API 26, where the helper does nothing.
        ensureNotificationChannel(notificationManager, "catch-all-channel");

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "catch-all-channel")
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(getInstance().getStringJ("PacesetterCourseName",
                                R.string.client_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(eventDescription))
                        .setAutoCancel(true)
                        .setContentText(eventDescription);

        //set an intent for the notification
        mBuilder.setContentIntent(contentIntent);

        //set sounds and lights to the notifications
        Notification not = mBuilder.build();
        // Sound, vibration and lights are set on the built notification; from API 26 the channel
        // settings govern these.
        not.defaults |= Notification.DEFAULT_SOUND;
        not.defaults |= Notification.DEFAULT_VIBRATE;
        not.ledARGB = 0xff57a147;
        not.ledOnMS = 300;
        not.ledOffMS = 1000;
        not.flags |= Notification.FLAG_SHOW_LIGHTS;

        notificationManager.notify(2, not);
    }

	public ArrayList<String> argsForLauncher(Context context, String caption) {
		ArrayList<String> args = null;

		JSONObject homeConfig = ApplicationPS.getInstance().getDictionary("PacesetterHomeDetails");
		// Home details are searched first, and their strings are parsed without a prefix.
		args = searchObjectForArgs(homeConfig, caption, false);

		if (args == null) {
			// try menu config
			JSONObject menuConfig = ApplicationPS.getInstance().getDictionary("PacesetterMainMenuDetails");
			// Menu matches get the "||" prefix, the same way getMainMenuDetails builds its menu
			// actions.
			args = searchObjectForArgs(menuConfig, caption, true);
		}
		
		return args;
	}
	
	public ArrayList<String> searchObjectForArgs(JSONObject obj, String text, Boolean actionDelimiter) {

		if (obj == null) {
			return null;
		}
		JSONArray items = obj.names();

		for (int i = 0; i < items.length(); i++) {
			try {

				String item = items.getString(i);
				// Each top-level value may be a string or a nested array; values of other types
				// are skipped.
				Object configActionObj = obj.get(item);
				String configActionString = null;
				if (configActionObj instanceof JSONArray) {
					configActionString = findConfigString((JSONArray) configActionObj, text);
				} else if (configActionObj instanceof String) {
					configActionString = (String) configActionObj;
				}

				// The first key whose value contains the text wins, and its action's arguments are
				// returned; an exception on one key only moves the search to the next.
				if (configActionString != null && configActionString.contains(text)) {
					ExecutableAction action = new ExecutableAction(actionDelimiter ? "||" + configActionString : configActionString);
					return action.getArgs();
				}

			} catch (Exception e) {
				//Don't break for this
			}
		}
		
		return null;
	} 
	
	public String findConfigString (JSONArray jArray, String searchText) {
	
		if (jArray == null) {
			return null;
		}
		
		// Searches depth-first and returns the first string containing the text, so nested arrays
		// are searched before later siblings.
		for (int i = 0; i < jArray.length(); i++) {
			
			try {
				Object obj = jArray.get(i);
				if (obj instanceof String) {
					String objString = (String) obj;
					if (objString.contains(searchText)) {
						return objString;
					}
				} else if (obj instanceof JSONArray) {
					String innerString = findConfigString((JSONArray)obj, searchText);
					if (innerString != null) {
						return  innerString;
					}
				}
			} catch (Exception e) {
				//Dont break for this
			}
		}
		
		return null;
	} 

	public static void forceUpdatePushToken() {
		// The FCM token arrives asynchronously; a failed fetch is logged and nothing is sent.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
			if (!task.isSuccessful()) {
				Log.w(TAG, "Fetching FCM registration token failed", task.getException());
				return;
			}
			String token = task.getResult();
			updatePushToken(token);
		});
	}

	public static void updatePushToken(String token) {
		String userId = Common.getMemberID(sharedInstance);

		// Skips the update when no member id is stored, since the request path needs it.
		if (!Common.isStringValid(userId)) {
			return;
		}

		DevicePushTokenUpdateRequest tokenUpdate = new DevicePushTokenUpdateRequest();
		tokenUpdate.token = token;

		MemberService tokenService = Common.getRetrofit()
				  .create(MemberService.class);

		// The call is queued asynchronously through Retrofit, and both outcomes are only logged.
		tokenService.updateDeviceToken(userId, tokenUpdate).enqueue(new Callback<ApiResponse>() {
			@Override
			public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
				Log.d(TAG, "Device push token successfully updated");
			}

			@Override
			public void onFailure(Call<ApiResponse> call, Throwable t) {
				Log.d(TAG, "Device push token failed to update: " + t.getMessage());
			}
		});
	}

	public Boolean enableBranch() {
		String apiKey = getString(R.string.branch_api_key);
		// Branch is considered enabled when the branch_api_key resource is non-empty.
		return apiKey != null && apiKey.length() > 0;
	}

	public Boolean enableHid() {
		SecurePreferences securePreferences
				= new SecurePreferences(this,
				SECURE_PREFERENCES_NAME,
				SECURE_PREFERENCES_KEY,
				true);

		// Requires both the PacesetterClientHID flag and a stored hid_invitation_code.
		return ApplicationPS.getInstance().getBool("PacesetterClientHID") && Common.isStringValid(securePreferences.getString("hid_invitation_code"));
	}

	public Boolean enableClientHID() {
		return ApplicationPS.getInstance().getBool("PacesetterClientHID");
	}

	public Boolean enableSalto() {
		return ApplicationPS.getInstance().getBool("PacesetterClientSalto");
	}

	public boolean enableRentals() {
		// Rentals count as enabled whenever any layer has a PacesetterRentals object.
		return ApplicationPS.getInstance().getDictionary("PacesetterRentals") != null;
	}

	public PMSSettings getPMSSettings() {
		JSONObject pmsConfig = ApplicationPS.getInstance().getDictionary("PacesetterRentals");

		if (pmsConfig != null) {
			Gson gson = new Gson();
			// Gson maps the PacesetterRentals object onto PMSSettings; the result is null when
			// that object is absent.
			PMSSettings settings = gson.fromJson(pmsConfig.toString(), PMSSettings.class);

			return settings;
		}

		return null;
	}

	public boolean enableClientAssociations() {
		// Client associations count as enabled when the association_id string resource is
		// non-empty.
		return Common.isStringValid(ApplicationPS.getInstance().getString(R.string.association_id));
	}

}
