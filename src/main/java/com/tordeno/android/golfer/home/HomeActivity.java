/*
 * Drives the home screen: it inflates a data-bound layout, builds the carousel and menu lists
 * whenever the view model publishes a home configuration, and runs a hideable bottom sheet that
 * the bottom navigation toggles. Lifecycle callbacks run one-time start-up work guarded by
 * initialLoadFinished (permission requests, launch or login prompts, an app version check, mobile
 * keys), replay queued actions stored in the view model's preferences, and observe the shared
 * app-context LiveData for badges, promos, notification counts and guest-pass status. Taps on the
 * avatar, quick action, tabs, home buttons, promos and menu items become ExecutableAction launches
 * or bottom-sheet menus, and permission results continue the step that asked for them.
 */
package com.tordeno.android.golfer.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationBarView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.NotificationReceiver;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.ActivityHomeBinding;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.FlatListItem;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationExpiredDialogFragment;
import com.tordeno.android.golfer.home.adapters.HomeCarouselAdapter;
import com.tordeno.android.golfer.home.models.HomeConfiguration;
import com.tordeno.android.golfer.home.widgets.HomeButton;
import com.tordeno.android.golfer.membershipcard.MembershipCardFragmentDialog;
import com.tordeno.android.golfer.membershipcard.MembershipCardFragmentDialogListener;
import com.tordeno.android.golfer.menu.mainmenu.Menu;
import com.tordeno.android.golfer.menu.mainmenu.MenuAdapter;
import com.tordeno.android.golfer.menu.mainmenu.MenuConfiguration;
import com.tordeno.android.golfer.menu.menubottomsheet.MenuBottomSheetDialogFragment;
import com.tordeno.android.golfer.mobilekeys.MobileKeysManager;
import com.tordeno.android.golfer.profile.ProfileActivity;
import com.tordeno.android.golfer.profile.ProfileViewMode;
import com.tordeno.android.golfer.resource.models.AppInfo;
import com.tordeno.android.golfer.sharemobilekey.MobileKeyGuestCredentialsActivity;
import com.tordeno.android.golfer.sharemobilekey.data.FingerprintMatchResponse;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DebugModeGestureListener;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.util.PromptManager;
import com.tordeno.android.util.Resource;
import com.tordeno.android.util.StringUtil;
import com.tordeno.android.widget.PanoImageView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * HomeActivity hosts the new home screen
 */
