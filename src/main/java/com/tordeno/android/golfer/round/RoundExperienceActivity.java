package com.tordeno.android.golfer.round;

import android.Manifest;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.golfer.profile.ProfileActivity;
import com.tordeno.android.golfer.round.adapter.RoundExperiencePagerAdapter;
import com.tordeno.android.golfer.round.model.Hole;
import com.tordeno.android.golfer.round.service.RoundService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FBManager;
import com.tordeno.android.util.MenuBuilder;
import com.tordeno.android.util.Preferences;
import com.tordeno.android.util.WebRequest;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoundExperienceActivity extends ProgressDialogActivity implements LocationListener, RoundExperiencePagerAdapter.RoundExperiencePagerAdapterListener {

    private String TAG = "RoundExperienceActivity";

    // Models
    private ArrayList<Hole> mHoles;

    // services
    private RoundService mService;

    // location
    private LocationManager locationManager;
    private Location currentLocation;
    private Location lastLocation;

    // properties
    private int currentHoleNumber = -1;
    /**
     * Hole the round began on; it seeds the hole search before any hole is known, decides which
     * hole is the last of the round, and gates the food and beverage lookups, which only match
     * when it is 1.
     */
    private int startHoleNumber;
    /**
     * Takes "tee", "green" or "other" after each accurate fix; the last* fields hold the previous
     * fix's values, so comparing the pair is what turns a stream of positions into single enter
     * and exit events.
     */
    private String currentWhere = "";
    /**
     * The hole fields start at -1, meaning no fix yet; the first fix sets both to 0, meaning no
     * hole identified, which makes the search start from startHoleNumber.
     */
    private int lastHoleNumber = -1;
    private String lastWhere = "";
    /**
     * Handle for the 60-minute auto-end job, kept so restartAutoRoundEndTimer can cancel it and
     * schedule a fresh one.
     */
    private ScheduledFuture<?> autoRoundEndFuture;
    /**
     * Runs every repeating job of this screen; shutting it down stops them together.
     */
    private ScheduledExecutorService scheduled;
    private SlidingMenu menu = null;
    /**
     * False while slow monitoring is active; onLocationChanged drops every update until
     * startMonitoringLocation sets it back.
     */
    private boolean isHighAccuracy = true;

    // round information
    private int roundID;
    /**
     * Kept as a string but parsed to an int when the sliding menu is built, so it must hold a
     * number.
     */
    private String courseID;
    private boolean isPacesetterCourse;
    /**
     * Read from the "IsPOPEnabled" setting, defaulting to true; when false no location manager is
     * created and no pace or tee/green events happen.
     */
    private boolean pacingEnabled;

    // layout
    private ViewPager2 mViewPager;
    /**
     * Created once with the initial empty list; loadHoles later hands it the downloaded holes, and
     * pace results are written into it as text.
     */
    private RoundExperiencePagerAdapter mPagerAdapter;

    /**
     * Reads the round details from the launching intent, builds the Retrofit service and hole
     * list, optionally starts location tracking, builds the UI, requests the holes and schedules
     * the auto-end and dirty-hole jobs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_experience);

        // Set up scheduled futures
        scheduled = Executors.newScheduledThreadPool(4);

        // Get values passed in
        Bundle extras = getIntent().getExtras();
        // Assumes the launching intent carries extras; a missing round id becomes 0.
        roundID = extras.getInt("round_id", 0);
        courseID = extras.getString("course_id");
        isPacesetterCourse = extras.getBoolean("is_pacesetter_course");
        // The start hole arrives as a string, so a missing or non-numeric value makes
        // Integer.valueOf throw here and the screen fails to open.
        startHoleNumber = Integer.valueOf(extras.getString("start_hole_number"));

        pacingEnabled = Common.getSettings(this).getBoolean("IsPOPEnabled", true);

        mService = Common.getRetrofit(this).create(RoundService.class);
        mHoles = new ArrayList<Hole>();

        // initializeLocationManager needs the executor created above, since it schedules the
        // per-minute GPS restart on it.
        if (pacingEnabled) {
            // Create the Location Manager
            initializeLocationManager();
        }

        // setupUI must run before loadHoles because the download callback writes into
        // mPagerAdapter, which setupUI creates.
        setupUI();
        loadHoles();

        // Automatically End/Update Round - 60 minutes
        this.autoRoundEndFuture = scheduled.scheduleAtFixedRate(this::endRoundNoPrompt, 60L, 60L, TimeUnit.MINUTES);

        // Every minute, update all holes that are dirty
        scheduled.scheduleAtFixedRate(this::updateHoles, 1, 1, TimeUnit.MINUTES);
    }

    /**
     * Applies the optional background art, wires the menu button, sets up the pager and builds the
     * sliding menu.
     */
    private void setupUI() {
        String bgFile = ApplicationPS.getInstance().getStringJ("PacesetterHomeArt", R.string.welcome_background);
        if (Common.isStringValid(bgFile)) {
            int resourceID = Common.getImageResource(this, bgFile);
            // Only a positive resource id is applied, so a name with no matching drawable leaves
            // the layout's default background.
            if (resourceID > 0) {
                ((ConstraintLayout) findViewById(R.id.are_container)).setBackgroundResource(resourceID);
            }
        }

        ((ImageButton)findViewById(R.id.are_menu_button)).setOnClickListener(view -> { menu.showMenu(true); });

        // Pages stack vertically; topPageClicked and bottomPageClicked move between pages 1 and 0.
        mViewPager = findViewById(R.id.are_viewpager);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // Keeps up to two pages on each side alive, so neither page is rebuilt when swiping
        // between them.
        mViewPager.setOffscreenPageLimit(2);
        mPagerAdapter = new RoundExperiencePagerAdapter(this, this.courseID, mHoles, this);
        mViewPager.setAdapter(mPagerAdapter);

        // Runs after the button listener is attached; the listener reads this.menu only when
        // clicked, by which time configureLayout has set it.
        configureLayout();
    }

    /**
     * Fetches the round's holes asynchronously for the current member; on success the list field
     * is replaced, not filled, so the adapter is told about the new list explicitly.
     */
    private void loadHoles() {
        mService.getHoles(Common.getMemberID(this), String.valueOf(this.roundID)).enqueue(new Callback<ArrayList<Hole>>() {
            @Override
            public void onResponse(Call<ArrayList<Hole>> call, Response<ArrayList<Hole>> response) {
                // A successful status with an empty body is reported the same way as a network
                // failure.
                if (response.isSuccessful() && response.body() != null) {
                    mHoles = response.body();
                    mPagerAdapter.updateHoles(mHoles);
                } else {
                    Toast.makeText(RoundExperienceActivity.this, "Sorry, something went wrong while trying to retrieve holes.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Hole>> call, Throwable t) {
                Toast.makeText(RoundExperienceActivity.this, "Sorry, something went wrong while trying to retrieve holes.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Both branches build the same left sliding menu for this course with touch-to-open disabled,
     * so it opens only from buttons; the pacing branch also adds a shadow and can carry over a
     * secondary menu.
     */
    private void configureLayout() {
        if (pacingEnabled) {
            SlidingMenu menu = MenuBuilder.makeMenu(this, "round", Integer.valueOf(courseID), null);
            menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
            menu.setMode(SlidingMenu.LEFT);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);

            // Only true when a menu already exists from an earlier call; its secondary view is
            // detached from its old parent first, because a view can belong to only one parent
            // when the new menu adopts it.
            if (this.menu != null) {
                View v = this.menu.getSecondaryMenu();
                ((ViewGroup) v.getParent()).removeView(v);
                menu.setSecondaryMenu(this.menu.getSecondaryMenu());
            }

            GradientDrawable fadeRight = new GradientDrawable();
            fadeRight.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            // Three stops give a soft shadow that fades from dark at the left edge to fully
            // transparent at the right.
            fadeRight.setColors(new int[]{0x33000000, 0x11000000, 0x00000000});
            menu.setSecondaryShadowDrawable(fadeRight);

            this.menu = menu;
            Log.d(TAG, "Layout configured - with pacing.");
        } else {

            // Set up sliding menu
            SlidingMenu menu = MenuBuilder.makeMenu(this, "round", Integer.valueOf(courseID), null);
            menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
            menu.setMode(SlidingMenu.LEFT);
            menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            this.menu = menu;
            Log.d(TAG, "Layout configured - without pacing");
        }
    }

    /**
     * Reports this screen to Analytics each time it comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "Resuming...");

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Round Experience", null);
    }

    @Override
    protected void onDestroy() {
        // With the executor's default policy, shutdown also cancels the repeating jobs, so no
        // auto-end, hole push or GPS restart fires after the activity is gone.
        scheduled.shutdown();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Handles intents delivered to the running activity; the "fandb" action comes from the
     * reminder notification built in FBReminder.
     */
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        String action = intent.getAction();

        // Assumes every delivered intent carries an action; other actions are ignored.
        if (action.contentEquals("fandb")) {

            // Determine which course/hole and launch f&b menu
            String[][] courses = Common.getCourses(this);

            ArrayList<String> pendingFB = null;
            int menuIndex = -1;

            // Takes the first table row for this course, whatever hole or trigger it lists, and
            // only when the round started on hole 1.
            for (int c = 0; c < courses.length; c++) {
                if (startHoleNumber == 1 && courses[c].length > 2 && courses[c][1].contentEquals(courseID)) {
                    menuIndex = c;
                    break;
                }
            }

            // Rows longer than eight entries carry a second menu, so four values are passed on;
            // shorter rows pass name, code and the unavailable message.
            if (courses[menuIndex].length > 7) {
                pendingFB = new ArrayList<String>();
                pendingFB.add(0, courses[menuIndex][4]);
                pendingFB.add(1, courses[menuIndex][5]);
                pendingFB.add(2, courses[menuIndex][6]);
                pendingFB.add(3, courses[menuIndex][7]);
            } else {
                pendingFB = new ArrayList<String>();
                pendingFB.add(0, courses[menuIndex][4]);
                pendingFB.add(1, courses[menuIndex][5]);
                pendingFB.add(2, courses[menuIndex][6]);
            }

            // Joins the chosen values with trailing commas for the debug log, e.g.
            // "Grill,G1,Closed,".
            String debug = new String();
            for (int i = 0; i < pendingFB.size(); i++) {
                debug = debug + pendingFB.get(i) + ",";
            }

            Log.d(TAG, debug);

            // The list is read positionally by launchFoodAndBeverage, so the order built above
            // must match its keys.
            launchFoodAndBeverage(pendingFB);
        }
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /**
     * Asks for confirmation and only ends the round on "Yes"; the View parameter lets layouts call
     * it from an onClick attribute.
     */
    public void endRoundPrompt(View v) {
        Common.showAlertDialog(this, "End Round?", "Are you sure you want to end your round?", "Yes", "No",
            this::endRoundNoPrompt, null,
            null);
    }

    /**
     * Ends the round from the prompt, the back button or the 60-minute timer; the steps run in
     * order so pending holes are sent while the executor is still alive.
     */
    public void endRoundNoPrompt() {

        // Push any pending hole updates for the round
        updateHoles();

        // Shutting down here cancels the per-minute jobs so nothing reschedules location or hole
        // pushes after the round ends.
        scheduled.shutdown();

        // Fetched fresh rather than using the field, since the field is null when pacing is off.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        lm.removeUpdates(this);

        // Cancel any f&b notifications
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification from this app, including any pending order reminder.
        notificationManager.cancelAll();

        // No longer in round
        Preferences.delete(this, "in_round");

        // Removing "in_round" comes before the request, so the round is marked finished locally
        // even if the server call fails.
        try {
            JSONObject json = new JSONObject();
            json.put("golfer_id", Common.getMemberID(this));
            json.put("round_id", roundID);
            // Unix time in seconds, cast to int, e.g. 1,700,000,000,000 ms becomes 1700000000.
            json.put("finished_at", (int)(System.currentTimeMillis()/1000));
            json.put("is_active", 0);

            final RoundExperienceActivity thisActivity = this;

            new WebRequest(this, getString(R.string.api_base_url)) {

                @Override
                public void onPostExecute(String result) {

                    Log.i("Result:", result);

                    // After the server replies, a progress dialog shows for 5 seconds before the
                    // home screen opens with the round id; CLEAR_TOP removes activities above an
                    // existing home screen.
                    thisActivity.startProgress("Ending round...");
                    // Delay a bit instead of just ending the round
                    new Handler().postDelayed(new Runnable() { @Override public void run() {
                        thisActivity.endProgress();
                        Intent intent = new Intent(thisActivity, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("round_id", roundID);
                        startActivity(intent);
                    } }, 5000);
                }

            }.execute(String.format("golfers/%s/rounds/%s", Common.getMemberID(this), roundID), "true", "put", json.toString());
        } catch (Exception e) {
            // If building the JSON fails, the server update is skipped and the golfer goes
            // straight home.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("round_id", roundID);
            startActivity(intent);
        }
    }

    /**
     * Gets the system location service and schedules startMonitoringLocation at once and then
     * every minute, which is what restores full-rate GPS after each fix switches it to slow mode.
     */
    public void initializeLocationManager() {

        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

        final RoundExperienceActivity thisActivity = this;

        scheduled.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                thisActivity.startMonitoringLocation();
            }
        }, 0, 1, TimeUnit.MINUTES);
    }

    public void initializeFakeLocationManager() {

        LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

        if (lm.getProvider("fake_gps") !=  null ) {
            lm.removeTestProvider("fake_gps");
        }

        lm.addTestProvider("fake_gps", false, false, false, false, false, false, false, 1, 1);
        lm.setTestProviderEnabled("fake_gps", true);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            try {
                lm.requestLocationUpdates("fake_gps", 0, 0, this);
            } catch (SecurityException ex) {
                Log.i("permissions", "security exception while trying to request location updates");
            }
        }

        Location fakeLoc1 = new Location("fake_gps");
        fakeLoc1.setAccuracy(10);
        fakeLoc1.setLatitude(30.046148);
        fakeLoc1.setLongitude(-81.546768);
        fakeLoc1.setTime(System.currentTimeMillis());

        Location fakeLoc2 = new Location("fake_gps");
        fakeLoc2.setAccuracy(10);
        fakeLoc2.setLatitude(30.042907);
        fakeLoc2.setLongitude(-81.547302);
        fakeLoc2.setTime(System.currentTimeMillis() + 10);

        try {
            Method makeComplete = Location.class.getMethod( "makeComplete");
            if (makeComplete != null) {
                makeComplete.invoke(fakeLoc1);
            }

            if (makeComplete != null) {
                makeComplete.invoke(fakeLoc2);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        } finally {
            lm.setTestProviderLocation("fake_gps", fakeLoc2);
        }
    }

    /**
     * Called on the first accurate fix within 30 m of a hole's tee; may post an order reminder,
     * resets the auto-end timer and sends the fix flagged as a tee arrival.
     */
    public void didEnterTee(int holeNumber){

        FBReminder(holeNumber, "tee");

        restartAutoRoundEndTimer();

        getResources();

        // Uses the field, not a parameter, so the position sent is the fix that triggered this
        // event.
        sendLocationUpdate(currentLocation, holeNumber, true, false);
    }

    /**
     * Called when a fix no longer places the golfer on the tee they were last on; leaving the
     * start hole's tee records the round's start time on the server.
     */
    public void didExitTee(int holeNumber){

        restartAutoRoundEndTimer();

        // Only the starting hole's tee sets started_at; leaving other tees just resets the
        // auto-end timer.
        if (startHoleNumber == holeNumber) {

            try {
                JSONObject json = new JSONObject();
                json.put("golfer_id", Common.getMemberID(this));
                json.put("round_id", roundID);
                json.put("started_at", (int)(System.currentTimeMillis()/1000));

                new WebRequest(this, getString(R.string.api_base_url)) {

                    @Override
                    public void onPostExecute(String result) {

                        Log.i("Result:", result);
                    }
                }.execute(String.format("golfers/%s/rounds/%s", Common.getMemberID(this), roundID), "true", "put", json.toString());
            } catch (Exception e) { }
        }
    }

    /**
     * Called on the first accurate fix within 40 m of a hole's green; besides the reminder, timer
     * reset and flagged update, it offers to end the round on the last hole.
     */
    public void didEnterGreen(int holeNumber){

        FBReminder(holeNumber, "green");

        restartAutoRoundEndTimer();

        sendLocationUpdate(currentLocation, holeNumber, false, true);

        // Last hole of the round, counted from the starting hole
        int holeNumberFromStart = startHoleNumber + 17;
        // The last hole is the one before the start hole, wrapping past 18: starting on 1 gives
        // 18, starting on 10 gives 27 - 18 = 9.
        if (holeNumberFromStart > 18) {
            holeNumberFromStart -= 18;
        }

        // currentHoleNumber was set to the same hole just before this call, so the check matches
        // the green just entered.
        if (currentHoleNumber == holeNumberFromStart) {
            showEndRoundPrompt();
        }
    }

    /**
     * Only resets the auto-end timer; nothing is sent for leaving a green.
     */
    public void didExitGreen(int holeNumber){

        restartAutoRoundEndTimer();
    }

    /**
     * Sent when a fix is neither at a tee or green nor leaving one; a hole number of 0 or -1 is
     * left out of the request.
     */
    public void didUpdateLocation(){
        sendLocationUpdate(currentLocation, currentHoleNumber, false, false);
    }

    /**
     * Opens the profile editor over this screen; the round keeps running underneath.
     */
    public void gotoProfile(View view) {
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.putExtra("is_edit", true);
        startActivity(intent);
    }

    /**
     * Expects the list built in onNewIntent: positions 0 to 2 fill the first menu's name, code and
     * unavailable message.
     */
    public void launchFoodAndBeverage(ArrayList<String> pendingFB) {
        Log.d(TAG, "launching F&B");

        // Courses not flagged as pacesetter courses get an information dialog instead of the
        // ordering screen.
        if (!this.isPacesetterCourse) {
            Common.showAlertDialog(this, "Unavailable", "These features are only available at Greenline Member courses.", getString(R.string.ok), null, null);
        } else {
            Bundle fbData = new Bundle();
            fbData.putInt("round_id", this.roundID);
            fbData.putString("course_id", this.courseID);

            fbData.putString("menu_1_name", pendingFB.get(0));
            fbData.putString("menu_1_code", pendingFB.get(1));
            fbData.putString("unavailable_message", pendingFB.get(2));

            Log.d(TAG, "unavailable_message/data[2]: " + pendingFB.get(2));

            // Longer lists also fill the second-menu keys from positions 2 and 3, and positions 4
            // and 5, when present, replace the unavailable message and add a custom message.
            if (pendingFB.size() > 3) {
                fbData.putString("menu_2_name", pendingFB.get(2));
                fbData.putString("menu_2_code", pendingFB.get(3));
                if (pendingFB.size() > 4) fbData.putString("unavailable_message", pendingFB.get(4));
                if (pendingFB.size() > 5) fbData.putString("custom_fb_message", pendingFB.get(5));
            }
            // FBManager takes over from here with the bundle built above.
            FBManager.getFB(fbData, this, false, null);
        }
    }

    /**
     * Opens the sliding menu; meant for a layout onClick attribute.
     */
    public void showMenu(View view) {
        menu.showMenu(true);
    }

    /**
     * A request code of 0 with RESULT_OK closes the sliding menu and shows the content again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                menu.showContent(true);
            }
        }

    }

    /**
     * Back never leaves the screen: it closes an open menu or asks to end the round, and does
     * nothing if no menu was built.
     */
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed Called");
        if (this.menu != null) {

            if (this.menu.isMenuShowing()) {
                Log.d(TAG, "menu showing, toggling");
                this.menu.toggle();
            } else {
                Log.d(TAG, "menu not showing");
                endRoundPrompt(new View(this));
            }
        }
    }

    // Code to Receive location updates

    @Override
    public void onLocationChanged(Location location) {

        // Ignore updates while in slow monitoring mode
        if (! isHighAccuracy) {
            return;
        }

        // The first fix passes the isHighAccuracy gate, gets this far even when inaccurate, and
        // from then on the hole search has a starting point.
        currentLocation = location;

        // Seeded on the first fix so lastLocation is never null afterwards.
        if (lastLocation == null) {
            lastLocation = currentLocation;
        }

        // Runs before the accuracy check, so even an inaccurate first fix moves the state from -1
        // to 0.
        if (currentHoleNumber == -1) {

            currentHoleNumber = 0;
            lastHoleNumber = 0;
        }

        // Drop any inaccurate location information.
        if (location.getAccuracy() < 0 || location.getAccuracy() > 10) {
            return;
        }

        // Any exception in the matching below is swallowed, leaving the last* fields unchanged for
        // that fix.
        try {
            boolean holeFound = false;
            int estimatedHoleIndex = 0;

            // Picks the index of the current hole, or of the start hole while no hole is known;
            // with duplicate numbers the last match wins, and with no match the search starts at
            // index 0.
            for (int i = 0; i < mHoles.size(); i++) {

                Hole h = mHoles.get(i);

                if ((currentHoleNumber == 0 && startHoleNumber == h.number) ||
                        currentHoleNumber == h.number) {
                    estimatedHoleIndex = i;
                }
            }

            // Searches the estimated hole and up to five after it, e.g. index 15 of 18 holes gives
            // indexes 15 to 17.
            int holeIndexStart = estimatedHoleIndex;
            int holeIndexEnd = holeIndexStart + 5;

            if (holeIndexEnd >= mHoles.size()) {
                holeIndexEnd = mHoles.size() - 1;
            }

            // Switch to slow location updates until the next scheduled restart
            slowMonitoringLocation();

            // Slow mode was requested just above, so after this fix further updates are ignored
            // until the minute job restores full rate.
            for (int i = holeIndexStart; i <= holeIndexEnd; i++) {
                Hole h = mHoles.get(i);

                Location tee = new Location("Tee");
                tee.setLatitude(h.teeLatitude);
                tee.setLongitude(h.teeLongitude);

                // Within 30 m of a tee; a later hole in the window, or this hole's green check
                // below, overrides the result, so green wins when both are in range.
                if (location.distanceTo(tee) < 30) {

                    currentHoleNumber = h.number;
                    currentWhere = "tee";

                    // Fires only on a change of place or hole, so standing on the tee across
                    // several fixes reports the arrival once.
                    if (!lastWhere.equals("tee") || lastHoleNumber != currentHoleNumber) {
                        didEnterTee(currentHoleNumber);
                    }

                    holeFound = true;
                }

                Location green = new Location("Green");
                green.setLatitude(h.greenLatitude);
                green.setLongitude(h.greenLongitude);

                // Greens use a wider 40 m radius than tees.
                if (location.distanceTo(green) < 40) {

                    currentHoleNumber = h.number;
                    currentWhere = "green";

                    if (!lastWhere.equals("green") || lastHoleNumber != currentHoleNumber) {
                        didEnterGreen(currentHoleNumber);
                    }

                    holeFound = true;
                }
            }

            // Nothing in range means the golfer is between tee and green, and leaving a tee or
            // green is detected below.
            if (holeFound == false) {
                currentWhere = "other";
            }

            // Exit events use the previous hole number, and setting holeFound stops the same fix
            // from also being sent as a plain update.
            if (lastWhere.equals("tee") && currentWhere.equals("tee") == false) {
                didExitTee(lastHoleNumber);
                holeFound = true;
            }

            if (lastWhere.equals("green") && currentWhere.equals("green") == false) {
                didExitGreen(lastHoleNumber);
                holeFound = true;
            }

            // Each accurate fix causes exactly one server message unless it only re-confirms the
            // same tee or green.
            if (holeFound == false) {
                didUpdateLocation();
            }

            // Saved only after all events, so the comparisons above always see the previous
            // accurate fix.
            lastLocation = currentLocation;
            lastHoleNumber = currentHoleNumber;
            lastWhere = currentWhere;

        } catch (Exception ex){

        }

    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider)
    {
        // With pacing on, losing GPS replaces the pace text with "Unavailable" and tells the
        // golfer to re-enable it.
        if (this.pacingEnabled) {

            mPagerAdapter.updatePaceText("Unavailable");

            Toast.makeText(
                    this,"GPS is disabled so we won't be able to keep pacing information or know the location to deliver your food and beverage order. Please enable it and restart your round for the best experience.",
                    Toast.LENGTH_LONG).show();
        }
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Cancels the pending auto-end job and schedules a new one 60 minutes out, so the round ends
     * automatically only after an hour with no tee, green or hole-save activity.
     */
    public void restartAutoRoundEndTimer(){
        autoRoundEndFuture.cancel(true);
        final RoundExperienceActivity thisActivity = this;
        this.autoRoundEndFuture = scheduled.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {
                thisActivity.endRoundNoPrompt();
            }

        }, 60L, 60L, TimeUnit.MINUTES);
    }

    /**
     * Sends a position with tee/green flags to the pace endpoint, and the reply's "pace" value in
     * seconds is shown as minutes and seconds ahead or behind.
     */
    public void sendLocationUpdate(Location current, int hole, boolean isTee, boolean isGreen){

        try {
            JSONObject json = new JSONObject();
            json.put("latitude", current.getLatitude());
            json.put("longitude", current.getLongitude());
            json.put("created_at", (int) (System.currentTimeMillis() / 1000));
            json.put("is_tee", isTee ? 1 : 0);
            json.put("is_green", isGreen ? 1 : 0);

            // Hole numbers of 0 or less mean no hole is known yet, so the number key is omitted.
            if (hole > 0) {
                json.put("number", hole);
            }

            new WebRequest(this, getString(R.string.api_base_url)) {

                @Override
                public void onPostExecute(String result) {

                    Log.i("RoundExperienceActivity", result);

                    try {
                        JSONObject pace = new JSONObject(result);

                        if (pace.has("pace")){

                            Log.d(TAG, "pace: " + pace.getInt("pace"));

                            int seconds = pace.getInt("pace");

                            // Zero or negative means ahead: -75 becomes 75, giving "1:15 ahead",
                            // and 0 gives "0:00 ahead"; a positive 130 gives "2:10 behind".
                            if (seconds <= 0) {
                                seconds = Math.abs(seconds);
                                int minutes = seconds / 60;
                                seconds = seconds % 60;

                                mPagerAdapter.updatePaceText(String.format("%d:%02d ahead", minutes, seconds));
                            } else {
                                int minutes = seconds / 60;
                                seconds = seconds % 60;

                                mPagerAdapter.updatePaceText(String.format("%d:%02d behind", minutes, seconds));
                            }
                        } else {
                            Log.d(TAG, "No pacing information.");
                        }
                    } catch (Exception ex) {

                        Log.e("RoundExperienceActivity", ex.getMessage());
                    }
                }

            }.execute(String.format("golfers/%s/rounds/%s/pace", Common.getMemberID(this), roundID), "true", "put", json.toString());
        } catch (Exception ex) {

            Log.e("RoundExperienceActivity", ex.getMessage());
        }
    }

    public boolean isPacesetterCourse() { return isPacesetterCourse; }

    public int getRoundID() {
        return roundID;
    }

    public String getCourseID() {
        return courseID;
    }

    /**
     * Posts an order reminder when food and beverage is enabled and the course table has a row for
     * this course, hole and trigger ("tee" or "green"); returns whether a row matched.
     */
    public boolean FBReminder(int holeNumber, String location) {
        getResources();
        boolean fbChoice = Common.getSettings(this).getBoolean("fb_enabled");

        if (!fbChoice) {
            return false;
        }

        String[][] courses = Common.getCourses(this);

        boolean foundOne = false;
        int menuIndex = -1;

        // Row layout as used here: index 1 course id, 2 hole number as text, 3 trigger, 4 menu
        // name, 5 menu code; rows of length 3 or less are skipped.
        for (int c = 0; c < courses.length; c++) {
            if (startHoleNumber == 1 && courses[c].length > 2 && courses[c][1].contentEquals(this.courseID) && courses[c][2].contentEquals(String.valueOf(holeNumber)) && courses[c][3].contentEquals(location)) {
                menuIndex = c;
                foundOne = true;
                break;
            }
        }

        if (foundOne) {

            String menuName = courses[menuIndex][4];
            String menuCode = courses[menuIndex][5];

            Log.d(TAG, "Running F&B Reminder.");

            NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

            Intent fbIntent = new Intent(this, RoundExperienceActivity.class);
            fbIntent.setAction("fandb");

            Log.d(TAG, "code:"+menuCode+", name:"+menuName);
            Log.d(TAG, "which course? " + menuIndex);

            // Tapping the notification opens this activity with the "fandb" action, which
            // onNewIntent turns into the ordering screen.
            PendingIntent notificationIntent = PendingIntent.getActivity(this, 0, fbIntent, PendingIntent.FLAG_IMMUTABLE);

            // The channel must exist before posting on Android 8 and later, so it is ensured each
            // time.
            ApplicationPS.ensureNotificationChannel(notificationManager, "catch-all-channel");

            NotificationCompat.Builder builderFB = new NotificationCompat.Builder(this, "catch-all-channel")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle("Place Order")
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("Place your order now for the " +menuName))
                    .setAutoCancel(true)
                    .setContentText("Place your order now for the " +menuName);

            builderFB.setContentIntent(notificationIntent);
            // A fixed id of 2 means a newer reminder replaces an older one rather than stacking.
            notificationManager.notify(2, builderFB.build());
        }

        return foundOne;
    }

    /**
     * Sends each hole marked dirty to the server as Gson JSON, and resets the auto-end timer if at
     * least one was sent; runs every minute and once more when the round ends.
     */
    public void updateHoles() {
        boolean wasForceUpdated = false;

        try {
            for (int i = 0; i < mHoles.size(); i++) {

                final Hole hole = mHoles.get(i);

                if (hole.isDirty) {

                    wasForceUpdated = true;

                    new WebRequest(this, getString(R.string.api_base_url)) {
                        @Override
                        public void onPostExecute(String result) {
                            Log.i("RoundExperienceActivity", result);
                            try {
                                // The flag clears only when the response arrives, so a hole whose
                                // request is still pending at the next minute's run is sent again.
                                hole.isDirty = false;
                            } catch (Exception ex) {
                                Log.e("RoundExperienceActivity", ex.getMessage());
                            }
                        }
                    }.execute(String.format("golfers/%s/rounds/%s/hole/%s", Common.getMemberID(this), roundID, hole.number), "true", "put", new Gson().toJson(hole));
                }
            }
        } catch (Exception ex) {
            // Stop sending further holes on failure
        }

        // Saving a score counts as activity, pushing the automatic round end back another 60
        // minutes.
        if (wasForceUpdated) {
            this.restartAutoRoundEndTimer();
        }
    }

    /**
     * Restores full-rate GPS; called every minute from the executor, so the registration is moved
     * onto the UI thread, whose looper then delivers the location callbacks.
     */
    public void startMonitoringLocation() {
        isHighAccuracy = true;
        final RoundExperienceActivity thisActivity = this;

        // Removing first keeps the activity from holding two registrations at once.
        runOnUiThread(new Runnable() {
            public void run() {
                // Register for location updates with App
                locationManager.removeUpdates(thisActivity);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Frequency and minimum distance for location updates
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                0,
                                0,
                                thisActivity);
                    } catch(SecurityException ex) {

                        Log.i("permissions", "security exception while trying to request location updates");
                    }
                }
            }
        });
    }

    /**
     * Throttles GPS to at most one update per 5 minutes and 1000 m and sets isHighAccuracy false,
     * so onLocationChanged ignores updates until the minute job calls startMonitoringLocation.
     */
    public void slowMonitoringLocation() {
        isHighAccuracy = false;
        final RoundExperienceActivity thisActivity = this;

        runOnUiThread(new Runnable() {
            public void run() {
                // Register for location updates with App
                locationManager.removeUpdates(thisActivity);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // Frequency and minimum distance for location updates
                        locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER,
                                5 * 60000,
                                1000,
                                thisActivity);
                    } catch(SecurityException ex) {

                        Log.i("permissions", "security exception while trying to request location updates");
                    }
                }
            }
        });
    }

    /**
     * Same confirmation as the end-round button, used when the last hole's green is reached.
     */
    public void showEndRoundPrompt() {
        endRoundPrompt(new View(this));
    }

    /**
     * Tapping the top page moves to page 1; the bottom page's tap moves back to page 0.
     */
    @Override
    public void topPageClicked() {
        mViewPager.setCurrentItem(1, true);
    }

    @Override
    public void bottomPageClicked() {
        mViewPager.setCurrentItem(0, true);
    }
}
