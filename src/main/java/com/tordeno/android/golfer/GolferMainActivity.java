/*
 * The home screen activity inflates its layout, opens a secure preference store and registers
 * local broadcast receivers on create. On each resume it either opens the screen for a stored
 * fingerprint match or, on the first pass, requests permissions, checks for an app update and
 * builds the layout. configureLayout builds the sliding menu and hands the
 * "PacesetterBackgroundConfig" dictionary to setupBackgroundDetails, which draws a still, GIF,
 * panning panorama or looping muted video with an optional logo; setupButtons then stacks the home
 * buttons from the bottom up. Remote panoramas load through Picasso into bmpPanoLoader, and local
 * ones load by drawable name; both end in animatePano. Permission results form a chain: base
 * permissions, then foreground location, then background location on API 29 and above.
 */
package com.tordeno.android.golfer;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.MemberHIDInvitation;
import com.tordeno.android.golfer.entities.MobileKey;
import com.tordeno.android.golfer.groups.GroupChatActivity;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.golfer.groups.services.SocialGroupService;
import com.tordeno.android.golfer.profile.ProfileActivity;
import com.tordeno.android.golfer.profile.ProfileViewMode;
import com.tordeno.android.golfer.prompts.AnnoyatronManager;
import com.tordeno.android.golfer.resource.models.AppInfo;
import com.tordeno.android.golfer.sharemobilekey.MobileKeyGuestCredentialsActivity;
import com.tordeno.android.golfer.sharemobilekey.data.FingerprintMatchResponse;
import com.tordeno.android.golfer.versionupdate.VersionUpdateResponse;
import com.tordeno.android.golfer.versionupdate.VersionUpdateService;
import com.tordeno.android.util.AuthenticationManager;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.HIDMobileAccess;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.MenuBuilder;
import com.tordeno.android.util.MenuItem;
import com.tordeno.android.util.PromptManager;
import com.tordeno.android.util.SecurePreferences;
import com.tordeno.android.widget.GifImageView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class GolferMainActivity extends ProgressDialogActivity
{
    private static final String TAG = GolferMainActivity.class.getName();
    /**
     * Lets the anonymous listeners and receivers below pass the activity as a Context without
     * writing GolferMainActivity.this.
     */
    private final GolferMainActivity self = this;
    private ImageButton menuButton;
    private ImageView poweredByImageView;
    /**
     * The GIF background now attached to the container, kept so a later rebuild can remove it
     * before adding another.
     */
    private GifImageView currentGIFView;
    /**
     * The panning panorama view now at child index 0; animatePano and the GIF and still branches
     * remove it before showing a different background.
     */
    private ImageView currentPanoView;
    /**
     * Buttons added by the last setupButtons call, kept so the next call can remove them before it
     * stacks a fresh set.
     */
    private List<Button> currentHomeButtons;
    /**
     * The background config last applied, compared as a JSON string in setupBackgroundDetails so
     * an unchanged config is not rebuilt.
     */
    private JSONObject lastBGDetails = new JSONObject();
    /**
     * Background kind read from the config's "use" key; onResume checks it for "panoramics" to
     * pick a new random panorama each time the screen returns.
     */
    private String useType = "still";
    /**
     * Comma-separated list of panorama names or URLs, kept so each resume can choose a different
     * entry with randomizePano.
     */
    private String panoramix = "";
    /**
     * Set to true on the first resume that gets past the profile check; later resumes return early
     * and skip the permission, update-check and layout work.
     */
    private Boolean finishedLoading = false;
    private RelativeLayout containerLayout;
    private ImageView logoImgView;
    public static final int MAIN_PERMISSION_REQUEST_CODE = 100;
    private GestureDetectorCompat gestureDetector;
    private VideoView videoView;
    private WebView webView;
    /**
     * Comes from the "is_login" extra and decides whether the base-permission result ends with a
     * LOGIN prompt event or goes on to ask for location.
     */
    private boolean mIsFromLogin;
    public static boolean annoying;

    public static final int BASE_PERMISSIONS_REQUEST_CODE = 100;
    /**
     * Requested together in onResume whenever any one of them is not granted.
     */
    private final String[] mBasePermissions = {android.Manifest.permission.CALL_PHONE, android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS};
    public static final int LOCATION_PERMISSIONS_REQUEST_CODE = 101;
    /**
     * Requested after the base-permission result, but only when the activity was not opened from
     * login.
     */
    private final String[] mLocationPermissions = {android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final int LOCATION_PERMISSIONS_ALWAYS_CODE = 102;

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, so a local one
     * could be collected before the image arrives.
     */
    private Target bmpPanoLoader = new Target()
    {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
        {
            // Passing 0 as the resource id makes animatePano size the pan from the bitmap's own
            // width and height.
            animatePano(bitmap, 0);
        }

        // A failed download leaves whatever background is already showing.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable)
        {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable)
        {
        }
    };

    /**
     * Static, but opened again in every onCreate, so it refers to the most recently created
     * instance's store.
     */
    private static SecurePreferences preferences;

    /**
     * A "ReloadMenu" broadcast rebuilds the menu, background and home buttons through
     * configureLayout; hideMenu sends this broadcast itself.
     */
    private BroadcastReceiver reloadMenu = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            configureLayout();
        }
    };

    private BroadcastReceiver hideMenu = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            hideMenu();
        }
    };

    /**
     * Shows the "newmessage" text in an alert; only the OK action fetches the group named by
     * "groupId" and opens its chat.
     */
    private BroadcastReceiver newIncomingGroupMessage = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Built before the dialog so that it runs only if the user taps OK; Dismiss passes no
            // action.
            Runnable okAction = () ->
            {
                Retrofit retrofit = Common.getRetrofit(context);
                SocialGroupService service = retrofit.create(SocialGroupService.class);
                if (intent.getStringExtra("groupId") != null)
                {
                    service.fetchGroup(Common.getMemberID(context), intent.getStringExtra("groupId")).enqueue(new Callback<List<SocialGroup>>()
                    {
                        @Override
                        public void onResponse(Call<List<SocialGroup>> call, Response<List<SocialGroup>> response)
                        {
                            // Only the first group in the returned list is used; an empty body or
                            // an error response is just logged.
                            if (response.isSuccessful() && response.body() != null && !response.body().isEmpty())
                            {
                                SocialGroup newGroup = response.body().get(0);
                                Gson gson = new Gson();
                                String groupJson = gson.toJson(newGroup);
                                // Declares a new Intent that hides the received one; the group is
                                // passed to the chat screen as a Gson JSON string under "group".
                                Intent intent = new Intent(context, GroupChatActivity.class);
                                intent.putExtra("group", groupJson);
                                startActivity(intent);
                            } else
                            {
                                Log.d(TAG, "Error retrieving social group");
                            }
                        }

                        @Override
                        public void onFailure(Call<List<SocialGroup>> call, Throwable t)
                        {
                            Log.d(TAG, "Error retrieving social group");
                        }
                    });
                } else
                {
                    Log.d(TAG, "GroupId was null");
                }
            };

            // A broadcast without "newmessage" shows nothing, even when a groupId is present.
            if (intent.getStringExtra("newmessage") != null)
            {
                Common.showAlertDialog(GolferMainActivity.this,
                        "New Message",
                        intent.getStringExtra("newmessage"),
                        getString(R.string.ok),
                        "Dismiss", okAction,
                        null,
                        null);
            } else
            {
                Log.d("TAG", "NewMessage was null");
            }
        }
    };

    /**
     * Registered only after a location permission is granted in onRequestPermissionsResult; a
     * "finishActivity" broadcast then closes this screen.
     */
    private BroadcastReceiver finishActivity = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            finish();
        }
    };

    /**
     * Created lazily by buildMenu; stays null until configureLayout finds a background config.
     */
    private SlidingMenu menu;

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_golfer_main);
        containerLayout = (RelativeLayout) findViewById(R.id.activity_golfer_main_layout);
        menuButton = (ImageButton) findViewById(R.id.golfer_main_show_menu);
        poweredByImageView = (ImageView) findViewById(R.id.golfer_main_powered_by_pt);
        videoView = findViewById(R.id.mVideoView);
        webView = findViewById(R.id.mWebView);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();

        }
        // Opened on every create and shared with onResume and updateEndpoint, which both read it.
        preferences = new SecurePreferences(this, "secure-preferences", "SECURE_PREFERENCES_KEY_PLACEHOLDER", true);

        // The "ReloadMenu" and "HideMenu" receivers are registered here for the whole life of the
        // activity.
        LocalBroadcastManager.getInstance(self).registerReceiver(newIncomingGroupMessage,
                new IntentFilter("newIncomingGroupMessage")
        );
        LocalBroadcastManager.getInstance(self).registerReceiver(reloadMenu,
                new IntentFilter("ReloadMenu"));
        LocalBroadcastManager.getInstance(self).registerReceiver(hideMenu,
                new IntentFilter("HideMenu"));

        NotificationReceiver.handleSurveyNotification(GolferMainActivity.this);
        // A missing extra counts as not from login.
        mIsFromLogin = getIntent().getBooleanExtra("is_login", false);
        if (!mIsFromLogin)
        {
            // When the screen is opened from anywhere other than the login flow, the login for the
            // stored member ID is persisted here.
            AuthenticationManager.getInstance().persistLogin(this, Common.getMemberID(this));
        }
    }

    /**
     * @see Activity#onResume()
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        // Portrait is enforced again on each resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A stored fingerprint response takes priority over all of the normal resume work; only
        // the MOBILE_KEY and SHARE_THIS_CLUB match types open a screen, and any other type does
        // nothing.
        if (preferences.getString("fingerprint_response") != null)
        {
            FingerprintMatchResponse response = new Gson().fromJson(preferences.getString("fingerprint_response"), FingerprintMatchResponse.class);
            Intent outIntent = null;
            if (response.matchType == FingerprintMatchResponse.FingerprintMatchType.MOBILE_KEY)
            {
                outIntent = new Intent(this, MobileKeyGuestCredentialsActivity.class);
                outIntent.putExtra("fingerprint_response", response);
            } else if (response.matchType == FingerprintMatchResponse.FingerprintMatchType.SHARE_THIS_CLUB)
            {
                outIntent = new Intent(self, ProfileActivity.class);
                outIntent.putExtra("profile_view_mode_key", ProfileViewMode.SHARE_CLUB_LOGIN);
            }

            if (outIntent != null)
            {
                startActivity(outIntent);
            }
        } else
        {
            // For a multi-panorama config, each return to the screen shows a freshly chosen random
            // panorama.
            if (useType.contains("panoramics"))
            {
                loadPanorama(randomizePano(panoramix));
            }

            String saveProfileStatus = preferences.getString("needsProfileSave");
            // A "needsProfileSave" value of "true" in any letter case opens the profile screen and
            // returns, so permissions, the update check and the layout wait for a later resume.
            if (saveProfileStatus != null && saveProfileStatus.equalsIgnoreCase("true"))
            {
                Intent intent = new Intent(self, ProfileActivity.class);
                intent.putExtra("profile_view_mode_key", ProfileViewMode.SHARE_CLUB_LOGIN);
                startActivity(intent);
                return;
            }

            if (finishedLoading)
            {
                return;
            }

            // If any base permission is missing, all of them are requested and the launch work
            // waits for the permission callbacks; otherwise the launch work runs here at once.
            if (needsPermission(mBasePermissions))
            {
                Log.d(TAG, "need permissions, requesting...");
                ActivityCompat.requestPermissions(this, mBasePermissions, BASE_PERMISSIONS_REQUEST_CODE);
            } else
            {
                PromptManager.shared.eventOccurred(PromptManager.Event.LAUNCH, this);
                ApplicationPS.sharedInstance.initLocationMonitoring();
                ApplicationPS.getInstance().getLocalConfig();
                ApplicationPS.getInstance().getRemoteConfig();
                ApplicationPS.sharedInstance.logEvent("launches", "");
                HIDMobileAccess.initialize();
            }

            // The version check runs only while the menu has not been built, which in practice
            // means the first pass.
            if (menu == null)
            {

                String currentVersion = Common.getVersionName();

                Retrofit retrofit = Common.getRetrofit(GolferMainActivity.this);
                VersionUpdateService service = retrofit.create(VersionUpdateService.class);
                // Sends the client ID, the "android" platform, the current version name and
                // "true"; a body whose success flag is set means a newer version exists.
                Call<VersionUpdateResponse> call = service.checkAppVersion(Common.getClientID(this), "android", currentVersion, "true");
                call.enqueue(new Callback<VersionUpdateResponse>()
                {
                    @Override
                    public void onResponse(Call<VersionUpdateResponse> call, Response<VersionUpdateResponse> response)
                    {
                        if (response.body() != null && response.body().success)
                        {
                            Common.showAlertDialog(GolferMainActivity.this,
                                    "App Update",
                                    "There's a newer version of the app available. Please update your app to see the latest features.",
                                    "Update", "Not Now",
                                    () ->
                                    {
                                        // The Update button opens the URL from the response with
                                        // ACTION_VIEW, which usually means a browser or store
                                        // page.
                                        String url = response.body().url;
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse(url));
                                        startActivity(i);
                                    },
                                    null,
                                    null
                            );
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionUpdateResponse> call, Throwable t)
                    {

                    }
                });
            }

            // The flag is set before configureLayout, so later resumes stop at the earlier early
            // return and do not rebuild the layout.
            if (!finishedLoading)
            {
                finishedLoading = true;
                configureLayout();
            }
        }

        // The mobile key sync runs on every resume, whichever branch ran above, as long as
        // enableSalto() is true and a member ID is stored.
        if (ApplicationPS.sharedInstance.enableSalto() && Common.getMemberID(GolferMainActivity.this) != null)
        {
            Retrofit retrofit = Common.getRetrofit(GolferMainActivity.this);
            MemberService service = retrofit.create(MemberService.class);


            FirebaseInstallations.getInstance().getId().addOnCompleteListener(task ->
            {
                // If the Firebase installation ID cannot be fetched, the key request is still sent
                // with an empty deviceId.
                String deviceId = "";
                if (task.isSuccessful())
                {
                    deviceId = task.getResult();
                }

                Map<String, String> requestBody = new HashMap<>();
                requestBody.put("deviceId", deviceId);

                service.getMobileKey(Common.getMemberID(GolferMainActivity.this), requestBody).enqueue(new Callback<MobileKey>()
                {

                    @Override
                    public void onResponse(Call<MobileKey> call, Response<MobileKey> savedKey)
                    {
                        // A body with a key replaces the saved key and an empty body clears it; a
                        // network failure leaves the saved key as it was.
                        if (savedKey.body() != null)
                        {
                            savedKey.body().saveForGolfer(GolferMainActivity.this);
                        } else
                        {
                            MobileKey.clearSavedKey(GolferMainActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<MobileKey> call, Throwable t)
                    {

                    }
                });
            });

        }
    }

    /**
     * @see Activity#onStart()
     */
    @Override
    public void onStart()
    {
        super.onStart(); // Always call the superclass method first
        AppInfo.sendReportConditionally(this);
        // Groups are refreshed separately only when refreshConditionally reports that it did not
        // refresh.
        if (!MemberState.refreshConditionally(this))
        {
            MemberState.refreshGroups(this, null);
        }

        // When the activity comes back from being stopped, onRestart runs before onStart, so
        // updateEndpoint is called twice on that path.
        updateEndpoint();
    }

    /**
     * @see Activity#onRestart()
     */
    @Override
    public void onRestart()
    {
        super.onRestart(); // Always call the superclass method first
        ApplicationPS.sharedInstance.getConditionalRemoteConfig();
        // The slow-location config is fetched only when the "PacesetterEnableSlowLocations" flag
        // is true.
        if (ApplicationPS.getInstance().getBool("PacesetterEnableSlowLocations"))
        {
            ApplicationPS.getInstance().getConditionalLocationConfig();
        }
        updateEndpoint();
    }

    /**
     * @see Activity#onDestroy()
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy(); // Always call the superclass method first
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadMenu);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newIncomingGroupMessage);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Runs only when the window regains focus after the app was flagged as backgrounded; the
        // flag is cleared first so this happens once per return.
        if (hasFocus && ApplicationPS.getInstance().wasBackgrounded)
        {
            ApplicationPS.getInstance().wasBackgrounded = false; // Make this ready for the next time it happens
            AnnoyatronManager.configure(this); // Reconfigure the requirements manager to trigger things again next time
            AnnoyatronManager.appLaunch(this); // Notify the manager that we're being launched again
            AnnoyatronManager.annoy(this); // Inform any pending requirements that we've returned
        }
    }

    /**
     * @see Activity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
        // Back closes an open sliding menu and only leaves the screen when the menu is already
        // closed.
        if (menu != null && menu.isMenuShowing())
        {
            menu.toggle();
        } else
        {
            super.onBackPressed();
        }
    }

    private void configureLayout()
    {
        // Clipping is turned off so that children, such as the panorama view that is wider than
        // the screen, can draw beyond the container's bounds.
        containerLayout.setClipChildren(false);
        containerLayout.setClipToPadding(false);
        // Tapping the background while the menu is open slides it shut.
        containerLayout.setOnClickListener(view ->
        {
            if (menu.isMenuShowing())
            {
                menu.showContent();
            }
        });

        JSONObject bkgDetails = ApplicationPS.getInstance().getDictionary("PacesetterBackgroundConfig");
        if (bkgDetails == null)
        {
            // Without a background config the menu is never built and the buttons are never set
            // up.
            return;
        }

        // The menu is built before the background so that the video branch can attach its open and
        // close listeners to it.
        buildMenu();
        setupBackgroundDetails(bkgDetails);
    }

    private void setupBackgroundDetails(JSONObject bkgDetails)
    {
        try
        {
            // If "use" is missing, the previous useType is kept.
            useType = bkgDetails.getString("use");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // An identical config is skipped, except for "video2", which is always rebuilt so the
        // video restarts; the powered-by image and the buttons below are still refreshed in every
        // case.
        if (!bkgDetails.toString().contentEquals(lastBGDetails.toString()) || useType.equalsIgnoreCase("video2"))
        {
            lastBGDetails = bkgDetails;

            try
            {
                // A visible video is suspended and then hidden unless the new config also uses
                // video.
                if (videoView != null && videoView.getVisibility() == View.VISIBLE)
                {
                    if(videoView.isPlaying())
                        videoView.suspend();

                    if (!useType.contentEquals("video2"))
                        videoView.setVisibility(View.GONE);
                }
                // Only the value 1 rebuilds the background; a missing key throws and skips the
                // rest of this block.
                int should_load = bkgDetails.getInt("should_load");
                if (should_load == 1)
                {
                    containerLayout.setBackgroundResource(0);

                    // The old logo and GIF are removed before either one is rebuilt.
                    if (logoImgView != null)
                        containerLayout.removeView(logoImgView);
                    if (currentGIFView != null)
                        containerLayout.removeView(currentGIFView);

                    if (bkgDetails.has("logo"))
                    {
                        // The logo string holds four "|"-separated fields that setupLogo reads as
                        // width, height, bottom margin and drawable name.
                        String[] logoDetails = bkgDetails.getString("logo").split("\\|");
                        String action = bkgDetails.has("logolaunchaction") ? bkgDetails.getString("logolaunchaction") : "";
                        setupLogo(logoDetails, action);
                    }

                    if (useType.contentEquals("panoramic"))
                    {
                        if (currentGIFView != null)
                            containerLayout.removeView(currentGIFView);

                        String pano = null;
                        pano = bkgDetails.getString("panoramic");

                        loadPanorama(pano);
                    } else if (useType.contentEquals("gif"))
                    {
                        String gifStr = bkgDetails.getString("gif");
                        // The extension is dropped and hyphens become underscores to match a
                        // drawable name, so "course-flyover.gif" becomes "course_flyover".
                        gifStr = gifStr.split("\\.")[0].replace("-", "_");
                        // getIdentifier returns 0 when no drawable has that name, so an unknown
                        // GIF simply shows nothing.
                        int res_id = getResources().getIdentifier(gifStr, "drawable", getPackageName());

                        if (res_id > 0)
                        {
                            layoutBackgroundViewGif(res_id);
                        }
                    } else if (useType.contentEquals("still"))
                    {
                        if (currentPanoView != null)
                        {
                            containerLayout.removeView(currentPanoView);
                            containerLayout.removeView(logoImgView);
                        }
                        String bkgStr = bkgDetails.getString("still");
                        // Keeps only the text before the first dot, so "clubhouse.jpg" becomes
                        // "clubhouse"; hyphens are not converted here.
                        bkgStr = bkgStr.substring(0, bkgStr.indexOf('.'));
                        int res_id = getResources().getIdentifier(bkgStr, "drawable", getPackageName());
                        if (res_id > 0)
                        {
                            containerLayout.setBackgroundResource(res_id);
                        }
                    } else if (useType.contentEquals("panoramics"))
                    {
                        // keep the full list so onResume can pick another one
                        panoramix = bkgDetails.getString("panoramics");
                        loadPanorama(randomizePano(panoramix));
                    } else if (useType.contentEquals("video2"))
                    {
                        // On API 26 and above, an audio-focus request of 0 (AUDIOFOCUS_NONE) keeps
                        // the muted background video from interrupting audio that is already
                        // playing.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                        {
                            videoView.setAudioFocusRequest(0);
                        }

                        int res_id = 0;
                        // The optional "video2bg" drawable is shown as a placeholder until the
                        // first video frame renders.
                        if ((bkgDetails.has("video2bg")))
                        {
                            String bkgStr = bkgDetails.getString("video2bg");
                            res_id = getResources().getIdentifier(bkgStr, "drawable", getPackageName());
                        }

                        if (res_id > 0)
                            videoView.setBackground(ContextCompat.getDrawable(self, res_id));

                        videoView.setVisibility(View.VISIBLE);

                        String videoStr = bkgDetails.getString("video2");
                        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + videoStr);
                        videoView.setVideoPath(uri.toString());

                        MediaController mediaController = new MediaController(this);

                        // no playback controls on the background video
                        mediaController.setVisibility(View.GONE);

                        // The controller is attached but hidden, so touches on the video show no
                        // controls.
                        videoView.setMediaController(mediaController);

                        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                        {
                            @Override
                            public void onPrepared(MediaPlayer mp)
                            {
                                // Volume 0 on both channels keeps the background video silent.
                                float volume = 0;   //should be decimal value from 0.0 to 1.0 ex .50 without x0
                                mp.setVolume(volume, volume);

                                DisplayMetrics metrics = new DisplayMetrics();
                                Display display = getWindowManager().getDefaultDisplay();
                                display.getMetrics(metrics);

                                int pivotX = metrics.widthPixels / 2;   // Identifies the middle of the view from left to right
                                int pivotY = metrics.heightPixels / 2;  // Identifies the middle of the view from top to bottom

                                float screenWidth = metrics.widthPixels;
                                float screenHeight = metrics.heightPixels;

                                // Scales the view up to fill the screen and crop the overflow; for
                                // a 1920x1080 video (ratio 1.778) on a 1080x2340 screen (ratio
                                // 0.4615), scaleX becomes 3.85, and both axes are scaled by 3.85
                                // around the center.
                                float videoProportion = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();
                                float screenProportion = screenWidth / screenHeight;

                                float scaleX = 1.0f;
                                float scaleY = 1.0f;

                                if (videoProportion > screenProportion)
                                {
                                    scaleX = videoProportion / screenProportion;
                                } else
                                {
                                    // When the video is narrower than the screen, this ratio is
                                    // below 1, scaleMax stays 1.0 and no scaling is applied.
                                    scaleY = videoProportion / screenProportion;
                                }

                                float scaleMax = Math.max(scaleY, scaleX);
                                if (scaleMax > 1.0f) {
                                    videoView.setScaleX(scaleMax);
                                    videoView.setPivotX(pivotX);
                                    videoView.setScaleY(scaleMax);
                                    videoView.setPivotY(pivotY);
                                }

                                videoView.start();

                            }
                        });
                        final int finalRes_id = res_id;
                        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener()
                        {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                // Once frames are rendering, the placeholder background is cleared
                                // so it no longer covers the video.
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                                {
                                    videoView.setBackgroundColor(Color.TRANSPARENT);
                                    return true;
                                }
                                return false;
                            }
                        });

                        // A missing "repeat" key throws here and skips the rest of this branch,
                        // including the menu listeners; the prepared listener still starts
                        // playback.
                        if (bkgDetails.getBoolean("repeat"))
                        {
                            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                            {
                                @Override
                                public void onCompletion(MediaPlayer mp)
                                {
                                    videoView.start();
                                }
                            });
                        }

                        videoView.setVisibility(View.VISIBLE);
                        videoView.start();

                        // While the menu slides, the placeholder image is put back behind the
                        // video; once the menu is fully open or closed, the background goes
                        // transparent again.
                        if (menu != null)
                        {
                            menu.setOnOpenListener(new SlidingMenu.OnOpenListener()
                            {
                                @Override
                                public void onOpen()
                                {
                                    if (finalRes_id > 0)
                                        videoView.setBackground(ContextCompat.getDrawable(self, finalRes_id));
                                }
                            });

                            menu.setOnCloseListener(new SlidingMenu.OnCloseListener()
                            {
                                @Override
                                public void onClose()
                                {
                                    if (finalRes_id > 0)
                                        videoView.setBackground(ContextCompat.getDrawable(self, finalRes_id));
                                }
                            });

                            menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener()
                            {
                                @Override
                                public void onOpened()
                                {
                                    videoView.setBackgroundColor(Color.TRANSPARENT);
                                }
                            });

                            menu.setOnClosedListener(new SlidingMenu.OnClosedListener()
                            {
                                @Override
                                public void onClosed()
                                {
                                    videoView.setBackgroundColor(Color.TRANSPARENT);
                                }
                            });
                        }
                    }

                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // Runs on every call, even when the background was unchanged; a false flag removes the
        // powered-by image, and the buttons then anchor to the bottom of the screen instead.
        boolean shouldShow = ApplicationPS.getInstance().getBool("PoweredByPacesetter");
        if (!shouldShow)
        {
            containerLayout.removeView(poweredByImageView);
        }
        setupButtons(shouldShow);
    }

    private void setupButtons(boolean showPbp)
    {
        // Buttons from the last call are removed first so that repeated reloads do not stack
        // duplicates.
        if (currentHomeButtons != null)
        {
            for (Button v : currentHomeButtons)
            {
                containerLayout.removeView(v);
            }
        }
        currentHomeButtons = new ArrayList<>();

        Typeface tf = ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR);
        JSONObject fontObj = ApplicationPS.getInstance().getDictionary("PacesetterCustomFontDetails");
        // Default colors: a fully transparent menu-button background and a white tint with alpha
        // 1.
        int showMenuBkgd = Color.argb(0, 0, 0, 0);
        int showMenuTint = Color.argb(1, 255, 255, 255);
        JSONObject panoObj = null;
        JSONObject showMenuObj = null;
        int pbpTint = 0xffffffff;

        if (fontObj != null)
        {
            try
            {
                // "pano" and "showmenu" are read in the same try block, so a missing "pano" throws
                // before "showmenu" is read, and both keep their defaults.
                panoObj = fontObj.getJSONObject("pano");

                if (panoObj != null)
                {
                    String pbpTintParse = panoObj.getString("poweredbytint");

                    // Expects "r,g,b" such as "255,200,0"; a value without commas falls back to
                    // white.
                    String[] pbpTintParts = pbpTintParse.split(",");
                    if (pbpTintParts.length > 1)
                        pbpTint = Color.rgb(Integer.parseInt(pbpTintParts[0]), Integer.parseInt(pbpTintParts[1]), Integer.parseInt(pbpTintParts[2]));
                    else
                        pbpTint = getResources().getColor(R.color.white);
                }

                showMenuObj = fontObj.getJSONObject("showmenu");

                if(showMenuObj != null)
                {
                    String showMenuBkgdParse = showMenuObj.getString("showmenubkgd");
                    String[] showMenuBkgdParts = showMenuBkgdParse.split(",");
                    // Each color is "r,g,b,a" with alpha as a fraction, so "0,0,0,0.5" becomes
                    // alpha 127.
                    float alpha = Float.parseFloat(showMenuBkgdParts[3]);
                    showMenuBkgd = Color.argb((int) (alpha * 255), Integer.parseInt(showMenuBkgdParts[0]), Integer.parseInt(showMenuBkgdParts[1]), Integer.parseInt(showMenuBkgdParts[2]));

                    String showMenuTintParse = showMenuObj.getString("showmenutint");
                    String[] showMenuTintParts = showMenuTintParse.split(",");
                    alpha = Float.parseFloat(showMenuTintParts[3]);
                    showMenuTint = Color.argb((int) (alpha * 255), Integer.parseInt(showMenuTintParts[0]), Integer.parseInt(showMenuTintParts[1]), Integer.parseInt(showMenuTintParts[2]));
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        ArrayList<ExecutableAction> homeDetails = ApplicationPS.sharedInstance.getHomeDetails();
        // With no home details, only the menu button is styled.
        if (homeDetails == null)
        {
            setupMenuButton(showMenuObj, showMenuBkgd, showMenuTint);
            return;
        }
        // NOTE: iterate backwards bec we're working from the bottom-up
        int lastBtnViewID = 0;
        // The last item is placed at the bottom and each earlier item goes above the previous one,
        // so the screen shows the items top to bottom in list order.
        for (int i = homeDetails.size() - 1; i >= 0; i--)
        {
            final ExecutableAction dw = homeDetails.get(i);

            Button b = new Button(this);
            // Items the member may not view are skipped and do not become the anchor for the next
            // button.
            boolean hasPermission = Common.hasViewPermission(this, dw.getTitle());
            if (!hasPermission)
            {
                continue;
            }

            b.setText(MenuItem.stripAttributes(dw.getTitle()));
            b.setTypeface(tf);
            // MULTIPLY tints the default button background with the item's color.
            b.getBackground().setColorFilter(dw.getButtonBackgroundColor(), PorterDuff.Mode.MULTIPLY);
            b.setTextColor(dw.getButtonTitleColor());
            b.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(18));
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            //starts in column position and then will squeeze the buttons up tight to bottom
            btnParams.leftMargin = 16;
            btnParams.rightMargin = 16;
            // The size check counts all items, including ones hidden by permissions; with more
            // than two, each button is 7.5% of the screen height, for example 175 px on a 2340 px
            // screen.
            if (homeDetails.size() > 2)
            {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                btnParams.height = (int) (size.y * 0.075);
                btnParams.topMargin = 0;
                btnParams.bottomMargin = 0;
            }

            // Only the first visible button anchors to the screen: above the powered-by image when
            // it is shown, otherwise to the parent's bottom edge.
            if (lastBtnViewID != 0)
            {
                btnParams.addRule(RelativeLayout.ABOVE, lastBtnViewID);
            } else
            {
                String pbpTintValue = ApplicationPS.sharedInstance.getStringJ("PoweredByPacesetterTint", R.string.pbpTint);

                if (showPbp)
                {
                    btnParams.addRule(RelativeLayout.ABOVE, R.id.golfer_main_powered_by_pt);

                    // The "pano" tint from the font details takes priority; otherwise the
                    // "PoweredByPacesetterTint" string is parsed as "r,g,b", unless it is "none".
                    if (panoObj != null)
                    {
                        poweredByImageView.setColorFilter(pbpTint);
                    } else
                    {
                        if (!pbpTintValue.equals("none"))
                        {
                            String[] splitTint = pbpTintValue.split(",");
                            int pbpColor = Color.rgb(Integer.valueOf(splitTint[0]), Integer.valueOf(splitTint[1]), Integer.valueOf(splitTint[2]));
                            poweredByImageView.setColorFilter(pbpColor);
                        }
                    }
                } else
                {
                    btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    btnParams.bottomMargin = 10; // keep buttons off the very bottom of the screen
                }
            }

            // The generated id is what the next button's ABOVE rule refers to.
            lastBtnViewID = Common.generateViewId();
            b.setId(lastBtnViewID);
            containerLayout.addView(b);
            currentHomeButtons.add(b);
            b.setLayoutParams(btnParams);
            b.setBottom(10);

            final ArrayList<ExecutableAction> irsCopy = dw.getPermissionedSubDetails();
            // An item without permitted sub-actions launches directly; otherwise a tap opens a
            // dialog listing the sub-actions.
            if (irsCopy == null || irsCopy.size() <= 0)
            {
                try
                {
                    b.setOnClickListener(new MenuBuilder.ButtonListener(this, MenuItem.CreateFromExecutableAction(dw)));
                } catch (JSONException err)
                {
                    err.printStackTrace();
                }
            } else
            {
                final Context context = this;
                b.setOnClickListener(view ->
                {
                    AlertDialog.Builder buttonBuilder = new AlertDialog.Builder(context);
                    buttonBuilder.setTitle(MenuItem.stripAttributes(dw.getTitle()));
                    ArrayList<String> content = new ArrayList<String>();
                    for (ExecutableAction executableAction : irsCopy)
                    {
                        content.add(MenuItem.stripAttributes(executableAction.getTitle()));
                    }

                    buttonBuilder.setItems(content.toArray(new CharSequence[irsCopy.size() - 1]), (dialog, position) ->
                    {
                        final ExecutableAction dropdownItem = irsCopy.get(position);
                        // Logs an impression event such as "Dining - Menu Impressions" for the
                        // chosen sub-action.
                        String eventName = String.format("%s - %s", dw.getTitle(), dropdownItem.getTitle());
                        ApplicationPS.sharedInstance.logEvent(eventName + " Impressions", "");
                        String[] args = dropdownItem.getArgs() != null
                                ? dropdownItem.getArgs().toArray(new String[0])
                                : null;

                        try
                        {
                            // Inactive items show the feature-unavailable dialog; active ones must
                            // pass their launch requirements before they launch, with the tapped
                            // button passed as the source view.
                            boolean isActive = Common.isMenuItemActive(dropdownItem.getTitle());

                            if (isActive)
                            {
                                Common.processViewRequirements(GolferMainActivity.this,
                                        MenuItem.CreateFromExecutableAction(dropdownItem).getLaunchRequirements(),
                                        new Common.RequirementsMetListener()
                                        {
                                            @Override
                                            public void onRequirementsMet()
                                            {
                                                LauncherFactory.CreateLauncher(GolferMainActivity.this,
                                                        view,
                                                        false,
                                                        dropdownItem.getTitle(),
                                                        dropdownItem.getSubtitle(),
                                                        dropdownItem.getAction(),
                                                        args
                                                ).run();
                                            }

                                            @Override
                                            public void onRequirementsNotMet()
                                            {
                                                // Pass
                                            }
                                        }
                                );
                            } else
                            {
                                Common.showFeatureUnavailableDialog(GolferMainActivity.this);
                            }
                        } catch (JSONException err)
                        {
                            err.printStackTrace();
                        }
                    });
                    buttonBuilder.setCancelable(true);
                    buttonBuilder.show();
                });
            }
        }

        setupMenuButton(showMenuObj, showMenuBkgd, showMenuTint);
    }

    private void setupMenuButton(JSONObject showMenuObj, int backgroundColor, int tintColor)
    {
        // Colors from the font details' "showmenu" object take priority over the "ShowMenuTint"
        // string.
        String showMenuTint = ApplicationPS.sharedInstance.getStringJ("ShowMenuTint", R.string.showMenuTint);

        if (showMenuObj != null)
        {
            menuButton.setBackgroundColor(backgroundColor);
            menuButton.setColorFilter(tintColor);
        } else
        {
            if (!showMenuTint.equals("none"))
            {
                // Expects "background|tint", each part as "r,g,b,a"; for example,
                // "0,0,0,0.4|255,255,255,1" gives a background with alpha 102 and an opaque white
                // tint.
                String[] showMenuSplits = showMenuTint.split("\\|");

                if (showMenuSplits.length > 1)
                {
                    String showmenubkgd = showMenuSplits[0];
                    String showmenutint = showMenuSplits[1];

                    String[] showmenubkgdsplit = showmenubkgd.split(",");
                    String[] showmenutintsplit = showmenutint.split(",");

                    float alphaval = Float.parseFloat(showmenubkgdsplit[3]);
                    float alphaval2 = Float.parseFloat(showmenutintsplit[3]);

                    int showmenubkgdColor = Color.argb((int) (alphaval * 255), Integer.parseInt(showmenubkgdsplit[0]), Integer.parseInt(showmenubkgdsplit[1]), Integer.parseInt(showmenubkgdsplit[2]));
                    int showmenutintColor = Color.argb((int) (alphaval2 * 255), Integer.parseInt(showmenutintsplit[0]), Integer.parseInt(showmenutintsplit[1]), Integer.parseInt(showmenutintsplit[2]));

                    menuButton.setBackgroundColor(showmenubkgdColor);
                    menuButton.setColorFilter(showmenutintColor);
                } else
                {
                    // A string without "|" sets only the default background and applies no tint.
                    menuButton.setBackgroundColor(ContextCompat.getColor(this, R.color.main_button_background_color));
                }
            } else
            {
                menuButton.setBackgroundColor(ContextCompat.getColor(this, R.color.main_button_background_color));
            }
        }
    }

    private void setupLogo(String[] logo, final String launchAction)
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        // Each call replaces the reference with a new view; the caller has already removed the old
        // one from the container.
        logoImgView = new ImageView(this);
        String gifBG = logo[3];
        gifBG = gifBG.split("\\.")[0].replace("-", "_");
        int resId = getResources().getIdentifier(gifBG, "drawable", getPackageName());

        if (resId > 0)
        {
            logoImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            logoImgView.setImageResource(resId);
        }

        // Width and height are in thousandths of the screen size and the margin is in 800ths of
        // the height; "250|100|40|logo-main.png" on a 1080x2340 screen gives 270x234 px with a 117
        // px bottom margin.
        int width = (int) Math.round(Double.parseDouble(logo[0]) / 1000 * screenWidth);
        int height = (int) Math.round(Double.parseDouble(logo[1]) / 1000 * screenHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = (int) Math.round(Double.parseDouble(logo[2]) / 800 * screenHeight);

        logoImgView.setLayoutParams(layoutParams);

        // The click handler is attached only when a launch action is configured; the action string
        // is parsed into an ExecutableAction each time the logo is tapped.
        if (Common.isStringValid(launchAction))
        {
            logoImgView.setOnClickListener(v -> {
                try
                {
                    final ExecutableAction logoAction = new ExecutableAction(launchAction);
                    String[] actionArgs = logoAction.getArgs() != null
                            ? logoAction.getArgs().toArray(new String[0])
                            : null;

                    Common.processViewRequirements(this,
                            MenuItem.CreateFromExecutableAction(logoAction).getLaunchRequirements(),
                            new Common.RequirementsMetListener()
                            {
                                @Override
                                public void onRequirementsMet()
                                {
                                    LauncherFactory.CreateLauncher(self, v, false, logoAction.getTitle(), logoAction.getSubtitle(), logoAction.getAction(), actionArgs).run();
                                }

                                @Override
                                public void onRequirementsNotMet()
                                {
                                    // Pass
                                }
                            }
                    );
                } catch (Exception e)
                {
                    // the logo action is optional; ignore a malformed one
                }
            });
        }
    }

    private void buildMenu()
    {
        // The first call creates the menu and attaches it to the activity; later calls only swap
        // its content and broadcast "refresh_notification".
        if (menu == null)
        {
            menu = MenuBuilder.makeMenu(this, "main", null);
            menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        } else
        {
            menu.setMenu(MenuBuilder.getMenuContentView(this, "main", 0));
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_notification"));
        }
    }

    private void loadPanorama(String url)
    {
        // Any value containing "http" is treated as a remote URL for Picasso; anything else is
        // treated as a drawable name.
        if (url.contains("http"))
        {
            Picasso.get().load(url).into(bmpPanoLoader);
        } else
        {
            // logoImgView is set in setupLogo. It stays null when no logo is configured.
            if (logoImgView != null)
                logoImgView.setBackgroundResource(android.R.color.transparent);
            // Normalized the same way as GIF names: the extension is dropped and hyphens become
            // underscores.
            url = url.split("\\.")[0].replace("-", "_");
            int res_id = getResources().getIdentifier(url, "drawable", getPackageName());
            if (res_id > 0)
            {
                animatePano(null, res_id);
            }
        }
    }

    private String randomizePano(String multis)
    {
        // Picks one entry uniformly at random; "a.jpg,b.jpg,c.jpg" yields index 0, 1 or 2. Entries
        // are not trimmed, so spaces after commas stay in the names.
        String[] multiArr = multis.split(",");
        Random r = new Random();
        int i = r.nextInt(multiArr.length);
        return multiArr[i];
    }

    private void layoutBackgroundViewGif(int res_id)
    {
        webView.setVisibility(View.GONE);
        if (currentPanoView != null)
        {
            containerLayout.removeView(currentPanoView);
        }

        // Software layering is set on the GIF view, which fills the container.
        GifImageView gifImageView = new GifImageView(this);
        gifImageView.setGifImageResource(res_id);
        gifImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        RelativeLayout.LayoutParams imageViewlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        gifImageView.setLayoutParams(imageViewlayoutParams);
        currentGIFView = gifImageView;
        // Index 0 keeps the GIF behind the buttons; the logo is then removed and added again so
        // that it ends up as the top child.
        containerLayout.addView(currentGIFView, 0);
        containerLayout.removeView(logoImgView);
        if (logoImgView != null)
            containerLayout.addView(logoImgView);
    }

    private void animatePano(Bitmap image, int res_id)
    {
        webView.setVisibility(View.GONE);

        // The web view is hidden even when there is nothing to show.
        if (image == null && res_id == 0)
        {
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        // Fifty pixels are taken off the height used for the width calculation; onMeasure adds
        // them back to the measured height.
        int screenHeight = size.y - 50;

        double imageRatio = 1;
        if (res_id != 0)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding bounds only reads the image size without allocating pixels; the ratio is
            // height over width.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), res_id, options);
            imageRatio = ((double) options.outHeight / options.outWidth);
        } else
        {
            imageRatio = ((double) image.getHeight() / image.getWidth());
        }
        // The image is scaled to the screen height; a 4000x1000 image (ratio 0.25) with
        // screenHeight 2290 becomes 9160 px wide.
        double zoomedImageWidth = screenHeight / imageRatio;

        AppCompatImageView imageView = new AppCompatImageView(this)
        {

            @Override
            protected void onMeasure(int widthMeasureSpec,
                                     int heightMeasureSpec)
            {
                // The measured size overrides the 6000 px layout width, so the view is exactly the
                // zoomed image size.
                setMeasuredDimension((int) zoomedImageWidth, screenHeight + 50);
            }
        };
        imageView.setDrawingCacheEnabled(true);

        if (image == null)
        {
            imageView.setImageResource(res_id);
        } else
        {
            imageView.setImageBitmap(image);
        }

        imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageViewlayoutParams = new RelativeLayout.LayoutParams(
                6000,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        imageView.setLayoutParams(imageViewlayoutParams);
        if (currentPanoView != null)
        {
            containerLayout.removeView(currentPanoView);
        }
        // Index 0 keeps the panorama behind the buttons and the logo.
        containerLayout.addView(imageView, 0);
        currentPanoView = imageView;

        // Pans from 0 to -(zoomed width - screen width), for example -8080 px in the 9160 px case,
        // and then back, taking 52 seconds each way, forever; an image narrower than the screen
        // gives a positive end value and drifts right instead.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationX", 0, -(((int) zoomedImageWidth
                - screenWidth)));
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(52000);
        animator.start();
        // The logo is added again last so that it stays above the new panorama.
        containerLayout.removeView(logoImgView);
        if (logoImgView != null)
            containerLayout.addView(logoImgView);
    }

    private void updateEndpoint()
    {
        String hidInvitationCode = preferences.getString("hid_invitation_code");

        // With no stored invitation code, redemption is attempted with null; otherwise the
        // existing HID endpoint is updated.
        if (hidInvitationCode == null || hidInvitationCode.isEmpty())
        {
            MemberHIDInvitation.redeemHIDInvitation(this, null);
        } else
        {
            HIDMobileAccess.getInstance().updateEndpoint();
        }
    }

    /**
     * Slides the menu open.
     *
     * @param view the view
     */

    public void showMenu(View view)
    {
        menu.showMenu(true);
        // Opening the menu also tells the prompt manager that it may show its next prompt.
        PromptManager.shared.eventOccurred(PromptManager.Event.READY_FOR_NEXT_PROMPT, this);
    }

    /**
     * Closes the menu and asks for it to be reloaded.
     */
    public void hideMenu()
    {
        menu.showContent();
        // The "ReloadMenu" broadcast reaches this activity's own receiver, so hiding the menu also
        // rebuilds the layout.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ReloadMenu"));
    }

    /**
     * Runs the same launch work as the granted-permissions branch of onResume and registers the
     * menu receivers.
     */
    public void initConfigurations()
    {
        //init location monitoring here
        ApplicationPS.sharedInstance.initLocationMonitoring();

        ApplicationPS.getInstance().getLocalConfig();
        ApplicationPS.getInstance().getRemoteConfig();
        ApplicationPS.sharedInstance.logEvent("launches", "");

        HIDMobileAccess.initialize();
        LocalBroadcastManager.getInstance(self).registerReceiver(reloadMenu,
                new IntentFilter("ReloadMenu"));
        LocalBroadcastManager.getInstance(self).registerReceiver(hideMenu,
                new IntentFilter("HideMenu"));
    }

    private Boolean needsPermission(String[] permissionsNeeded)
    {
        // Returns true at the first permission that is not granted; an empty array returns false.
        for (String permission : permissionsNeeded)
        {
            int permissionCheck = checkSelfPermission(permission);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED)
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The detector sees every touch first but does not consume it; normal dispatch always
        // follows.
        if (this.gestureDetector != null)
        {
            this.gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == BASE_PERMISSIONS_REQUEST_CODE)
        {
            // After login, the base-permission result only raises the LOGIN prompt event, and no
            // location permissions are requested.
            if (mIsFromLogin)
            {
                PromptManager.shared.eventOccurred(PromptManager.Event.LOGIN, this);
            } else
            {
                // Start the next permissions request.
                ActivityCompat.requestPermissions(this, mLocationPermissions, LOCATION_PERMISSIONS_REQUEST_CODE);
            }
        } else if (requestCode == LOCATION_PERMISSIONS_REQUEST_CODE || requestCode == LOCATION_PERMISSIONS_ALWAYS_CODE)
        {
            if (requestCode == LOCATION_PERMISSIONS_REQUEST_CODE)
            {
                // In 29+, background location has to be requested separately after the foreground one.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                {
                    // On API 29 and above this request is made whatever the foreground answer was,
                    // and the launch work waits for its result.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, LOCATION_PERMISSIONS_ALWAYS_CODE);
                    return;
                }
            }

            // Only the first result is checked: fine location before API 29, background location
            // from API 29 on.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                ApplicationPS.sharedInstance.initLocationMonitoring();
                ApplicationPS.getInstance().getLocalConfig();
                ApplicationPS.getInstance().getRemoteConfig();
                AppInfo.sendReport(self, "permission_change");
                LocalBroadcastManager.getInstance(self).registerReceiver(finishActivity,
                        new IntentFilter("finishActivity"));
                ApplicationPS.sharedInstance.logEvent("launches", "");

                HIDMobileAccess.initialize();
            }
            // The LAUNCH prompt event fires whether or not location was granted.
            PromptManager.shared.eventOccurred(PromptManager.Event.LAUNCH, this);
        }
    }
}
