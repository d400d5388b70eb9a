/*
 * Gathers the app's shared static helpers around one stored session. Member id, client id, group
 * list and signing salt are read from a secure preferences store, opened with the same file name
 * and password on every call. They drive the settings bundle, the course rows, menu visibility
 * rules and the HMAC-SHA1 request signatures. Those signatures come from newline-joined method,
 * scheme, host, path and body. The OkHttp and Retrofit factories chain an interceptor that answers
 * 403 with a sign-out dialog, and launchSignOut clears the stores that the other helpers read. The
 * rest are UI helpers for colours, dialogs, masked images, camera and contact intents, and
 * fragment back navigation.
 */
package com.tordeno.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.DialogView;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.WelcomeActivity;
import com.tordeno.android.golfer.entities.SSOConfiguration;
import com.tordeno.android.golfer.resource.models.AppInfo;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.stfalcon.chatkit.utils.RoundedImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Common {

	/**
	 * goBack finishes the activity instead of popping when the top fragment carries this tag.
	 */
	public static final String ROOT_FRAGMENT_TAG = "root_fragment";
	// Lint checks suppressed by name: literal text set on views, and looked-up views taken as non-null.
	public static final String SUPPRESSED_STRING = "SetTextI18n";
	public static final String SUPPRESSED_CONSTANT = "ConstantConditions";
	static final String TAG = "Common";

	/**
	 * Builds a new secure store on each call and reads "golfer_id"; makeSecureConnection parses
	 * the result with Integer.valueOf, so there it must be a decimal number.
	 */
	public static String getMemberID(Context context) {
		SecurePreferences preferences;
		preferences = new SecurePreferences(context,"secure-preferences","<secure-preferences-password>",true);
		return preferences.getString("golfer_id");
	}

	/**
	 * The stored "client_id" wins only when client associations are enabled and the value is
	 * non-blank; in every other case the configured default is returned.
	 */
	public static String getClientID(Context context) {
		if (ApplicationPS.sharedInstance.enableClientAssociations()) {
			SecurePreferences preferences;
			preferences = new SecurePreferences(context, "secure-preferences", "<secure-preferences-password>", true);

			String clientID = preferences.getString("client_id");
			if (Common.isStringValid(clientID)) {
				return clientID;
			}
		}

		return getDefaultClientID();
	}

	/**
	 * With global false this skips the association switch and the default, so a null or blank
	 * stored value is returned as is.
	 */
	public static String getClientID(Context context, boolean global) {
		if (global) {
			return getClientID(context);
		} else {
			SecurePreferences preferences;
			preferences = new SecurePreferences(context,"secure-preferences","<secure-preferences-password>",true);
			return preferences.getString("client_id");
		}
	}

	/**
	 * Resolves the string resource named "client_id" by name at runtime (0 if it does not exist)
	 * and hands it to getStringJ along with the config key, which can supply the value instead.
	 */
	public static String getDefaultClientID() {
		int defaultClientIDKey = ApplicationPS.sharedInstance.getResources().getIdentifier( "client_id", "string",
				ApplicationPS.sharedInstance.getPackageName() );
		return ApplicationPS.getInstance().getStringJ("PacesetterClientID", defaultClientIDKey);
	}

	/**
	 * The stored list is pipe-separated and its first element is always dropped. For example
	 * "x|gold|silver" gives ["gold","silver"], and "|gold" splits to ["","gold"] and gives
	 * ["gold"]. An empty string splits to [""] and becomes an empty array, and a null value makes
	 * split throw, which the catch turns into an empty array.
	 */
	public static String[] getGroups (Context context){
		String groupString = "";
		SecurePreferences preferences;
		preferences = new SecurePreferences(context,"secure-preferences","<secure-preferences-password>",true);
		groupString = preferences.getString("group_list");

		Log.d("Common", "Groups String: " + groupString);

		String[] temp;
		try {
			temp = groupString.split("\\|");
		} catch (Exception e) {
			temp = new String[] {};
		}
		//remove first element
		if (temp.length > 0) {
			// The copy is needed because temp is replaced by the shorter array before the shift
			// loop reads from it.
			String[] original = temp.clone();
			temp = new String[temp.length - 1];
			for (int j = 1; j < original.length; j++){
				temp[j-1] = original[j];
			}
		}
		return temp;
	}

	/**
	 * Keeps only groups that appear in the priority list and returns them in priority order, not
	 * in the user's order. For example, priorities [gold, silver, bronze] with user groups
	 * [silver, gold] give [gold, silver]. Matching is exact, by contentEquals.
	 */
	public static String[] getFilteredGroups (Context context){
		List<String> inputGroups = Arrays.asList(getGroups(context));
		List<String> priorities = Arrays.asList(ApplicationPS.getInstance().getStringArray("PacesetterMenuPriority", R.array.group_priority));
		List<String> outputGroups = new ArrayList<String>();

		Log.d("Common", "Group Priority: " + priorities);

		for (int i = 0; i < priorities.size(); i++) {
			boolean found = false;
			for (int j = 0; j < inputGroups.size(); j++) {
				if (priorities.get(i).contentEquals(inputGroups.get(j))) {
					found = true;
				}
			}
			if(found){
				outputGroups.add(priorities.get(i));
			}
		}
		return outputGroups.toArray(new String[outputGroups.size()]);
	}

	/**
	 * Picks the highest-priority group, or "default" when the user has none. It then layers three
	 * sources into one Bundle: fixed flags from the app config, then the "default_settings" array,
	 * then the "<group>_settings" array. Later puts replace earlier ones for the same key, even
	 * when the value type changes.
	 */
	public static Bundle getSettings(Context context){
		Resources res = context.getResources();
		String[] groups = getFilteredGroups (context);
		String[] defaultSettings = new String[]{};
		String[] groupSettings = new String[]{};
		Bundle settings = new Bundle();

		String group;
		if(groups.length > 0) {
			group = groups[0];
		} else {
			group = "default";
		}

		Log.d("Common", "Group: " + group);

		try {
			// getIdentifier returns 0 when an array name does not exist. If either lookup throws,
			// both arrays are reset to empty, so the defaults are dropped as well.
			defaultSettings = ApplicationPS.getInstance().getSettingsArray
					("default", res.getIdentifier("default_settings", "array", context.getPackageName()));
			groupSettings = ApplicationPS.getInstance().getSettingsArray
					(group, res.getIdentifier(group + "_settings","array",context.getPackageName()));
		} catch (Exception e) {
			Log.w("Common", "Group settings not found.");
			defaultSettings = new String[]{};
			groupSettings = new String[]{};
		}

		//first get the parent settings, ensures all keys are in the bundle
		boolean fbenabled = ApplicationPS.getInstance().getBool("FBEnabled");
		// These keys are written first so every bundle holds them, and a settings entry with the
		// same key overrides them below.
		settings.putBoolean("fb_enabled", fbenabled);

		boolean ccenabled = ApplicationPS.getInstance().getBool("CCEnabled");
		settings.putBoolean("cc_enabled", ccenabled);

		boolean notificationsenabled = ApplicationPS.getInstance().getBool("NotificationsEnabled");
		settings.putBoolean("notifications_enabled", notificationsenabled);

		boolean zonesenabled = ApplicationPS.getInstance().getBool("ZonesEnabled");
		settings.putBoolean("zones_enabled", zonesenabled);

		settings.putString("payment_types", "");

		settings.putBoolean("IsPOPEnabled", ApplicationPS.getInstance().getBool("IsPOPEnabled"));

		settings.putBoolean("has_golfing", ApplicationPS.getInstance().getBool("PacesetterShowStartRound"));

		// Each entry is "key|value". A bare "key" stores a single space, not an empty string. A
		// value of true or false in any letter case is stored as a boolean, so "key|FALSE" gives
		// false, and anything else is stored as a string. Parts after the second are ignored, so
		// "a|b|c" stores "b".
		for (int i = 0; i < defaultSettings.length; i++) {
			String[] setting = defaultSettings[i].split("\\|");

			if(setting.length==1) {
				settings.putString(setting[0], " ");
				Log.d("Common", "Setting:" + setting[0] + " Value: ");
			} else {
				if(setting[1].toLowerCase().contentEquals("true") || setting[1].toLowerCase().contentEquals("false")) {
					settings.putBoolean(setting[0], Boolean.valueOf(setting[1]));
					Log.d("Common", "Setting:" + setting[0] + " Value:" + Boolean.valueOf(setting[1]));
				} else {
					settings.putString(setting[0], setting[1]);
					Log.d("Common", "Setting:" + setting[0] + " Value:" + setting[1]);
				}
			}
		}

		//now overwrite the defaults with the group settings
		for (int i = groups.length - 1; i >= 0; i--) {
			for (int j = 0; j < groupSettings.length; j++) {
				String[] setting = groupSettings[j].split("\\|");
				if (setting.length == 1) {
					settings.putString(setting[0], " ");
					Log.d("Common", "Setting:" + setting[0] + " Value: ");
				} else {
					if (setting[1].toLowerCase().contentEquals("true") || setting[1].toLowerCase().contentEquals("false")) {
						settings.putBoolean(setting[0], Boolean.valueOf(setting[1]));
						Log.d("Common", "Setting:" + setting[0] + " Value:" + Boolean.valueOf(setting[1]));
					} else {
						settings.putString(setting[0], setting[1]);
						Log.d("Common", "Setting:" + setting[0] + " Value:" + setting[1]);
					}
				}
			}
		}

		return settings;
	}

	/**
	 * Each course string is pipe-split into its own row, and rows can have different lengths. With
	 * no configured courses there is a single two-column row: the client name and the course id,
	 * from config or resources.
	 */
	public static String[][] getCourses(Context context){
		String[] courses = ApplicationPS.getInstance().getCoursesArray();
		String[][] temp;

		if(courses.length != 0){
			temp = new String[courses.length][];
			for(int i=0;i<courses.length;i++) {
				String[] array = courses[i].split("\\|");
				temp[i] = new String[array.length];
				for (int j = 0; j < array.length; j++) {
					temp[i][j] = array[j];
				}
			}
		} else {
			//No Courses - fall back to the client name and course id
			temp = (String[][]) Array.newInstance(String.class,1,2);
			temp[0][0] = ApplicationPS.getInstance().getStringJ("ClientName", R.string.client_name);
			temp[0][1] = ApplicationPS.getInstance().getStringJ("PacesetterCourseID",R.string.course_id);
		}
		return temp;
	}

	//start code dealing with view ids
	private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);
	/**
	 * The compare-and-set loop retries until this thread's increment wins, so concurrent callers
	 * each get a distinct id. It returns the value before the increment, within 1..0x00FFFFFF. Ids
	 * in this range stay clear of generated resource ids, whose top byte is non-zero. When the
	 * counter holds 0x00FFFFFF, that value is returned and the counter restarts at 1.
	 */
	public static int generateViewId() {
		for (;;) {
			final int result = sNextGeneratedId.get();
			// Keep generated ids at or below 0x00FFFFFF.
			int newValue = result + 1;
			if (newValue > 0x00FFFFFF) {
				newValue = 1; // Roll over to 1, not 0.
			}
			if (sNextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
	//end code dealing with view ids

	@Deprecated
	public static boolean getIsSameDay (Date first, Date second){
		// Compares calendar day, month and year in the default time zone, so two instants a minute
		// apart across local midnight differ.
		Calendar one = Calendar.getInstance();
		one.setTime(first);
		Calendar two = Calendar.getInstance();
		two.setTime(second);

		if(one.get(Calendar.DAY_OF_MONTH) == two.get(Calendar.DAY_OF_MONTH) &&
				one.get(Calendar.MONTH) == two.get(Calendar.MONTH) &&
				one.get(Calendar.YEAR) == two.get(Calendar.YEAR)) {
			return true;
		}
		return false;
	}

	@Deprecated
	public static int getDayTimestamp(boolean start, boolean now) {
		// Sets today, or tomorrow when now is false, to 00:00:00 or 23:59:59 local time. The
		// millisecond field keeps its current value, but dividing by 1000 drops it. The result is
		// epoch seconds narrowed to int.
		Calendar current = Calendar.getInstance();
		if(!now) { //getting tomorrow
			current.add(Calendar.DAY_OF_MONTH,1);
		}

		current.set(Calendar.HOUR_OF_DAY, start ? 0 : 23);
		current.set(Calendar.MINUTE, start ? 0 : 59);
		current.set(Calendar.SECOND, start ? 0 : 59);
		long message = current.getTimeInMillis();

		return (int) (message/1000);
	}

	@Deprecated
	public static Date getDayTimestamp(Date old, boolean start) {
		// Same boundary logic on a given date. Here the milliseconds of the input stay in the
		// returned Date.
		Calendar current = Calendar.getInstance();
		current.setTime(old);

		current.set(Calendar.HOUR_OF_DAY, start ? 0 : 23);
		current.set(Calendar.MINUTE, start ? 0 : 59);
		current.set(Calendar.SECOND, start ? 0 : 59);
		return current.getTime();
	}

	//Used to compute API signature
	public static String computeSignature(String baseString, String keyString) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException
	{
		SecretKeySpec secretKey = null;

		// The key is the UTF-8 bytes of keyString. HMAC-SHA1 yields 20 bytes, which Base64 encodes
		// as 28 characters. Base64.DEFAULT also appends a line break, which callers trim.
		byte[] keyBytes = keyString.getBytes("UTF-8");
		secretKey = new SecretKeySpec(keyBytes, "HmacSHA1");

		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(secretKey);

		byte[] text = baseString.getBytes("UTF-8");

		return Base64.encodeToString(mac.doFinal(text), Base64.DEFAULT);
	}

	public static HttpURLConnection makeConnection(String apiLocation, String getURL){
		HttpURLConnection conn = null;
		try {
			URL url = new URL(apiLocation + getURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Accept","application/json");
			return conn;
		}catch (Exception e){
			Log.e("makeConnection",e.toString());
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	public static HttpURLConnection makeSecureConnection(Context context, String apiLocation, String getURL, String method, String body, Boolean skipBody) {
		HttpURLConnection conn = null;
		try {
			// As in makeConnection, the two parts are concatenated. The signed path is the URL
			// path plus "?query" when a query exists.
			URL url = new URL(apiLocation + getURL);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Accept", "application/json");

			String path = url.getPath();
			if (url.getQuery() != null) {
				path += "?" + url.getQuery();
			}

			// The host comes from parsing apiLocation alone, while the scheme comes from the
			// combined URL.
			String host = new URI(apiLocation).getHost();
			String scheme = url.getProtocol();

			String [] parameters;
			// The signed text is method, scheme, host, path and body joined by "\n". For example
			// {"GET","https","h","/v1/x?a=1",""} becomes "GET\nhttps\nh\n/v1/x?a=1\n", with a
			// trailing newline for the empty body. A null body signs as empty too.
			if(skipBody) {
				parameters = new String[] {method, scheme, host, path, ""};
			} else {
				parameters = new String[] {method, scheme, host, path, body == null ? "" : body};
			}

			String apiBase = TextUtils.join("\n",parameters);

			SecurePreferences preferences;
			preferences = new SecurePreferences(context,"secure-preferences","<secure-preferences-password>",true);
			String salt = preferences.getString("salt");

			// A missing or non-numeric member id throws here; the catch logs it and the method
			// returns null.
			Integer golferID = Integer.valueOf(Common.getMemberID(context));

			Log.d("Signature", generateApiSignature(apiBase, salt));

			// The timestamp is epoch seconds and is sent as a header only; it is not part of the
			// signed text.
			conn.setRequestProperty("API_TIMESTAMP", ((Long) (System.currentTimeMillis() / 1000L)).toString());
			conn.setRequestProperty("API_KEY_ID", golferID.toString());
			conn.setRequestProperty("API_SIGNATURE", generateApiSignature(apiBase, salt));

			return conn;
		} catch (Exception e) {
			Log.e("makeSecureConnection",e.toString());
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * Same HMAC-SHA1 as computeSignature, but the Base64 line break is trimmed off. Any failure,
	 * such as a null secret, is logged and yields "".
	 */
	private static String generateApiSignature(String message,String secret) {
		try {
			byte[] keyBytes = secret.getBytes("UTF-8");
			SecretKeySpec key = new SecretKeySpec(keyBytes, "HmacSHA1");
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(key);
			byte[] messageBytes = message.getBytes("UTF-8");
			byte[] output = mac.doFinal(messageBytes);
			String result = new String(Base64.encodeToString(output, Base64.DEFAULT)).trim();
			return result;
		} catch (Exception e) {
			Log.d("Common", "generateApiSignature: uh oh!", e);
		}
		return "";
	}

	public static OkHttpClient getOkHttpClient(Boolean active, Context applicationContext) {
		// The two-argument form always leaves the request body out of the signature.
		return getOkHttpClient(active, applicationContext, false);
	}

	public static OkHttpClient getOkHttpClient(Boolean active, Context applicationContext, Boolean useBody) {
		OkHttpClient client = null;
		final OkHttpClient.Builder builder;
		Interceptor errorInterceptor = null;
		Interceptor defaultInterceptor = null;
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

		// Bodies are logged only when the app is built debuggable; otherwise logging is off.
		logging.setLevel((applicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
				? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

		builder = new OkHttpClient().newBuilder()
				.connectTimeout(120, TimeUnit.SECONDS)
				.readTimeout(120, TimeUnit.SECONDS)
				.writeTimeout(120, TimeUnit.SECONDS);


		// Application interceptors run in the order added on the way out and in reverse on the way
		// back. The error interceptor is added first, so it sees the response after every later
		// interceptor has handled it.
		errorInterceptor = getErrorInterceptor(applicationContext);
		builder.addInterceptor(errorInterceptor);

		defaultInterceptor = new DefaultInterceptor();
		builder.addInterceptor(defaultInterceptor);

		builder.addInterceptor(new SecureInterceptor(active, applicationContext, useBody));

		// Added last so the logged request already carries the headers the default and secure
		// interceptors add.
		builder.addInterceptor(logging); //Leave this at the end!!!

		client = builder.build();

		return client;
	}


	public static Interceptor getErrorInterceptor(Context applicationContext) {
		// Passes each request through unchanged and returns the response as is. A 403 additionally
		// triggers forceLogout. The chain runs off the main thread, so the dialog is posted to the
		// current activity's UI thread when one exists. The application-context fallback cannot
		// show a dialog, since showAlertDialog only shows on a FragmentActivity.
		return chain -> {
			Request original = chain.request();
			Response response = chain.proceed(original);

			switch(response.code()) {
				case 403:
					Context current = ApplicationPS.getInstance().getCurrentActivity();
					if (current instanceof Activity) {
						((Activity) current).runOnUiThread(() -> forceLogout(current));
					} else {
						forceLogout(applicationContext);
					}
					break;
			}

			return response;
		};
	}

	public static float convertDpToPx(float dp, Context context){
		//evaluates to dp * (dpi/160)
		return dp * (context.getResources().getDisplayMetrics().densityDpi/ (float) DisplayMetrics.DENSITY_DEFAULT);
	}
	public static int convertIntToDp(int dp, Context context) {
		// The density ratio is integer-divided before multiplying, so 420 dpi gives 2, not 2.625,
		// and 10 becomes 20; below 160 dpi the ratio is 0.
		return dp * (context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
	}

	public static int getDPFromInt(int pixels, Context context) {
		// Treats the argument as dp and returns pixels, truncated: 10 at density 2.625 gives 26.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, context.getResources().getDisplayMetrics());
	}

	public static Retrofit getRetrofit() {
		// Uses the application context with the authenticated client, and the body is left out of
		// signatures.
		return getRetrofit(ApplicationPS.sharedInstance.getApplicationContext(), true);
	}

	public static Retrofit getRetrofit(Context applicationContext) {
		return getRetrofit(applicationContext, true);
	}

	public static Retrofit getRetrofitNoAuth(Context applicationContext) {
		// Only "1" and JSON booleans map to primitive boolean fields; see BooleanTypeAdapter.
		Gson gson = new GsonBuilder()
				.registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
				.create();

		// This client has only the default interceptor: no signing, no 403 handling, no logging,
		// and OkHttp's default timeouts.
		OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

		builder.addInterceptor(new DefaultInterceptor());

		return new Retrofit.Builder()
				.baseUrl(applicationContext.getString(R.string.api_base_url))
				.addConverterFactory(GsonConverterFactory.create(gson))
				.client(builder.build())
				.build();
	}

	public static Retrofit getRetrofit(Context applicationContext, boolean active) {
		return getRetrofit(applicationContext, active, false);
	}

	public static Retrofit getRetrofit(Context applicationContext, boolean active, boolean useBody) {
		// Every call builds a new Gson, OkHttpClient and Retrofit, so nothing is shared between
		// the returned instances.
		Gson gson = new GsonBuilder()
				.registerTypeAdapter(boolean.class, new BooleanTypeAdapter())
				.create();

		return new Retrofit.Builder()
				.baseUrl(applicationContext.getString(R.string.api_base_url))
				.addConverterFactory(GsonConverterFactory.create(gson))
				.client(getOkHttpClient(active, applicationContext, useBody))
				.build();
	}

	public static boolean hasViewPermission(Context context, String groupString) {
		// Visible only when the group string is active by configuration and its view rule passes.
		return ConfigurationUtilKt.isActive(groupString) && hasViewPermission(groupString);
	}

	/**
	 * Reads an optional "[v:...]" rule of comma-separated alternatives and grants on the first one
	 * that is satisfied. A blank string, or one without a rule, is visible. A blank alternative
	 * such as "[v:]" denies at once. Group matching is a substring test on the user's group codes,
	 * so "OLD" matches "GOLD".
	 */
	public static boolean hasViewPermission(String groupString) {
		if (!isStringValid(groupString)) {
			return true;
		}

		String enabledGroups = ""; //Groups for this particular user
		// Uses the signed-in user's group codes when available, otherwise the application's
		// current golfer groups.
		AppContext appContext = ApplicationPS.getInstance().getAppContext();
		if (appContext == null || appContext.userInfo == null) {
			enabledGroups = ApplicationPS.getInstance().getCurrentGolferGroups();
		} else {
			enabledGroups = appContext.userInfo.getGroupCodes();
		}

		String regex = "\\[v:(.*?)\\]";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(groupString);
		if(m.find()) {
			String viewList = m.group(1);
			String[] viewListArr = viewList.split(",");

			if (viewListArr.length > 0) {
				for (String behav : viewListArr) {
					if (isStringValid(behav)) {
						boolean allMustExist = behav.contains("+");

						if(!allMustExist) {
							String trimmed = behav.trim();

							// A plain name passes if it occurs in the user's groups; when it does
							// not, the loop moves on to the next alternative.
							if (isStringValid(enabledGroups) && enabledGroups.contains(trimmed)) {
								return true;
							}
							boolean notComponent = trimmed.contains("!");
							// A lone "!g" alternative decides immediately: it is true only if the
							// user has some groups and none contain g, and no later alternative is
							// checked.
							if (notComponent) {
								String notGroup = trimmed.replace("!", "");
								return !enabledGroups.isEmpty() && !enabledGroups.contains(notGroup);
							}
						} else {
							//Tokenize string
							String[] tokens = behav.split("\\+");
							int max = tokens.length;
							int matchCount = 0;

							for (String token : tokens) {
								String trimmed = token.trim();
								boolean notComponent = trimmed.contains("!");
								if (notComponent) {
									String notGroup = trimmed.replace("!", "");
									if (!enabledGroups.isEmpty() && !enabledGroups.contains(notGroup)) {
										matchCount++;
									}
								} else if (!enabledGroups.isEmpty() && enabledGroups.contains(trimmed)) {
									matchCount++;
								}
							}

							if (max == matchCount) {
								return true;
							}
						}
					} else {
						return false;
					}
				}
			}

			// A rule was present but no alternative matched.
			return false;
		}

		return true;
	}

	/**
	 * Hides an item before its "[a:seconds]" time or after its "[d:seconds]" time; a missing tag
	 * leaves that bound open. Only the first tag of each kind counts. For example, "[a:100]" means
	 * visible from 100000 ms after the epoch.
	 */
	public static boolean isMenuItemActive(String namePlusFeatures) {
		if(!isStringValid(namePlusFeatures)) {
			return true;
		}

		Date now = new Date();

		String aRegex = "\\[a:(.*?)\\]";
		Pattern ap = Pattern.compile(aRegex);
		Matcher am = ap.matcher (namePlusFeatures);
		Date availableAfter = dateFromMatcher(am);

		if(availableAfter != null && availableAfter.compareTo(now) > 0) {
			return false;
		}

		String dRegex = "\\[d:(.*?)\\]";
		Pattern dp = Pattern.compile(dRegex);
		Matcher dm = dp.matcher (namePlusFeatures);
		Date availableUntil = dateFromMatcher(dm);

		if(availableUntil != null && availableUntil.compareTo(now) < 0) {
			return false;
		}

		return true;
	}

	public static String iconFromConfigString(String config)
	{
		// Returns the contents of the first "[i:...]" tag when non-blank, otherwise null.
		String iRegex = "\\[i:(.*?)]";
		Pattern p = Pattern.compile(iRegex);
		Matcher m = p.matcher(config);

		if(m.find()) {
			String icon = m.group(1);
			if(Common.isStringValid(icon)) {
				return icon;
			}
		}
		return null;
	}

	public static String stripAttributes(String name) {
		// Removes every r, v, a, d and i tag with a lazy match, so "Tee Times[v:GOLD][i:clock]"
		// becomes "Tee Times". Tags with other letters stay in the text.
		return name.replaceAll("\\[[rvadi]:(.*?)]", "");
	}

	/**
	 * An empty tag such as "[a:]" reaches parseLong with "" and throws NumberFormatException to
	 * the caller, as does any non-numeric value.
	 */
	private static Date dateFromMatcher(Matcher matcher) {
		if(matcher != null && matcher.find()) {
			String d = matcher.group(1);
			if (d != null) {
				// value is in seconds since the epoch
				return new Date(Long.parseLong(d) * 1000);
			}
		}
		return null;
	}

	public static String tryGetStringFromConfigPath(String configPath) {
		// "a.b.c" reads dictionary "a", then nested object "b", then string key "c". With a single
		// segment "a", the loop is skipped and "a" is both the dictionary and the key. A missing
		// nested object or key is printed and gives null.
		String[] path = configPath.split("\\.");
		JSONObject dict = ApplicationPS.getInstance().getDictionary(path[0]);

		for(int i = 1; i < path.length - 1; ++i) {
			try {
				dict = dict.getJSONObject(path[i]);
			} catch (JSONException e) {
				dict = null;
				e.printStackTrace();
				break;
			}
		}

		if(dict != null) {
			try {
				return dict.getString(path[path.length - 1]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static int getColorFromConfig(String configPath, int defaultValue) {
		// Accepts "r,g,b" or "r,g,b,a" with alpha from 0 to 1, scaled to 0..255 and truncated. For
		// example "255,0,0,0.5" gives alpha 127. Any other part count returns defaultValue. Parts
		// must be bare numbers, because Integer.valueOf rejects spaces.
		String rgba = tryGetStringFromConfigPath(configPath);

		if(rgba != null) {
			String[] values = rgba.split(",");

			if (values.length == 3) {
				return Color.rgb(Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]));
			} else if (values.length == 4) {
				return Color.argb(Float.valueOf(Float.valueOf(values[3]) * 255).intValue(), Integer.valueOf(values[0]), Integer.valueOf(values[1]), Integer.valueOf(values[2]));
			}
		}

		return defaultValue;
	}

	public static int getColorFromString(String color) {
		return getColorFromString(color, false);
	}

	/**
	 * Blank input gives #DDDDDD. Three parts give an opaque colour. Four parts give an alpha from
	 * the fourth value, so "0,0,0,0.5" gives alpha 127, unless forceArgb is set, in which case the
	 * fourth part is ignored and the colour is opaque. Other text goes to Color.parseColor.
	 */
	public static int getColorFromString(String color, boolean forceArgb) {
		int result;
		if (Common.isStringValid(color)) {
			try {
				if (color.contains(",")) {
					String[] parts = color.split(",");
					if (parts.length == 3 || (parts.length == 4 && forceArgb)) {
						result = Color.rgb(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
					} else if (parts.length == 4) {
						result = Color.argb((int) (255 * Float.parseFloat(parts[3])),
								Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
					} else {
						result = Color.parseColor(color);
					}
				} else {
					result = Color.parseColor(color);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The fallback parses the whole string again with parseColor, which throws
				// IllegalArgumentException for a comma list; that exception reaches the caller.
				result = Color.parseColor(color);
			}
		} else {
			result = Color.parseColor("#DDDDDD");
		}

		return result;
	}

	public static int getColorWithAlpha(int color, float alpha) {
		// Scales the colour's existing alpha rather than replacing it: opaque (255) with 0.4 gives
		// round(102.0) = 102.
		return Color.argb(Math.round(alpha * Color.alpha(color)), Color.red(color), Color.green(color), Color.blue(color));
	}

	//region Debug Mode
	public static void toggleDebugMode() {
		// The new mode is captured once, and nothing happens without a current activity. Turning
		// on waits for the dialog's OK. Turning off applies at once, and the dialog's dismiss
		// action runs the same runnable again with newMode still false, so the flag, config
		// reload, stored value and report are repeated.
		final boolean newMode = !ApplicationPS.sharedInstance.debugEnabled;
		final Context context = ApplicationPS.getInstance().getCurrentActivity();

		if (context == null) { return; }

		Runnable toggleMode =  new Runnable() {
			@Override
			public void run() {
				// The flag is set before both config reloads. The value is then stored as
				// "debug_mode_on" in "mypreferences", which launchSignOut clears.
				ApplicationPS.sharedInstance.debugEnabled = newMode;
				ApplicationPS.sharedInstance.getRemoteConfig();
                ApplicationPS.sharedInstance.getLocationConfig();

				final SharedPreferences.Editor myPrefsEditor = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE).edit();
				myPrefsEditor.putBoolean("debug_mode_on", newMode);
				myPrefsEditor.apply();

				AppInfo.sendReport(context, "debug_toggled");
			}
		};


		if (newMode) {
			showAlertDialog(context, "Debug", "Are you sure you would like to enter Debug Mode?",
					"OK", "Cancel", new Runnable() {
						@Override
						public void run() {
							toggleMode.run();
							Toast.makeText(context, "Debug mode is now ON.", Toast.LENGTH_LONG).show();
						}
					}, null, null);
		} else {
			toggleMode.run();
			showAlertDialog(context, "Debug", "Debug mode is now OFF.",
					"OK", toggleMode, null);
		}
	}
	//endregion

	public static void sendLogs(Context con){
		try {
			// "-d" makes logcat dump its buffer and exit, so the read loop ends. The full text
			// goes into the email body, and any exception is dropped silently.
			Process       process   = Runtime.getRuntime().exec("logcat -d -v time");
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));

			StringBuilder log = new StringBuilder();
			String newLine = System.getProperty("line.separator");
			String line;

			while ((line = bufferedReader.readLine()) != null) {
				log.append(line);
				log.append(newLine);
			}

			emailLogs(log.toString(), con);
		}
		catch (Exception e){}
	}

	private static void emailLogs(String log,Context con){
		// SENDTO with a bare "mailto:" data URI restricts the chooser to email apps; the
		// recipients are fixed.
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:"));
		String[] emails = {"logs-one@mail.example", "logs-two@mail.example"};
		intent.putExtra(Intent.EXTRA_EMAIL, emails);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Logs");
		intent.putExtra(Intent.EXTRA_TEXT, log);
		con.startActivity(Intent.createChooser(intent, "Choose an Email client :"));
	}

	public static void loadMaskedImage(final Context context, String imagePath, final ImageView into) {
		if (into == null) { return; }

		// Only paths containing "http" are fetched. Anything else, including null, shows the
		// profile placeholder. The mask is applied after every outcome, because maskImage crops
		// whatever drawable is set at that moment.
		if (imagePath != null && imagePath.contains("http")) {

			Picasso.get().load(imagePath).into(into, new Callback() {
				@Override
				public void onSuccess() {
					maskImage(context, into);
				}

				@Override
				public void onError(Exception e) {
					into.setImageResource(R.drawable.user_profile_icon);
					maskImage(context, into);
				}
			});
		} else {
			into.setImageResource(R.drawable.user_profile_icon);
			maskImage(context, into);
		}
	}

	public static void loadRoundedImage(final Context context, final String imagePath, final RoundedImageView into, final float cornerRadius) {
		if (into == null) { return; }

		// Same loading rule as loadMaskedImage, but it rounds the corners of the view instead of
		// masking the bitmap.
		if (imagePath != null && imagePath.contains("http")) {

			Picasso.get().load(imagePath).into(into, new Callback() {
				@Override
				public void onSuccess() {
					into.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
				}

				@Override
				public void onError(Exception e) {
					into.setImageResource(R.drawable.user_profile_icon);
					into.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
				}
			});
		} else {
			into.setImageResource(R.drawable.user_profile_icon);
			into.setCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
		}
	}

	/**
	 * Expects a BitmapDrawable, since the cast throws for any other kind. The mask resource is
	 * stretched to the image size. Drawing it with DST_IN keeps only the image pixels under the
	 * mask's opaque area, which produces the circular crop into a new bitmap.
	 */
	public static void maskImage(Context context, ImageView into) {
		Drawable d = into.getDrawable();
		if (d == null) { return; }
		Canvas mCanvas                = new Canvas();
		Bitmap image = ((BitmapDrawable) d).getBitmap();
		Bitmap mMaskScaledBitmap = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(context.getResources(), R.drawable.circle_mask_120),
				image.getWidth(), image.getHeight(), false);

		Bitmap mutableBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);

		mCanvas.setBitmap(mutableBitmap);

		Paint paint = new Paint();
		paint.setFilterBitmap(false);
		mCanvas.drawBitmap(image, 0, 0, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(mMaskScaledBitmap, 0, 0, paint);
		paint.setXfermode(null);

		into.setImageBitmap(mutableBitmap);
	}

	public static String convertDateFormat(String currentFormat, String newFormat, String dateString) {
		String result;
		// Both formats use Locale.US, so month and day names are English whatever the device
		// language. Text that does not parse gives "".
		SimpleDateFormat inputFormat = new SimpleDateFormat(currentFormat, Locale.US);
		SimpleDateFormat outputFormat = new SimpleDateFormat(newFormat, Locale.US);

		try {
			result = outputFormat.format(inputFormat.parse(dateString));
		} catch (ParseException e) {
			result = "";
			e.printStackTrace();
		}

		return result;
	}

	//Custom backgroundTintListColor
	public static ColorStateList getCustomBackgroundTintList() {
		// Both states map to the same menu colour, so checked and unchecked look alike; the
		// negative attribute means "not checked".
		int[][] state = new int[][]{
				new int[]{-android.R.attr.state_checked},
				new int[]{android.R.attr.state_checked}
		};

		int[] color = new int[]{ApplicationPS.sharedInstance.getMenuSectionColor(), ApplicationPS.sharedInstance.getMenuSectionColor()};

		return new ColorStateList(state, color);

	}

	//Custom backgroundTintListColor
	public static ColorStateList getBackgroundTintList(int color) {
		// Same two-state list as above, with a caller-supplied colour.
		int[][] state = new int[][]{
				new int[]{-android.R.attr.state_checked},
				new int[]{android.R.attr.state_checked}
		};

		int[] colors = new int[]{color, color};
		return new ColorStateList(state, colors);
	}

	/**
	 * Requires at least one of the GPS or network providers to be on and the fine location
	 * permission to be granted. A provider check that throws counts as off.
	 */
	public static boolean isLocationEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		boolean gps_enabled = false;
		boolean network_enabled = false;

		try {
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {}

		try {
			network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {}

		return (gps_enabled || network_enabled) && (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * Callback for processViewRequirements.
	 */
	public interface RequirementsMetListener {
		void onRequirementsMet();
		void onRequirementsNotMet();
	}

	/**
	 * The requirement flags come from the item's launch requirements. When requirements are unmet,
	 * the listener is not called and a client prompt is launched instead. If both are unmet, only
	 * the push prompt is shown.
	 */
	public static void processViewRequirements(final Context context, EnumSet<MenuItem.LaunchRequirements> requirements, final RequirementsMetListener listener) {
		NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
		boolean notificationsEnabled = notificationManagerCompat.areNotificationsEnabled();

		boolean notificationsRequired = requirements.contains(MenuItem.LaunchRequirements.PushNotifications);
		boolean locationRequired = requirements.contains(MenuItem.LaunchRequirements.LocationServices);

		boolean notificationsMet = !notificationsRequired || notificationsEnabled;
		boolean locationMet = !locationRequired || isLocationEnabled(context);

		if (notificationsMet && locationMet) {
			listener.onRequirementsMet();
		} else {
			if (!notificationsMet) {
				LauncherFactory.CreateLauncher(context, null, false, null, null, "clientprompt", new String[]{"push_required"}).run();
			} else {
				LauncherFactory.CreateLauncher(context, null, false, null, null, "clientprompt", new String[]{"location_required"}).run();
			}
		}
	}

	@Deprecated
	public static boolean isStringValid(String input) {
		// False for null, empty or whitespace-only strings, since trim removes every character at
		// or below a space.
		return (input != null && input.trim().length() > 0);
	}

	/**
	 * Strips everything from the first dot, so "flag.png" and "flag.x.png" both become "flag",
	 * then looks up a drawable by that name. It returns 0 for blank input or an unknown name.
	 */
	public static int getImageResource(Context context, String file) {
		int result = 0;
		if (isStringValid(file)) {
			if(file.contains(".")) {
				String[] parts = file.split("\\.");
				// A name made only of dots splits to an empty array; the name is then kept and
				// looked up as is.
				if(parts.length > 0) {
					file = parts[0];
				} else {
					Log.d("Common", "Image name " + file + " is not valid.");
				}
			}
			result = context.getResources().getIdentifier(file, "drawable", context.getPackageName());
		}

		return result;
	}

	@Deprecated
	public static void showAlertDialog(Context context, String title, String message,
									   String positive, String negative,
									   Runnable positiveRunnable, Runnable negativeRunnable,
									   Runnable dismissRunnable, String url, boolean fullScreen,
									   int launchEnv, Runnable showRunnable) {
		// Each listener is wired only for a non-null runnable. Nothing is shown unless the context
		// is a FragmentActivity; other contexts return silently.
		DialogView dialog = DialogView.newInstance(title, message, positive, negative, url, fullScreen, launchEnv);
		if (positiveRunnable != null) {
			dialog.setOnPositiveButtonClickListener(() -> positiveRunnable.run());
		}

		if (negativeRunnable != null) {
			dialog.setOnNegativeButtonClickListener(() -> negativeRunnable.run());
		}

		if (dismissRunnable != null) {
			dialog.setOnDismissListener(() -> dismissRunnable.run());
		}

		if (context instanceof FragmentActivity) {
			dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog_view");
		}
	}

	public static void showAlertDialog(Context context, String title, String message, String positive, String negative,
							  Runnable positiveRunnable, Runnable negativeRunnable,  Runnable dismissRunnable) {
		// Two-button form with no URL, not full screen, launch environment 0.
		showAlertDialog(context, title, message, positive, negative, positiveRunnable, negativeRunnable, dismissRunnable, null, false, 0, null);
	}

	public static void showAlertDialog(Context context, String title, String message,
									   String positive, Runnable positiveAction, Runnable dismissRunnable) {
		// One-button form, since the negative label and action are null.
		showAlertDialog(context, title, message, positive, null, positiveAction, null, dismissRunnable, null, false, 0, null);
	}

	public static void showAlertDialog(Context context, String title, String message,
									   String positive, Runnable positiveRunnable, Runnable dismissRunnable,
									   int launchEnv) {
		// Builds through the four-argument factory with no negative button.
		DialogView dialog = DialogView.newInstance(title, message, positive, null);
		if (positiveRunnable != null) {
			dialog.setOnPositiveButtonClickListener(() -> positiveRunnable.run());
		}

		if (dismissRunnable != null) {
			dialog.setOnDismissListener(() -> dismissRunnable.run());
		}

		if (context instanceof FragmentActivity) {
			dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog_view");
		}
	}

	/**
	 * Shows the prompt only when a member id is stored. Choosing Sign Out calls launchSignOut with
	 * this same context.
	 */
	public static void forceLogout(final Context context) {
		SecurePreferences securePreferences;
		securePreferences = new SecurePreferences(context, "secure-preferences", "<secure-preferences-password>", true);
		String memberID = securePreferences.getString("golfer_id");
		if (memberID != null) {
			showAlertDialog(context, "Error", "Please log out of the app and log back in.", "Sign Out", new Runnable() {
				@Override
				public void run() {
					launchSignOut(context);
				}
			}, null);
		}
	}

	/**
	 * Clears the secure store, the SSO encrypted preferences and "mypreferences" before signing
	 * out and navigating, so no later read sees the old session. The context must be an Activity
	 * because of the finish cast. CLEAR_TOP brings the welcome screen up over any existing
	 * instance.
	 */
	public static void launchSignOut(Context context) {
		SecurePreferences securePreferences;
		securePreferences = new SecurePreferences(context, "secure-preferences", "<secure-preferences-password>", true);
		securePreferences.clear();

		SharedPreferences encryptedPrefs = SSOConfiguration.getEncryptedSharedPreferences(context);

		if(encryptedPrefs != null) {
			SharedPreferences.Editor editor = encryptedPrefs.edit();
			editor.clear();
			editor.apply();
		}

		SharedPreferences prefs = context.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.clear();
			editor.apply();
		}

		ApplicationPS.sharedInstance.signout();
		((Activity) context).finish();
		Intent intent = new Intent(context, WelcomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Maps the JSON value "1" to true. Everything else goes through getAsBoolean, so "0" and any
	 * other text become false. It is registered for primitive boolean only.
	 */
	static class BooleanTypeAdapter implements JsonDeserializer<Boolean> {
		@Override
		public Boolean deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {

			if(json.getAsString().equalsIgnoreCase("1")) {
				return true;
			}

			return json.getAsBoolean();
		}
	}

	/**
	 * When the permission is missing, the system request is made only if a rationale should be
	 * shown; otherwise the toast points to app settings. With a granted permission or a null
	 * activity, the picker opens. The request code is used only for the permission request.
	 */
	public static void importContactFromActivity(Activity activity, int requestCode, ActivityResultLauncher<Intent> launcher) {
		String[] permissionArray= {Manifest.permission.READ_CONTACTS};
		if(activity != null && activity.checkSelfPermission(permissionArray[0]) != PackageManager.PERMISSION_GRANTED) {
			if (activity.shouldShowRequestPermissionRationale(permissionArray[0])) {
				ActivityCompat.requestPermissions(activity, permissionArray, requestCode);
			} else {
				Toast.makeText(activity, "You must enable the Read Contacts permission "+
						"for this app in settings to use this feature.", Toast.LENGTH_LONG).show();
			}
		} else {
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			launcher.launch(contactPickerIntent);
		}
	}

	/**
	 * Fragment counterpart that asks through permissionLauncher. The picker also opens when the
	 * fragment is detached and has no context.
	 */
	public static void importContactFromFragment(Fragment frag,
												 ActivityResultLauncher<String> permissionLauncher,
												 ActivityResultLauncher<Intent> launcher) {
		String[] permissionArray= {Manifest.permission.READ_CONTACTS};
		if(frag.getContext() != null &&
				ContextCompat.checkSelfPermission(frag.getContext(),permissionArray[0]) != PackageManager.PERMISSION_GRANTED) {
			if (frag.shouldShowRequestPermissionRationale(permissionArray[0])) {
				permissionLauncher.launch(Manifest.permission.READ_CONTACTS);
			} else {
				Toast.makeText(frag.getContext(), "You must enable the Read Contacts permission "+
						"for this app in settings to use this feature.", Toast.LENGTH_LONG).show();
			}
		} else {
			Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			launcher.launch(contactPickerIntent);
		}
	}

	/**
	 * Writes the bitmap as PNG to the app's external Pictures directory under a
	 * millisecond-stamped name, then returns a FileProvider content URI. The authority is the
	 * package name plus a fixed suffix and must match the declared provider. An IO failure gives
	 * null.
	 */
	public static Uri getLocalBitmapUri(Context context, Bitmap bmp) {
		Uri bmpUri = null;
		try {
			File file =  new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.close();
			bmpUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".com.tordeno.android.golfer.provider", file);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bmpUri;
	}

	public static File createImageFile(Context context) throws IOException {
		// Create an image file name
		String timeStamp = Calendar.getInstance().getTime().toString();
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);

		return image;
	}

	/**
	 * The directory is a type name for getExternalFilesDir, and null means the root. If external
	 * storage is unavailable that call returns null, and File.createTempFile then falls back to
	 * the system temp directory.
	 */
	public static File createTempFile(Context context, String prefix, String suffix, String directory) throws IOException {
		String timeStamp = Calendar.getInstance().getTime().toString();
		String nameString = prefix + "_" + timeStamp + "_";
		File storageDir = context.getExternalFilesDir(directory);

		return File.createTempFile(
				nameString,
				"." + suffix,
				storageDir
		);
	}

	/**
	 * Work is deferred to the returned runnable. Nothing happens when no camera app resolves or
	 * when image is null, and the result arrives under requestCode.
	 */
	public static Runnable launchCamera(Activity activity, File image, int requestCode) {
		return () -> {
			Intent intent = createLaunchCameraIntent(activity, image);
			if (intent != null && image != null) {
				Uri fileUri = FileProvider.getUriForFile(activity,
						activity.getApplicationContext().getPackageName() + ".com.tordeno.android.golfer.provider", image);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				activity.startActivityForResult(intent, requestCode);
			}
		};
	}

	/**
	 * The fragment's context is checked when the runnable runs, not when it is created, so a
	 * detached fragment makes it a no-op.
	 */
	public static Runnable launchCameraFromFragment(Fragment fragment, File image, int requestCode) {
		return () -> {
			if(fragment.getContext() != null) {
				Intent cameraIntent = Common.createLaunchCameraIntent(fragment.getContext(), image);
				if (cameraIntent != null && image != null) {
					Uri fileUri = FileProvider.getUriForFile(
							fragment.getContext(),
							fragment.getContext().getApplicationContext().getPackageName() + ".com.tordeno.android.golfer.provider",
							image
					);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					fragment.startActivityForResult(cameraIntent, requestCode);
				}
			}
		};
	}

	/**
	 * Same as above, but the result comes back through launcher instead of a request code.
	 */
	public static Runnable launchCameraFromFragment(Fragment fragment, File image,
													ActivityResultLauncher<Intent> launcher) {
		return () -> {
			if(fragment.getContext() != null) {
				Intent cameraIntent = Common.createLaunchCameraIntent(fragment.getContext(), image);
				if (cameraIntent != null && image != null) {
					Uri fileUri = FileProvider.getUriForFile(
							fragment.getContext(),
							fragment.getContext().getApplicationContext().getPackageName() + ".com.tordeno.android.golfer.provider",
							image
					);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					launcher.launch(cameraIntent);
				}
			}
		};
	}

	/**
	 * Copies each content URI into a new JPEG file, in order. A URI that fails with IOException is
	 * skipped, and the list holds only the copies that succeeded.
	 */
	public static ArrayList<File> getPhotoFilesFromUris(Context context, ArrayList<Uri> uris) {
		ArrayList<File> files = new ArrayList<File>();

		if(uris != null && uris.size() > 0) {
			for (Uri uri : uris) {
				try {
					File file = Common.createImageFile(context);
					saveToFile(context, file, uri);
					files.add(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return files;
	}

	/**
	 * The grant flags let the camera app write to the FileProvider URI. Null is returned when no
	 * activity handles image capture.
	 */
	public static Intent createLaunchCameraIntent(Context context, File image) {
		Intent result = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		result.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		if (result.resolveActivity(context.getPackageManager()) != null) {
			if (image != null) {
				Uri fileUri = FileProvider.getUriForFile(context,
						context.getApplicationContext().getPackageName() + ".com.tordeno.android.golfer.provider", image);
				result.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			}

			return result;
		}

		return null;
	}

	public static void saveToFile(Context context, File image, Uri uri) throws IOException {
		FileOutputStream out = new FileOutputStream(image);
		InputStream inputStream = context.getContentResolver().openInputStream(uri);

		// A provider that returns a null stream leaves the new file empty.
		if (inputStream != null) {
			copyStream(inputStream, out);
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. Neither stream is closed here, so the caller
	 * owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	public static void showFeatureUnavailableDialog(Context context) {
		showAlertDialog(context, "Feature Unavailable", "Sorry, this feature is no longer available.", "OK", null, null);
	}

	public static String contextualStringFromTimestamp(int timestamp) {
		Calendar date = Calendar.getInstance();
		// The 1000L makes the multiplication long, since timestamp * 1000 in int would overflow
		// for present-day seconds.
		date.setTimeInMillis(timestamp * 1000L);

		Calendar now = Calendar.getInstance();

		String format = "MM/dd/yyyy @ h:mm a";
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Same local day gives "Today @ 3:05 PM", the previous day gives "Yesterday @ ...", and
		// any other day, future ones included, gives the full date. Quoted text is literal in
		// DateFormat patterns.
		if(getIsSameDay(now.getTime(), date.getTime())) {
			format = "'Today @ 'h:mm a";
		} else if (getIsSameDay(yesterday.getTime(), date.getTime())) {
			format = "'Yesterday @ 'h:mm a";
		}

		CharSequence rez = DateFormat.format(format, date);

		return rez.toString();
	}

	public static void dismissKeyboard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/*
	Leverage the request interceptor where possible, only use these methods when there's no simpler way.
	*/
	public static String generateApiSignature(Context context, Request req, boolean useBody) {
		// Uses the decoded query by default.
		return generateApiSignature(context, req, useBody, false);
	}

	/**
	 * Builds the same five-line text as makeSecureConnection: method in upper case, scheme, host,
	 * encoded path with "?query", then body or "". GET requests, or useBody false, sign an empty
	 * body. With a decoded query only spaces are re-encoded, so "q=a b" signs as "?q=a%20b";
	 * useEncodedQuery signs the query exactly as sent.
	 */
	public static String generateApiSignature(Context context, Request req, boolean useBody, boolean useEncodedQuery) {
		HttpUrl url = req.url();

		String requestMethod = req.method().toUpperCase();
		String urlHost = url.scheme();
		String urlPath = url.host();
		String urlEncodedPath = url.encodedPath();
		String urlQuery = url.query();

		if (useEncodedQuery) {
			urlQuery = url.encodedQuery();
		}

		String signaturePath = urlEncodedPath;
		if (Common.isStringValid(urlQuery)) {
			urlQuery = urlQuery.replaceAll(" ", "%20");
			signaturePath += "?" + urlQuery;
		}

		String [] parameters = new String[] {};

		if(req.method().equalsIgnoreCase("get") || !useBody) {
			parameters = new String[] {requestMethod, urlHost, urlPath, signaturePath, ""};
		} else {
			parameters = new String[] {requestMethod, urlHost, urlPath, signaturePath, bodyToString(req)};
		}

		// Without a stored salt, computeSignature throws; the error is logged and the method
		// returns null.
		SecurePreferences securePreferences = new SecurePreferences(context,"secure-preferences","<secure-preferences-password>",true);
		String salt = securePreferences.getString("salt");

		String signatureString = TextUtils.join("\n",parameters);
		String apiSignature = null;

		try {
			apiSignature = computeSignature(signatureString, salt);
			apiSignature = apiSignature.replace("%2b", "+").trim();
		} catch (Exception e) {
			Log.d("Common", "generateApiSignature: uh oh!", e);
		}

		return apiSignature;
	}

	/**
	 * Serialises the body through an Okio buffer as UTF-8, with "" for a bodiless request. On
	 * IOException the literal "did not work" is returned and becomes the signed body line.
	 */
	public static String bodyToString(final Request request){

		try {
			final Request copy = request.newBuilder().build();
			final Buffer buffer = new Buffer();
			RequestBody body = copy.body();
			if(body == null) {return "";}
			body.writeTo(buffer);
			return buffer.readUtf8();
		} catch (final IOException e) {
			return "did not work";
		}
	}

	/**
	 * Drops a parenthesised suffix, so "2.3.1 (45)" becomes "2.3.1". An unknown package gives "".
	 */
	public static String getVersionName() {
		String versionName;
		PackageManager pm = ApplicationPS.sharedInstance.getPackageManager();
		try {
			versionName = pm.getPackageInfo(ApplicationPS.sharedInstance.getPackageName(), 0).versionName;
			if (Common.isStringValid(versionName) && versionName.contains("(")) {
				versionName = versionName.split("\\(")[0].trim();
			}
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}

		return versionName;
	}

	/**
	 * Returns the part before the first dot, so "icon.png" gives "icon". Blank or dotless names
	 * come back unchanged.
	 */
	public static String getResourceName(String name) {
		if (Common.isStringValid(name) && name.contains(".")) {
			String[] parts = name.split("\\.");
			return parts[0];
		}

		return name;
	}

	/**
	 * A currency locale such as "en-US" becomes language "en" and country "US", and "-US" keeps an
	 * empty language. Text without "-", or with nothing after it, uses a locale built from the
	 * default locale's country.
	 */
	public static Locale getCurrencyLocale() {
		Locale result;

		if (ApplicationPS.sharedInstance.getAppContext() != null
				&& Common.isStringValid(ApplicationPS.sharedInstance.getAppContext().currencyLocale)) {
			String currencyStr = ApplicationPS.sharedInstance.getAppContext().currencyLocale;

			if (currencyStr.contains("-")) {
				String[] parts = currencyStr.split("-");
				if (parts.length > 1) {
					result = new Locale(parts[0], parts[1]);
				} else {
					result = new Locale(Locale.getDefault().getCountry());
				}
			} else {
				result = new Locale(Locale.getDefault().getCountry());
			}
		} else {
			result = new Locale(Locale.getDefault().getCountry());
		}

		return result;
	}

	/**
	 * The pop is asynchronous and only requested when the back stack is non-empty.
	 */
	public static void popFragment(FragmentActivity activity) {
		FragmentManager manager = activity.getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStack();
		}
	}

	/**
	 * Treats the fragment at index backStackCount - 1 in getFragments as the top; a back stack of
	 * 2 reads get(1). Nested child stacks are popped deepest first. A root-tagged top fragment
	 * finishes the activity, as does an empty back stack.
	 */
	public static void goBack(FragmentActivity activity) {
		FragmentManager manager = activity.getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			Fragment f = manager.getFragments().get(manager.getBackStackEntryCount() - 1);
			if (f.getChildFragmentManager().getBackStackEntryCount() > 0) {
				popTopMostChildFragment(f.getChildFragmentManager());
			} else {
				if (f.getTag() != null && f.getTag().equals(ROOT_FRAGMENT_TAG)) {
					activity.finish();
				} else {
					manager.popBackStack();
				}
			}
		} else {
			activity.finish();
		}
	}


	/**
	 * Recurses while the chosen child has its own back stack and pops only at the deepest level.
	 */
	private static void popTopMostChildFragment(FragmentManager manager){

		Fragment topChildFragment = manager.getFragments().get( manager.getBackStackEntryCount()-1);

		if(topChildFragment.getChildFragmentManager().getBackStackEntryCount()>0){

			popTopMostChildFragment(topChildFragment.getChildFragmentManager());

		} else {
			manager.popBackStack();
		}

	}

	public static String pluralize(String string, int count) {
		// Only counts above 1 add "s", so 0 and 1 stay singular; 2 gives "rounds".
		String result = String.format("%s%s", string, count > 1 ? "s" : "");
		return result;
	}

	public static void updateDrawableBackgroundColor(View view, int color) {
		if (view.getBackground() != null) {
			// The background must be a GradientDrawable, or the cast throws. mutate gives this
			// view its own drawable state, so other views inflated from the same resource keep
			// their colour. The SRC filter replaces the drawn colour with the given one.
			Drawable drawable = ((GradientDrawable) view.getBackground()).mutate();
			drawable.setColorFilter(color, PorterDuff.Mode.SRC);
		}
	}

	public static String getBadgeCountString(int count) {
		// 100 and above show "99+"; other values, including negatives, are shown as is.
		if (count > 99) {
			return "99+";
		} else {
			return String.valueOf(count);
		}
	}

	public static void addToCalendar(Context context, Date begin, Date end, String title,
									 String desc, String timezone, CompletionHandler callback) {
		Calendar startEvent = Calendar.getInstance();
		startEvent.setTime(begin);

		Calendar endEvent = Calendar.getInstance();
		endEvent.setTime(end);

		// Opens the calendar insert screen prefilled with these values. The callback runs right
		// after startActivity returns, not after the user saves the event.
		Intent intent = new Intent(Intent.ACTION_INSERT)
				.setData(CalendarContract.Events.CONTENT_URI)
				.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startEvent.getTimeInMillis())
				.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endEvent.getTimeInMillis())
				.putExtra(CalendarContract.Events.TITLE, title)
				.putExtra(CalendarContract.Events.DESCRIPTION, desc)
				.putExtra(CalendarContract.Events.EVENT_TIMEZONE, timezone);

		context.startActivity(intent);

		if (callback != null) {
			callback.handle();
		}
	}

	/**
	 * Width and height are in dp and converted to pixels first. QRCodeWriter accepts only the
	 * QR_CODE format, and any other format throws IllegalArgumentException, which returns null, as
	 * do encoding errors. Set modules become black pixels and the rest white.
	 */
	public static Bitmap createBarcodeBitmap(Context context, String barcode, BarcodeFormat format, int width, int height){
		try {
			QRCodeWriter writer = new QRCodeWriter();

			BitMatrix bitMatrix = writer.encode(barcode, format, getDPFromInt(width, context), getDPFromInt(height, context));

			int w = bitMatrix.getWidth();
			int h = bitMatrix.getHeight();

			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			for (int x = 0; x < w; x++) {
				for (int y = 0; y < h; y++) {
					bitmap.setPixel(x, y, bitMatrix.get(x,y) ? Color.BLACK : Color.WHITE);
				}
			}
			return bitmap;
		} catch(IllegalArgumentException | WriterException iae) {
			return null;
		}
	}

	/**
	 * The argument is used as a URL. Request.Builder defaults to GET, so the body line is empty
	 * even though useBody is true. A URL OkHttp cannot parse throws IllegalArgumentException.
	 */
	public static Map<String, String> getSecureHeaders(String json) {
		Map<String, String> retString = new HashMap<>();

		retString.put("API_TIMESTAMP", ((Long) (System.currentTimeMillis() / 1000L)).toString());
		retString.put("API_KEY_ID", Common.getMemberID(ApplicationPS.sharedInstance));

		retString.put("API_SIGNATURE", Common.generateApiSignature(ApplicationPS.sharedInstance, new Request.Builder().url(json).build(), true));

		return retString;
	}
}