public class HomeActivity extends ProgressDialogActivity implements NavigationBarView.OnItemSelectedListener,
        MenuAdapter.MenuAdapterListener, HomeCarouselAdapter.HomePromosAdapterListener,
        HomeButton.HomeButtonListener, MenuBottomSheetDialogFragment.MenuBottomSheetDialogFragmentListener, MembershipCardFragmentDialogListener
{
    private static final String TAG = HomeActivity.class.getName();
    /**
     * Intent extra read once in onCreate; together with FROM_LOGIN_KEY it lets onResume skip the
     * app-context fetch.
     */
    public static final String PRELOADED_KEY = "preloaded";
    /**
     * Intent extra that picks the LOGIN rather than the LAUNCH prompt event and lets
     * initMobileKeys initialize; it is cleared from both the field and the intent once the initial
     * load finishes.
     */
    public static final String FROM_LOGIN_KEY = "from_login";
    private static final String GUEST_PASS_DIALOG_FRAGMENT_TAG = "guest_pass_info_dialog";
    /**
     * SharedPreferences key holding the last guest status string, compared in
     * observeGuestInfoStatus so the guest-pass setup prompt is shown again only after the status
     * changes.
     */
    private final String PREVIOUS_GUEST_STATUS_KEY = "previous_guest_status_key";

    /**
     * Request codes passed to ActivityCompat.requestPermissions; onRequestPermissionsResult
     * branches on them to continue the matching step.
     */
    private static final int BASE_PERMISSIONS_REQUEST_CODE = 101;
    public static final int LOCATION_PERMISSION_REQUEST_CODE = 102;
    private static final int LOCATION_ALWAYS_PERMISSION_REQUEST_CODE = 103;
    private static final int BLUETOOTH_PERMISSION_REQUEST_CODE = 104;

    /**
     * Extras read by handleIntentItems: the first holds a serialized NotificationReceiver.Type,
     * the second an optional string logged with the notification launch event.
     */
    public  static final String PUSH_NOTIFICATION = "push_notification";
    public  static final String PUSH_NOTIFICATION_DATA = "push_notification_data";

    /**
     * Intent action of the local broadcast that makes this screen reload its menu through
     * refreshMenuBroadcastReceiver.
     */
    public static final String REFRESH_MENU = "ReloadMenu";

    /**
     * Preference key that marks the first launch, so the downloads event is logged only once per
     * app data.
     */
    public static final String HAS_RAN = "has_ran";

    private ActivityHomeBinding binding;

    private SharedPreferences sharedPreferences;

    private HomeViewModel viewModel;

    private HomeCarouselAdapter promosAdapter;

    private MenuAdapter menuAdapter;
    private LinearLayoutManager menuLinearLayoutManager;
    /**
     * Reused scroller that brings a collapsed menu item to the top of the list after item
     * animations.
     */
    private LinearSmoothScroller menuLinearSmoothScroller;

    /**
     * Assigned in a runnable posted from setupUI, so it is null until that runnable runs.
     */
    private BottomSheetBehavior<View> bottomSheetBehavior;

    private boolean preloaded;
    private boolean fromLogin;
    /**
     * Set once handleInitialLoadItems has run; onStart runs on every return to the screen, so this
     * keeps start-up work to a single pass.
     */
    private boolean initialLoadFinished;

    /**
     * First child of the background container, captured by backgroundLayoutChangeListener and
     * played or paused by playPauseVideoPano.
     */
    private View backgroundView;
    private View.OnLayoutChangeListener backgroundLayoutChangeListener;

    /**
     * Kept so later app-context updates refresh the dialog already shown instead of showing a
     * second one.
     */
    private GuestRegistrationExpiredDialogFragment guestRegistrationExpiredDialogFragment;

    /**
     * Created once in observeGuestInfoStatus; a non-null value means the guest-pass observer is
     * already registered.
     */
    private Observer<Resource<AppContext>> guestPassAppContextObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // The view model must exist before setupBinding hands it to the layout.
        viewModel = new HomeViewModel(getApplication());

        fromLogin = getIntent().getBooleanExtra(FROM_LOGIN_KEY, false);
        preloaded = getIntent().getBooleanExtra(PRELOADED_KEY, false);

        sharedPreferences = getSharedPreferences("mypreferences", MODE_PRIVATE);

        // Binding comes first because setupUI, setupClickListeners and the configuration observer
        // all reach views through it.
        setupBinding();
        setupUI();
        setupClickListeners();
        registerReceivers();

        // Each published home configuration ends the progress indicator, applies the quick action
        // and rebuilds the carousel and menu lists.
        viewModel.homeConfigurationMLD.observe(this, config -> {
            endProgress();

            updateQuickAction(config);
            setupRecyclerViews();
        });

        // The menu result reaches menuMLD, which setupRecyclerViews observes.
        viewModel.refreshMenu(this);

        AppInfo.sendReport(this, "launch");

        // Same preferences file as the sharedPreferences field; HAS_RAN is written right after the
        // event, so only the first launch on this app data logs it.
        SharedPreferences preferences = HomeActivity.this.getSharedPreferences("mypreferences", MODE_PRIVATE);
        if (!preferences.getBoolean(HAS_RAN, false)) {
            ApplicationPS.sharedInstance.logEvent("downloads", "");
            preferences.edit().putBoolean(HAS_RAN, true).apply();
        }

        // Handles a push notification carried by the launching intent; onNewIntent repeats this
        // for later intents.
        handleIntentItems();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start: replays queued actions and, through them, the one-time initial
        // load.
        handleQueuedActions();

        // The guest-pass observer is attached here only when the current app context already
        // carries guest info; handleQueuedActions can also attach it for a GUEST_PASS fingerprint
        // response.
        if(ApplicationPS.getInstance().getAppContext() != null && ApplicationPS.getInstance().getAppContext().guestInfo != null)
        {
            observeGuestInfoStatus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fetch is skipped only while both preloaded and fromLogin are still true; clearing
        // preloaded means every later resume fetches the full app context.
        if(preloaded && fromLogin)
        {
            preloaded = false;
        }
        else
        {
            ApplicationPS.getInstance().fetchAppContext(AppContext.Request.Type.EVERYTHING);
        }

        // After the initial load, any selected tab other than 101 or 102 is reset to 101 when the
        // screen resumes.
        if (initialLoadFinished && binding.homeBottomNavigationView.getSelectedItemId() != 101 && binding.homeBottomNavigationView.getSelectedItemId() != 102) {
            binding.homeBottomNavigationView.setSelectedItemId(101);
        }

        // Resumes the background video or panorama; onPause pauses it.
        playPauseVideoPano(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        playPauseVideoPano(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because handleIntentItems reads getIntent(), which would otherwise
        // still return the original launching intent.
        setIntent(intent);

        handleIntentItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        binding = null;

        // Pairs with registerReceivers in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshMenuBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // if bottom sheet is expanded then hide it
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        else {
            super.onBackPressed();
        }
    }

    private void setupBinding() {
        // Replaces the content view set in onCreate with the data-bound one; setLifecycleOwner
        // lets LiveData bound in the layout update the views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);
        binding.setLifecycleOwner(this);

        binding.setViewModel(viewModel);
        // The layout receives the shared app-context LiveData directly.
        binding.setAppContextResourceLiveData(ApplicationPS.getInstance().getAppContextResourceMLD());
    }

    private void setupUI() {
        binding.homeBottomNavigationView.setOnItemSelectedListener(this);

        // Steps the menu adapter up one section; does nothing before setupRecyclerViews creates
        // the adapter.
        binding.homeMenuBsBackButton.setOnClickListener(v -> {
            if (menuAdapter != null) {
                menuAdapter.goToPreviousSection();
            }
        });

        // Runs later on the main thread through post; until then bottomSheetBehavior stays null,
        // which is why the menu observer and the tab-101 branch check it.
        binding.getRoot().post(() -> {
            // dimen is used as offset so that the bottom sheet can slide and not cover up everything
            // and also the container size is what will set the top most position as the dimen is only the content inside the container
            int topContentHeight = (int) this.getResources().getDimension(R.dimen.home_top_content_height);

            bottomSheetBehavior = BottomSheetBehavior.from(binding.homeMenuBottomSheetContainer);
            // The sheet starts hidden with no peek height, so it is either fully hidden or
            // expanded.
            bottomSheetBehavior.setPeekHeight(0);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            bottomSheetBehavior.setHideable(true);
            // The expanded offset only takes effect with fitToContents false, so the two settings
            // go together; the expanded sheet stops topContentHeight pixels below the top.
            bottomSheetBehavior.setExpandedOffset(topContentHeight);
            bottomSheetBehavior.setFitToContents(false);
            // Skipping the collapsed state makes hiding from expanded go straight to hidden, which
            // the callback below turns into a tab reset.
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // When hidden, the back button is hidden and tab 101 is selected; in any other
                    // state the back button appears only if the menu adapter has sections to go
                    // back to.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        binding.homeMenuBsBackButton.setVisibility(View.INVISIBLE);

                        binding.homeBottomNavigationView.setSelectedItemId(101);
                    }
                    else if (menuAdapter.hasPreviousSections()) {
                        binding.homeMenuBsBackButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });

            // Bottom padding is twice the top content height plus 40 pixels, e.g. a 200 px top
            // content gives 440 px; the top padding is Common.getDPFromInt(15, this).
            binding.homeMenuRecyclerView.setPadding(0, Common.getDPFromInt(15, this), 0, (topContentHeight * 2) + 40);
            binding.homeMenuRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // While the list scrolls the back button is hidden, and it reappears when
                    // scrolling stops, but only when there is a previous section to return to.
                    if (menuAdapter.hasPreviousSections()) {
                        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                            binding.homeMenuBsBackButton.setVisibility(View.INVISIBLE);
                        }
                        else {
                            binding.homeMenuBsBackButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        });
    }

    /**
     * Called from the home configuration observer, so it runs for each published configuration.
     */
    private void setupRecyclerViews() {
        if (viewModel.getHomeConfiguration() != null) {
            // The carousel is built only when a configuration exists and enables it; otherwise
            // promosAdapter stays null and promo refreshes are skipped.
            if (viewModel.getHomeConfiguration().isCarouselEnabled()) {
                promosAdapter = new HomeCarouselAdapter(null, viewModel.getHomeConfiguration(), this);
                binding.homeMenuCarouselRv.setAdapter(promosAdapter);
                // A horizontal grid with a span count of 1 lays the carousel out as a single
                // scrolling row.
                binding.homeMenuCarouselRv.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
                binding.homeMenuCarouselRv.addItemDecoration(new SpacingItemDecoration(0, 0, 0, Common.getDPFromInt(10, this), true));
            }
        }

        // The menu adapter is built even without a home configuration, from the view model's menu
        // configuration.
        menuAdapter = new MenuAdapter(null, viewModel.getMenuConfiguration(), this);
        menuLinearLayoutManager = new LinearLayoutManager(HomeActivity.this, RecyclerView.VERTICAL, false);
        binding.homeMenuRecyclerView.setLayoutManager(menuLinearLayoutManager);
        binding.homeMenuRecyclerView.setAdapter(menuAdapter);
        // After each item animation in the COLLAPSED layout, the selected item is scrolled to the
        // top when its sub items are not all fully visible.
        binding.homeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public void onAnimationFinished(RecyclerView.ViewHolder viewHolder) {
                super.onAnimationFinished(viewHolder);

                if (viewModel.getMenuConfiguration().layoutStyle == MenuConfiguration.LayoutStyle.COLLAPSED) {
                    FlatListItem selectedMenuItem = menuAdapter.getCurrentCollapsedItem();
                    // The threshold is the item's identifier plus its sub-item count minus one;
                    // e.g. identifier 4 with 3 sub items gives 6, so if the last fully visible
                    // position is 5 the list smooth-scrolls to position 4.
                    if (selectedMenuItem != null && selectedMenuItem.data != null && ((Menu.MenuOption) selectedMenuItem.data).getSubItems() != null && ((Menu.MenuOption) selectedMenuItem.data).getSubItems().size() > 0 &&
                            (menuLinearLayoutManager.findLastCompletelyVisibleItemPosition() < (selectedMenuItem.identifier + ((Menu.MenuOption) selectedMenuItem.data).getSubItems().size()) - 1)) {
                        menuLinearSmoothScroller.setTargetPosition(selectedMenuItem.identifier);
                        menuLinearLayoutManager.startSmoothScroll(menuLinearSmoothScroller);
                    }
                }
            }
        });
        // Assigned after the item animator is installed, but the animator only uses it in later
        // animation callbacks.
        menuLinearSmoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel; 50 is twice the library default of 25, so at 400 dpi
                // each pixel takes 0.125 ms and the scroll runs at half the default speed.
                return 50F / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target item with the top of the list.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        // Each new menu hides the sheet before the adapter is refreshed with it.
        viewModel.menuMLD.observe(this, menu -> {
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
            menuAdapter.refresh(viewModel.getMenuConfiguration(), menu);
        });

        // Each successful app-context update with data refreshes menu badges and, when the
        // carousel exists, its promo items.
        ApplicationPS.getInstance().getAppContextResourceMLD().observe(HomeActivity.this, appContextResource -> {
            if (appContextResource.status == Resource.Status.SUCCESS && appContextResource.data != null) {
                if (menuAdapter != null) {
                    menuAdapter.refreshBadges();
                }

                if (promosAdapter != null) {
                    refreshPromoItems();
                }
            }
        });
    }

    private void refreshPromoItems() {
        // to refresh promos adapter we'll use global app context in case any updates came in
        final AppContext appContext = ApplicationPS.getInstance().getAppContext();
        // A null context or a missing or empty promo list leaves the current carousel items in
        // place.
        if (appContext != null && appContext.promoItems != null && appContext.promoItems.size() > 0) {
            promosAdapter.refresh(appContext.promoItems);
        }
    }

    private void registerReceivers() {
        // Registered on the local broadcast manager, so only in-process broadcasts sent through it
        // with the REFRESH_MENU action reach the receiver.
        LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(refreshMenuBroadcastReceiver, new IntentFilter(REFRESH_MENU));
    }

    private final BroadcastReceiver refreshMenuBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The reloaded menu arrives through menuMLD, which hides the sheet and refreshes the
            // adapter.
            viewModel.refreshMenu(HomeActivity.this);
        }
    };

    private void handleMobileKeys() {
        // On Android 12 (API 31) and above, missing bluetooth permissions are requested first, and
        // initialization waits for the permission result.
        if (isMobileKeysEnabled())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && viewModel.needsBluetoothPermission()) {
                ActivityCompat.requestPermissions(this, viewModel.bluetoothPermissions, BLUETOOTH_PERMISSION_REQUEST_CODE);
            }
            else {
                // Without a pending request, initialization still happens only if the screen was
                // opened from login.
                initMobileKeys(false);
            }
        }
    }

    private boolean isMobileKeysEnabled() {
        // True when enableSalto() is on and a member ID exists, or when enableHid() is on
        // regardless of member ID.
        return (ApplicationPS.sharedInstance.enableSalto() && (Common.getMemberID(this) != null)) ||
                ApplicationPS.sharedInstance.enableHid();
    }
    private void initMobileKeys(boolean checkBluetoothPermission) {
        // Passing true, as the bluetooth permission result does, initializes even when fromLogin
        // is false.
        if (fromLogin || checkBluetoothPermission) {
            MobileKeysManager.initializeMobileKeys();
        }
    }

    private void handleQueuedActions() {
        // A stored fingerprint response takes priority: whatever its type, and whether or not it
        // parses, this method returns without handling notifications or the initial load.
        if (viewModel.getPreferences() != null && viewModel.getPreferences().getString("fingerprint_response") != null) {
            try {
                // Parsed with Gson; malformed JSON is caught below and only printed.
                FingerprintMatchResponse fingerprintResponse = new Gson().fromJson(viewModel.getPreferences().getString("fingerprint_response"), FingerprintMatchResponse.class);
                if (fingerprintResponse != null) {
                    Intent intent = null;

                    // MOBILE_KEY opens guest credentials with the parsed response as an extra;
                    // SHARE_THIS_CLUB opens the profile in share-club login mode.
                    if (fingerprintResponse.matchType == FingerprintMatchResponse.FingerprintMatchType.MOBILE_KEY) {
                        intent = new Intent(HomeActivity.this, MobileKeyGuestCredentialsActivity.class);
                        intent.putExtra("fingerprint_response", fingerprintResponse);
                    }
                    else if (fingerprintResponse.matchType == FingerprintMatchResponse.FingerprintMatchType.SHARE_THIS_CLUB) {
                        intent = new Intent(HomeActivity.this, ProfileActivity.class);
                        intent.putExtra("profile_view_mode_key", ProfileViewMode.SHARE_CLUB_LOGIN);
                    }
                    else if (fingerprintResponse.matchType == FingerprintMatchResponse.FingerprintMatchType.GUEST_PASS) {

                        // GUEST_PASS defers to the guest-info observer, which sees the stored
                        // response and starts the guest-pass setup when the status allows.
                        observeGuestInfoStatus();

                        //We'll return right away
                        //Cause this request will get handled on the guest info status observe method
                        return;

                    }

                    if (intent != null) {
                        HomeActivity.this.startActivity(intent);
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return;
        }
        else if (viewModel.getPreferences().getString("needsProfileSave") != null) {
            // A stored needsProfileSave value of "true", compared ignoring case, opens the profile
            // in share-club login mode and also skips the steps below.
            final String status = viewModel.getPreferences().getString("needsProfileSave");
            if (StringUtil.isStringValid(status) && status.equalsIgnoreCase("true")) {
                Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                intent.putExtra("profile_view_mode_key", ProfileViewMode.SHARE_CLUB_LOGIN);
                HomeActivity.this.startActivity(intent);
                return;
            }
        }

        // Reached only without queued actions: pending notifications are handled before the
        // one-time initial load.
        NotificationReceiver.handleAllNotifications(this);
        handleInitialLoadItems();
    }

    private void handleInitialLoadItems() {
        if (initialLoadFinished) {
            return; // because onStart is called every time the activity comes back, this could get called over and over
        }

        // ONLY HANDLE PERMISSION TOGGLING HERE
        if (viewModel.needsPermission()) {
            // When base permissions are missing, the launch or login prompt waits for the
            // permission result; otherwise it is shown now.
            ActivityCompat.requestPermissions(this, viewModel.basePermissions, BASE_PERMISSIONS_REQUEST_CODE);
        }
        else {
            handleInitialPrompts();
        }
        // Observes a version check and offers an update dialog when the response succeeds with
        // success set; Update opens the returned URL through an ACTION_VIEW intent.
        viewModel.checkAppVersion().observe(this, versionUpdateResponseResource -> {
            if (versionUpdateResponseResource.status == Resource.Status.SUCCESS && versionUpdateResponseResource.data != null && versionUpdateResponseResource.data.success) {
                Common.showAlertDialog(this, "App Update", "There's a newer version of the app available. Please update your app to see the latest features.", "Update", "Not Now", () -> {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(versionUpdateResponseResource.data.url)));
                }, null, null);
            }
        });
        // Runs before fromLogin is cleared, since initMobileKeys(false) depends on it.
        handleMobileKeys();

        // Marks the pass done and drops the login flag from both the field and the intent.
        initialLoadFinished = true;
        fromLogin = false;
        getIntent().removeExtra(FROM_LOGIN_KEY);
    }

    private void handleInitialPrompts() {
        // Reports LOGIN or LAUNCH to the prompt manager depending on fromLogin at the time of the
        // call.
        if(fromLogin) {
            PromptManager.shared.eventOccurred(PromptManager.Event.LOGIN, this);
        } else {
            PromptManager.shared.eventOccurred(PromptManager.Event.LAUNCH, this);
        }
    }

    private void handlePermissionedItems() {
        // Called once a location permission result reports its first permission granted.
        ApplicationPS.sharedInstance.initLocationMonitoring();
    }

    private void handleIntentItems() {
        if (getIntent() != null) {
            // The notification type comes from a serializable extra cast to
            // NotificationReceiver.Type; the launch event is logged only when the data extra is
            // also present.
            if (getIntent().getSerializableExtra(PUSH_NOTIFICATION) != null) {
                NotificationReceiver.handleNotification(this, (NotificationReceiver.Type) getIntent().getSerializableExtra(PUSH_NOTIFICATION));

                if (getIntent().getStringExtra(PUSH_NOTIFICATION_DATA) != null)
                {
                    ApplicationPS.sharedInstance.logEvent("notificationlaunches", getIntent().getStringExtra(PUSH_NOTIFICATION_DATA));
                }

            }
        }
    }

    private void updateQuickAction(HomeConfiguration config) {
        if (config.quickAction != null && config.quickAction.mode != null) {
            // WEATHER starts a forecast fetch with the coordinates converted to strings; both
            // notification modes observe the app context and pass the notification count, using 0
            // when counts are absent. Other modes do nothing here.
            switch (config.quickAction.mode) {
                case WEATHER:
                    viewModel.fetchWeatherForecast(this, String.valueOf(config.quickAction.latitude), String.valueOf(config.quickAction.longitude), config.quickAction.unit);
                    break;

                case NOTIFICATIONS:
                case EDIT_NOTIFICATIONS:
                    ApplicationPS.getInstance().getAppContextResourceMLD().observe(this, appContextResource -> {
                        if (appContextResource.status == Resource.Status.SUCCESS && appContextResource.data != null) {
                            viewModel.updateNotification((appContextResource.data.notificationCounts == null ? 0 : appContextResource.data.notificationCounts.notifications));
                        }
                    });
                    break;
            }
        }
    }

    private void showHideMenu() { // show menu will be referring to bottom sheet not menu items
        // Hidden becomes expanded and any other state becomes hidden; requires bottomSheetBehavior
        // to be set.
        bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN);
    }

    private void showBottomSheetMenu(ExecutableAction executableAction, boolean shouldUseBadgeImage, String tag) {
        // Shows the action's permissioned sub-actions in a dialog fragment under the given tag;
        // the menu configuration's badge is passed only when asked for, otherwise null.
        MenuBottomSheetDialogFragment bottomSheet = MenuBottomSheetDialogFragment.newInstance(executableAction.getTitle(), executableAction.getPermissionedSubDetails(), shouldUseBadgeImage ? viewModel.getMenuConfiguration().badge : null);
        bottomSheet.show(getSupportFragmentManager().beginTransaction(), tag);
    }

    private void playPauseVideoPano(boolean shouldPlay) {
        // The layout listener is installed on the first call only; it records the container's
        // first child as backgroundView on each layout change, so nothing plays until a layout
        // pass has happened.
        if (backgroundLayoutChangeListener == null) {
            backgroundLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                RelativeLayout layout = (RelativeLayout) v;

                if (layout.getChildCount() > 0) {
                    backgroundView = layout.getChildAt(0);
                }
            };
            binding.homeBackgroundContainer.addOnLayoutChangeListener(backgroundLayoutChangeListener);
        }

        // A background child that is neither a VideoView nor a PanoImageView is left alone.
        if (backgroundView != null) {
            if (backgroundView instanceof VideoView) {
                final VideoView videoView = (VideoView) backgroundView;

                if (shouldPlay) {
                    if (!videoView.isPlaying()) { // just in case we stop and start without the video view actually playing
                        videoView.start();
                    }
                }
                else {
                    videoView.pause();
                }
            }
            else if (backgroundView instanceof PanoImageView) {
                final PanoImageView panoView = (PanoImageView) backgroundView;

                if (shouldPlay) {
                    // A panorama already started is resumed; otherwise it is started for the first
                    // time.
                    if (panoView.isStarted()) {
                        panoView.resumePano();
                    }
                    else {
                        panoView.startPano();
                    }
                }
                else {
                    panoView.pausePano();
                }
            }
        }
    }

    private void observeGuestInfoStatus()
    {
        // The observer is built and registered once, tied to this activity's lifecycle, so
        // repeated calls from onStart or handleQueuedActions add nothing.
        if(guestPassAppContextObserver == null)
        {
            guestPassAppContextObserver = appContextResource -> {

                // Every emission first ends progress unless a fingerprint response is still
                // queued, in which case the indicator is left to the cases below.
                if (viewModel.getPreferences() != null && viewModel.getPreferences().getString("fingerprint_response") == null) {
                    endProgress();
                }

                switch (appContextResource.status){
                    case LOADING:
                        startProgress();
                        break;
                    case SUCCESS:
                        // Only data with guest info whose id is above zero is handled; anything
                        // else falls through to end progress.
                        if(appContextResource.data != null && appContextResource.data.guestInfo != null && appContextResource.data.guestInfo.id > 0)
                        {
                            AppContext.GuestInfo guestInfo = appContextResource.data.guestInfo;


                            // ACTIVE, PRE_ACCESS and POST_ACCESS count as usable passes; any other
                            // status goes to the expired-pass dialog branch.
                            if(guestInfo.status == AppContext.GuestInfo.GuestStatus.ACTIVE || guestInfo.status == AppContext.GuestInfo.GuestStatus.PRE_ACCESS || guestInfo.status == AppContext.GuestInfo.GuestStatus.POST_ACCESS) {

                                // With a queued fingerprint response the setup prompt is always
                                // shown, after closing any open expired-pass dialog.
                                if(viewModel.getPreferences().getString("fingerprint_response") != null)
                                {
                                    if (guestRegistrationExpiredDialogFragment != null)
                                    {
                                        guestRegistrationExpiredDialogFragment.dismiss();

                                    }

                                    startGuestPassInitialSetup(guestInfo);

                                }
                                else
                                {

                                    /*
                                    * If guest is pre access, active or post access
                                    * And its the first time they enter the app with an active guestpass then we force them to the initial setup activity */
                                    if((guestInfo.status == AppContext.GuestInfo.GuestStatus.ACTIVE || guestInfo.status == AppContext.GuestInfo.GuestStatus.PRE_ACCESS || guestInfo.status == AppContext.GuestInfo.GuestStatus.POST_ACCESS) && !guestInfo.status.toString().equals(sharedPreferences.getString(PREVIOUS_GUEST_STATUS_KEY, "")))
                                    {
                                        // Reached only when the status string differs from the
                                        // stored one, as when it changes from pre-access to
                                        // active; an unchanged status shows nothing.
                                        startGuestPassInitialSetup(guestInfo);
                                    }
                                }

                            }
                            //Right here is where we handle the guestpass expired/future state
                            else
                            {

                                // An existing dialog is updated in place; otherwise a new one is
                                // created and shown under GUEST_PASS_DIALOG_FRAGMENT_TAG.
                                if (guestRegistrationExpiredDialogFragment != null)
                                {
                                    guestRegistrationExpiredDialogFragment.updateGuestInfo(guestInfo);

                                }
                                else
                                {
                                    guestRegistrationExpiredDialogFragment = GuestRegistrationExpiredDialogFragment.newInstance(guestInfo);
                                    guestRegistrationExpiredDialogFragment.show(getSupportFragmentManager(), GUEST_PASS_DIALOG_FRAGMENT_TAG);
                                }
                            }
                            //We'll store the guest status key so we don't force the initial setup every time the app opens
                            sharedPreferences.edit().putString(PREVIOUS_GUEST_STATUS_KEY, guestInfo.status.toString()).apply();
                        }
                    // SUCCESS has no break, so after its handling it falls into this case and the
                    // progress indicator is ended.
                    case ERROR:
                        endProgress();
                        break;
                }
            };
            ApplicationPS.getInstance().getAppContextResourceMLD().observe(this, guestPassAppContextObserver);
        }
    }

    private void startGuestPassInitialSetup(AppContext.GuestInfo guestInfo)
    {
        try {
            // The access config must be JSON with title, description, buttonTitle and buttonAction
            // strings; the guest info turns the button action into the prompt's positive action.
            JSONObject jsonObject = new JSONObject(guestInfo.getAccessConfig());
            PromptManager.Prompt prompt = new PromptManager.Prompt();
            prompt.setPromptCenterText(true);
            prompt.setTitle(jsonObject.getString("title"));
            prompt.setDetail(jsonObject.getString("description"));
            prompt.setPositiveTitle(jsonObject.getString("buttonTitle"));
            prompt.setRawPositiveAction(guestInfo.getPromptAction(jsonObject.getString("buttonAction")));
            PromptManager.shared.showPrompt(prompt, this);
        } catch (Exception obe) {
            obe.printStackTrace();
            Common.showAlertDialog(HomeActivity.this, "Welcome!", "Please select continue to create a password", "Continue", () -> {
                LauncherFactory.CreateLauncher(HomeActivity.this, null, false, "Update Password", null, "forcechangepass").run();
            }, null);
        }
    }

    // LISTENERS
    public void setupClickListeners() {
        // The menu button toggles the bottom sheet on click and also passes its touches to a
        // DebugModeGestureListener.
        binding.homeMenuButton.setOnClickListener(v -> {
            showHideMenu();
        });
        binding.homeMenuButton.setOnTouchListener(new DebugModeGestureListener());

        // The avatar and both greeting texts share one handler, as do the quick-action icon and
        // text.
        binding.homeTopContent.homeTopUserAvatarIv.setOnClickListener(v -> {
            handleUserInformationTapped();
        });
        binding.homeTopContent.homeTopTopGreetingTv.setOnClickListener(v -> {
            handleUserInformationTapped();
        });
        binding.homeTopContent.homeTopBottomGreetingTv.setOnClickListener(v -> {
            handleUserInformationTapped();
        });
        binding.homeTopContent.homeTopQuickActionIv.setOnClickListener(v -> {
            handleQuickActionTapped();
        });
        binding.homeTopContent.homeTopQuickActionTv.setOnClickListener(v -> {
            handleQuickActionTapped();
        });
    }

    private void handleUserInformationTapped() {
        // Nothing happens without a home configuration or when it yields no action.
        ExecutableAction executableAction = viewModel.getHomeConfiguration() != null ? viewModel.getHomeConfiguration().getUserInformationExecutableAction(HomeActivity.this) : null;
        if (executableAction != null) {
            // No sub-actions launches the action itself, exactly one launches that sub-action
            // directly, and any other list opens the user_menu bottom sheet.
            if (executableAction.getSubDetails() == null) {
                executableAction.launchAction(HomeActivity.this, null, false, true, true);
            }
            else if (executableAction.getSubDetails().size() == 1) {
                executableAction.getSubDetails().get(0).launchAction(HomeActivity.this, null, false, true, true);
            }
            else {
                showBottomSheetMenu(executableAction, false, "user_menu");
            }
        }
    }

    private void handleQuickActionTapped() {
        if (viewModel.getHomeConfiguration() != null && viewModel.getHomeConfiguration().quickAction != null && viewModel.getHomeConfiguration().quickAction.mode != null) {
            switch (viewModel.getHomeConfiguration().quickAction.mode) {
                case WEATHER:
                    HomeConfiguration.QuickAction quickAction = viewModel.getHomeConfiguration().quickAction;

                    // The weather screen opens only after a forecast has been loaded into
                    // viewModel.weather; a missing location name is passed as an empty string.
                    if (viewModel.weather != null) {
                        LauncherFactory.CreateLauncher(HomeActivity.this, null, false, "Current Weather", "", "weather", "", "", StringUtil.isStringValid(quickAction.locationName) ? quickAction.locationName : "", String.valueOf(quickAction.latitude), String.valueOf(quickAction.longitude), quickAction.unit).run();
                    }
                    break;

                case NOTIFICATIONS:
                    // NOTIFICATIONS opens the list with a null argument array, while
                    // EDIT_NOTIFICATIONS passes "edit".
                    LauncherFactory.CreateLauncher(HomeActivity.this, null, false, "Notifications", "", "notifications", (String[]) null).run();
                    break;

                case EDIT_NOTIFICATIONS:
                    LauncherFactory.CreateLauncher(HomeActivity.this, null, false, "Notifications", "", "notifications", "edit").run();
                    break;
            }
        }
        else {
            Log.d(TAG, "Quick actions were not setup properly to handle tap");
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Ids 102 and 101 are the two fixed tabs: 102 toggles the sheet and 101 hides it. Other
        // ids index the view model's tab-bar items, so they must be below the list size.
        if (item.getItemId() == 102) {
            showHideMenu();
        }
        else if (bottomSheetBehavior != null && item.getItemId() == 101) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
        else if (viewModel.getTabBarMenuItems() != null && item.getItemId() < viewModel.getTabBarMenuItems().size()){
            ExecutableAction executableAction = viewModel.getTabBarMenuItems().get(item.getItemId()).executableAction;

            if (executableAction == null) {
                // Returning false leaves the tab unselected when the item has no action.
                return false;
            }

            if (StringUtil.isStringValid(executableAction.getAction())) {
                executableAction.launchAction(HomeActivity.this, null, false, true, true, true);
                // After launching, the tab shows as selected only if the action needs no
                // permission request.
                return ! executableAction.permissionRequestNeeded(HomeActivity.this);
            }
            else if (executableAction.getSubDetails() != null && executableAction.getSubDetails().size() > 0) {
                // An action without its own action string but with sub-actions opens the tab_menu
                // sheet with the badge image; dismissing that sheet reselects 101.
                showBottomSheetMenu(executableAction, true, "tab_menu");
            }
        }

        // Ids that match no branch are still reported as handled, so the tab shows as selected.
        return true;
    }

    @Override
    public void sectionSelected(Menu.Section section, boolean shouldShowBack) {
        // Opening a section expands the sheet; the adapter decides whether a back step exists.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        binding.homeMenuBsBackButton.setVisibility(shouldShowBack ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void itemSelected(Menu.Item item) {
        // Items without an action are ignored.
        if (item.action != null) {
            item.action.launchAction(HomeActivity.this, null, false, true, true);
        }
    }

    @Override
    public void onMainMenu() {
        binding.homeMenuBsBackButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPromoSelected(AppContext.PromotionalItem promoItem) {
        // Announcements open as "announcement" and every other type as "event", with the promo id
        // passed as a string.
        LauncherFactory.CreateLauncher(HomeActivity.this, null, false, "","",
                "newsfeeditem", promoItem.type == AppContext.PromotionalItem.ItemType.ANNOUNCEMENT ? "announcement" : "event", String.valueOf(promoItem.id))
                .run();
    }

    @Override
    public void homeButtonClicked(HomeButton homeButton, ExecutableAction executableAction) {
        ArrayList<ExecutableAction> permissionedSubMenuOptions = executableAction.getPermissionedSubDetails();

        // A permissioned action opens its permissioned sub-actions in a sheet when there are any
        // and otherwise launches; an unpermissioned one only shows the feature-unavailable dialog.
        if (executableAction.isPermissioned()) {
            if (permissionedSubMenuOptions != null && permissionedSubMenuOptions.size() > 0) {
                showBottomSheetMenu(executableAction, true, "home_button_menu");
            }
            else {
                executableAction.launchAction(HomeActivity.this, null, false, true, true);
            }
        }
        else {
            Common.showFeatureUnavailableDialog(HomeActivity.this);
        }
    }

    @Override
    public void menuBottomSheetItemSelected(MenuBottomSheetDialogFragment fragment, ExecutableAction executableAction) {
        // The sheet is dismissed before the chosen action launches.
        fragment.dismiss();
        executableAction.launchAction(HomeActivity.this, null, false, true, true);
    }

    @Override
    public void menuBottomSheetDismissed() {
        // Reselecting 101 clears the tab that opened the sheet; onDismiss below does the same for
        // the membership card dialog.
        binding.homeBottomNavigationView.setSelectedItemId(101);
    }

    @Override
    public void onDismiss(MembershipCardFragmentDialog dialog) {
        binding.homeBottomNavigationView.setSelectedItemId(101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == BASE_PERMISSIONS_REQUEST_CODE) {
            // Base permission results continue with the launch or login prompt whatever was
            // granted.
            handleInitialPrompts();
        }
        else if (requestCode == LOCATION_PERMISSION_REQUEST_CODE || requestCode == LOCATION_ALWAYS_PERMISSION_REQUEST_CODE) {
            if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // background location is requested separately from Android 10 (SDK 29)
                ActivityCompat.requestPermissions(this, new String[]{ android.Manifest.permission.ACCESS_BACKGROUND_LOCATION } , LOCATION_ALWAYS_PERMISSION_REQUEST_CODE);
                return; // don't put anything below because we want to request the permission if granted above or not
            }

            // Location services start only when the first result is granted; below Android 10 this
            // can be the foreground result, otherwise only the background-location result reaches
            // here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handlePermissionedItems();
            }
        }
        else if (requestCode == BLUETOOTH_PERMISSION_REQUEST_CODE) {
            // A granted bluetooth result initializes mobile keys even when the screen was not
            // opened from login.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initMobileKeys(true);
            }
            else { // should check to see if the user checked the 'never ask again' or 'don't ask me if I deny' option, otherwise show some kind of prompt
                Log.d(TAG, "Bluetooth permission not granted");
            }
        }
    }
}
