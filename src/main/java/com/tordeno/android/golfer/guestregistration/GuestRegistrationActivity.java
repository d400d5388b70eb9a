/*
 * Shows a member's guests in a pull-to-refresh list loaded from a Retrofit service using the
 * current search text and filter, and lets the member add or edit guests and add, list or edit
 * their visits in fragments stacked over the list. Each load turns the filter enums into string
 * query parameters, replaces the adapter contents and shows or hides a linked-feature button.
 * Dialogs, the adapter and the fragments call back into this activity through the listener
 * interfaces it implements, and it decides what to open next and when to reload. The
 * guestRegistration and filter fields hold the last loaded result and the active query, and every
 * callback reads them.
 */
package com.tordeno.android.golfer.guestregistration;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestsAdapter;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationFilterDialogFragment;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationGuestVisitsFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistration;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationFilter;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSBottomSheetDialogFragment;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as listener for the toolbar, the list adapter, the filter dialog and the three fragment
 * types, so each user action returns here to decide navigation and reloading.
 */
public class GuestRegistrationActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener,
        GuestRegistrationGuestsAdapter.GuestRegistrationGuestsAdapterListener,
        GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener,
        GuestRegistrationFilterDialogFragment.GuestRegistrationFilterDialogListener,
        GuestRegistrationGuestVisitsFragment.GuestRegistrationGuestVisitsFragmentListener,
        GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitFragmentListener {
    private static final String TAG = GuestRegistrationActivity.class.getName();

    /**
     * Tags let later callbacks find fragments already shown: the guest form is removed by tag when
     * its first visit is opened, and the visits list is looked up by tag to refresh it after a
     * visit is saved.
     */
    private static final String FRAGMENT_GUEST_ADD_EDIT_TAG = "fragment_guest_add_edit_tag";
    private static final String FRAGMENT_VISITS_ADD_EDIT_TAG = "fragment_visit_add_edit_tag";
    private static final String FRAGMENT_VISITS_LIST_TAG = "fragment_visit_list_tag";

    /**
     * Intent extra keys read in onCreate; the view-only flag is also passed to the adapter and
     * makes guest taps do nothing.
     */
    public static String VIEW_ONLY_EXTRA_KEY = "view_only";
    public static String TOP_TITLE_EXTRA_KEY = "top_title";
    public static String GUEST_REGISTRATION_LAUNCHER_CONFIG_KEY = "guest_registration_config";

    private SwipeRefreshLayout swipeRefreshLayout;

    private GuestRegistrationService service;

    private GuestRegistrationGuestsAdapter adapter;

    /**
     * Starts non-null so code that runs before the first load returns, such as the filter dialog
     * or the quick visit check, has an object to read.
     */
    private GuestRegistration guestRegistration = new GuestRegistration();
    /**
     * Replaced as a whole by onApplyFilter, while the search field writes only its guestName.
     */
    private GuestRegistrationFilter filter;

    /**
     * Kept when no config extra is supplied; it gives the executable action id for loading, the
     * edit title and the visit preview image.
     */
    private GuestRegistrationLauncherConfig launcherConfig = new GuestRegistrationLauncherConfig();

    private PSButton linkedFeatureButton;

    private boolean viewOnly;
    private String topTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_registration);

        viewOnly = getIntent().getBooleanExtra(VIEW_ONLY_EXTRA_KEY, false);
        topTitle = getIntent().getStringExtra(TOP_TITLE_EXTRA_KEY);

        GuestRegistrationLauncherConfig launcherConfigExtra = getIntent().getParcelableExtra(GUEST_REGISTRATION_LAUNCHER_CONFIG_KEY); // get launcher config from extras
        if (launcherConfigExtra != null) {
            launcherConfig = launcherConfigExtra;
        }

        // The service, adapter and filter must all exist before setupUI and the first load: the
        // adapter is attached in setupUI, and loadGuestRegistration switches on the filter's
        // fields and calls the service.
        service = Common.getRetrofit(this).create(GuestRegistrationService.class);
        adapter = new GuestRegistrationGuestsAdapter(viewOnly, this);
        filter = new GuestRegistrationFilter();

        setupUI();
        // The first load shows the progress dialog, because no fragment is on the back stack and
        // no refresh is running yet.
        loadGuestRegistration(false);
    }

    /**
     * private functions
     */
    private void setupUI() {
        ToolbarView toolbarView = findViewById(R.id.gr_toolbar_view);
        // Uses the fixed title when the title extra is missing or not a valid string.
        toolbarView.setToolbarTitle(Common.isStringValid(topTitle) ? topTitle : "Guest Registration");
        toolbarView.setToolbarViewListener(this);

        FrameLayout searchContainer = findViewById(R.id.gr_search_container);
        searchContainer.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        EditTextField searchEditText = findViewById(R.id.gr_search_edittext);
        searchEditText.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        searchEditText.setHint("Search guests");

        // Typing alone does not reload; only the keyboard search action copies the text into the
        // filter and loads, and returning true consumes that action while other actions return
        // false and get default handling.
        searchEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filter.guestName = textView.getText().toString();
                loadGuestRegistration(false);
                return true;
            }
            return false;
        });

        RecyclerView recyclerView = findViewById(R.id.gr_recycler_view);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(20, 20, 20, 20));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = findViewById(R.id.gr_swipe_refresh_layout);
        // Pull-to-refresh calls a normal load, but the running spinner stops loadGuestRegistration
        // from also showing the progress dialog.
        swipeRefreshLayout.setOnRefreshListener(() -> loadGuestRegistration(false));

        linkedFeatureButton = findViewById(R.id.gr_linked_feature_button);
    }

    /**
     * A silent load skips the progress dialog; so does a normal load while any fragment is on the
     * back stack, since the list is hidden under it, or while the pull-to-refresh spinner is
     * already showing.
     */
    private void loadGuestRegistration(boolean silent) {
        if (!silent && getSupportFragmentManager().getBackStackEntryCount() == 0 && !swipeRefreshLayout.isRefreshing()) {
            startProgress("Loading...");
        }
        // convert filters
        String accessFilter = null;
        // Maps access: TEMPORARY sends "0", PERMANENT sends "1", and any other value leaves the
        // parameter null.
        switch (filter.filterAccess) {
            case TEMPORARY:
                accessFilter = "0";
                break;
            case PERMANENT:
                accessFilter = "1";
                break;
            default:
                break;
        }

        String activeFilter = null;
        String futureFilter = null;
        // Status feeds two parameters: ACTIVE sets active to "1", EXPIRED sets active to "0",
        // FUTURE sets only future to "1", and other values leave both null; for example FUTURE
        // gives active null and future "1".
        switch (filter.filterStatus) {
            case ACTIVE:
                activeFilter = "1";
                break;
            case EXPIRED:
                activeFilter = "0";
                break;
            case FUTURE:
                futureFilter = "1";
                break;
            default:
                break;
        }

        service.getGuestRegistrationsWithFilters(Common.getClientID(this),
                Common.getMemberID(this),
                launcherConfig.getExecutableActionId(),
                filter.guestName,
                accessFilter,
                activeFilter,
                futureFilter,
                null).enqueue(new Callback<GuestRegistration>() {
            @Override
            public void onResponse(@NonNull Call<GuestRegistration> call, @NonNull Response<GuestRegistration> response) {
                // Stops whichever indicator this load may have used: the spinner if it is running,
                // otherwise endProgress, which is called here even after a silent load that
                // started no dialog.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    endProgress();
                }
                // On success the whole list is replaced and the linked button rebuilt from the new
                // result; on an error status or empty body the previous list stays and only a
                // toast is shown.
                if (response.isSuccessful() && response.body() != null) {
                    guestRegistration = response.body();
                    adapter.refresh(guestRegistration.guests);

                    updateLinkedFeatureButton();
                } else {
                    Toast.makeText(GuestRegistrationActivity.this, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<GuestRegistration> call, @NonNull Throwable t) {
                // Failure stops the spinner and the dialog together, whichever one was showing.
                swipeRefreshLayout.setRefreshing(false);
                endProgress();
                Toast.makeText(GuestRegistrationActivity.this, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void navigateToAddEditGuest(GuestRegistrationGuest guest, GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode mode) {
        // The form gets a guest built by the GuestRegistrationGuest constructor from the selected
        // one, not the adapter's own instance.
        Fragment fragment = GuestRegistrationAddEditFragment.newInstance(new GuestRegistrationGuest(guest), mode, launcherConfig);
        goToFragment(fragment, FRAGMENT_GUEST_ADD_EDIT_TAG);
    }

    /**
     * Adds the visit form on top; when removeGuestFragment is true the guest form is then taken
     * out in a separate transaction and the list reloads silently, so a guest just saved shows up
     * without a progress dialog over the visit form.
     */
    private void navigateToAddEditGuestVisit(GuestRegistrationGuest guest, GuestRegistrationGuestVisits.GuestVisit visit, GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode mode, boolean removeGuestFragment) {
        GuestRegistrationAddEditVisitFragment fragment = GuestRegistrationAddEditVisitFragment.newInstance(guest, visit, mode,
                launcherConfig.getPreviewBackgroundImage());
        fragment.setListener(this);
        goToFragment(fragment, FRAGMENT_VISITS_ADD_EDIT_TAG);

        if (removeGuestFragment) {
            Fragment addEditFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_GUEST_ADD_EDIT_TAG);
            if (addEditFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(addEditFragment).commit();
                loadGuestRegistration(true);
            }
        }
    }

    private void navigateToGuestVisits(GuestRegistrationGuest guest) {
        Fragment fragment = GuestRegistrationGuestVisitsFragment.newInstance(guest);
        goToFragment(fragment, FRAGMENT_VISITS_LIST_TAG);
    }

    /**
     * Fragments are added over the list rather than replacing it, so the list keeps its state
     * underneath, and each one gets a back stack entry that back pops; that entry count is what
     * loadGuestRegistration checks to decide on the progress dialog.
     */
    private void goToFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Animations in order: enter slides in from the left, exit and pop-enter stay still, and
        // pop-exit slides out to the right.
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_anim,
                R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_out_right);
        fragmentTransaction.add(R.id.gr_fragment_container, fragment, tag);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * When the loaded result allows quick visits the one-day visit is posted at once; otherwise
     * the same pre-filled visit opens in the visit form in ADD mode for the member to finish.
     */
    private void navigateToQuickGuestVisit(GuestRegistrationGuest guest, boolean today) {
        if (guestRegistration.canAddQuickVisit) {
            addQuickVisit(guest, today);
        } else {
            navigateToAddEditGuestVisit(guest, getQuickVisit(guest, today), GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.ADD, false);
        }
    }

    /**
     * Builds a visit for a single day: start and end come from Common.getDayTimestamp with true
     * and false as first argument, and today is passed as the second argument, the same argument
     * showAddVisitOptionDialog uses to tell today from tomorrow.
     */
    private GuestRegistrationGuestVisits.GuestVisit getQuickVisit(GuestRegistrationGuest guest, boolean today) {
        GuestRegistrationGuestVisits.GuestVisit visit = new GuestRegistrationGuestVisits.GuestVisit();
        visit.guestId = guest.guestId;
        visit.visitStartsAt = Common.getDayTimestamp(true, today);
        visit.visitEndsAt = Common.getDayTimestamp(false, today);
        visit.guestPhotoUrl = guest.guestPhotoUrl;
        return visit;
    }

    /**
     * Posts the visit with its own Retrofit service built by getRetrofit(this, false) instead of
     * the field; on success the list reloads with progress, and on an error status the message
     * taken from the response body is shown.
     */
    private void addQuickVisit(GuestRegistrationGuest guest, boolean today) {
        startProgress("Adding visit...");

        GuestRegistrationGuestVisits.GuestVisit visit = getQuickVisit(guest, today);
        // The visit is serialized with Gson and sent as a raw request body with media type "text".
        RequestBody jsonBody = RequestBody.create(MediaType.parse("text"), new Gson().toJson(visit));
        GuestRegistrationService service = Common.getRetrofit(this, false).create(GuestRegistrationService.class);
        service.addGuestVisit(Common.getClientID(this),
                Common.getMemberID(this),
                guest.guestId,
                jsonBody,
                null).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endProgress();

                if (response.isSuccessful()) {
                    loadGuestRegistration(false);
                } else {
                    String message = GuestRegistration.getErrorMessageFromResponseBody(response);
                    Toast.makeText(GuestRegistrationActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endProgress();
                Toast.makeText(GuestRegistrationActivity.this, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Actions carry values 1 to 3 that the listener switches on; permanent guests get only the
     * edit action, whose title comes from the launcher config, while other guests also get Add
     * Visit and View Visits.
     */
    private void showSelectionOptionDialog(GuestRegistrationGuest selectedGuest) {
        PSBottomSheetDialogFragment.Builder builder = new PSBottomSheetDialogFragment.Builder(this)
                .addTitle(selectedGuest.getGuestName())
                .addListener((dialog, value) -> {
                    dialog.dismiss();
                    switch (value) {
                        case 1:
                            showAddVisitOptionDialog(selectedGuest);
                            break;
                        case 2:
                            navigateToGuestVisits(selectedGuest);
                            break;
                        case 3:
                            navigateToAddEditGuest(selectedGuest, GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode.EDIT);
                            break;
                        default:
                            break;
                    }
                });

        if (!selectedGuest.isPermanent) {
            builder.addAction(new PSBottomSheetDialogFragment.PSBottomSheetAction("Add Visit", R.drawable.add_visit, 1));
            builder.addAction(new PSBottomSheetDialogFragment.PSBottomSheetAction("View Visits", R.drawable.list, 2));
        }

        builder .addAction(new PSBottomSheetDialogFragment.PSBottomSheetAction(launcherConfig.getEditGuestTitle(), R.drawable.baseline_edit_24, 3))
                .show();
    }

    /**
     * Offers Today, Tomorrow and always Custom; Custom opens an empty visit form, the other two
     * build a one-day visit for that day.
     */
    private void showAddVisitOptionDialog(GuestRegistrationGuest selectedGuest) {
        PSBottomSheetDialogFragment.Builder builder = new PSBottomSheetDialogFragment.Builder(this)
                .addTitle(selectedGuest.getGuestName())
                .addSubtitle("Add Visit")
                .addListener((dialog, value) -> {
                    dialog.dismiss();
                    switch (value) {
                        case 1:
                            navigateToQuickGuestVisit(selectedGuest, true);
                            break;
                        case 2:
                            navigateToQuickGuestVisit(selectedGuest, false);
                            break;
                        case 3:
                            navigateToAddEditGuestVisit(selectedGuest, null, GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.ADD, false);
                            break;
                        default:
                            break;
                    }
                });


        // Today is listed unless the guest's window already spans today's start. Example: startsAt
        // 100, endsAt 500 and a day start of 300 give false on both comparisons, so a
        // non-permanent guest with a non-zero start gets no Today action.
        int timestampTodayStarts = Common.getDayTimestamp(true, true);
        if (selectedGuest.startsAt > timestampTodayStarts || selectedGuest.endsAt < timestampTodayStarts || selectedGuest.isPermanent || selectedGuest.startsAt == 0) {
            builder.addAction(new PSBottomSheetDialogFragment.PSBottomSheetAction("Today", R.drawable.today, 1));
        }

        int timestampTomorrowStarts = Common.getDayTimestamp(true, false);
        // Tomorrow uses the same window test against tomorrow's start, but its zero check is on
        // endsAt rather than startsAt.
        if (selectedGuest.startsAt > timestampTomorrowStarts || selectedGuest.endsAt < timestampTomorrowStarts || selectedGuest.isPermanent || selectedGuest.endsAt == 0) {
            builder.addAction(new PSBottomSheetDialogFragment.PSBottomSheetAction("Tomorrow", R.drawable.tomorrow, 2));
        }

        builder .addAction(new PSBottomSheetDialogFragment.PSBottomSheetAction("Custom", R.drawable.baseline_edit_24, 3))
                .show();
    }

    /**
     * The click listener does not hold the action; it reads it again from guestRegistration at
     * click time, so a later reload decides what the button launches.
     */
    private void updateLinkedFeatureButton() {
        ExecutableAction executableAction = guestRegistration.getLinkedFeatureAction();
        if (executableAction != null) {
            linkedFeatureButton.setVisibility(View.VISIBLE);
            linkedFeatureButton.setText(executableAction.getTitle());
            linkedFeatureButton.setOnClickListener(view -> {
                onLinkedFeatureButtonClicked();
            });
        } else {
            linkedFeatureButton.setVisibility(View.GONE);
        }
    }

    private void onLinkedFeatureButtonClicked() {
        ExecutableAction executableAction = guestRegistration.getLinkedFeatureAction();
        // The null check covers a reload that removed the linked action after the button was set
        // up; the launcher is built from the action's title, subtitle, action and args array and
        // run at once.
        if (executableAction != null) {
            LauncherFactory.CreateLauncher(this, null, false, executableAction.getTitle(), executableAction.getSubtitle(),
                    executableAction.getAction(), executableAction.getArgs().toArray(new String[0])).run();
        }
    }

    /**
     * PSToolbar implement back button
     */
    @Override
    public void leftOptionClicked() {
        // Back on the toolbar goes through the superclass back handling.
        super.onBackPressed();
    }

    /**
     * PSToolbar implement filter button
     */
    @Override
    public void rightOptionClicked() {
        // The dialog gets the current filter and the last result's permanentEnabled flag, and
        // reports through onApplyFilter or onCancelFilter.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        GuestRegistrationFilterDialogFragment filterDialogFragment = new GuestRegistrationFilterDialogFragment();
        filterDialogFragment.setFilter(filter, guestRegistration.permanentEnabled);
        filterDialogFragment.setListener(this);
        filterDialogFragment.show(fragmentTransaction, "filter_dialog");
    }

    /**
     * Adapter onClick implementation
     */
    @Override
    public void onGuestClicked(GuestRegistrationGuest guest) {
        // In view-only mode taps are ignored; otherwise a guestId of 0 opens the guest form in ADD
        // mode and any other id opens the options sheet.
        if (viewOnly) {
            return;
        }
        if (guest.guestId == 0) {
            navigateToAddEditGuest(guest, GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode.ADD);
        } else {
            showSelectionOptionDialog(guest);
        }
    }

    @Override
    public boolean isCurrentlyFiltered() {
        // True when search text is set or either enum is not ALL; for example an empty search with
        // status FUTURE returns true.
        return Common.isStringValid(filter.guestName) ||
                filter.filterAccess != GuestRegistrationFilter.GuestRegistrationFilterAccess.ALL ||
                filter.filterStatus != GuestRegistrationFilter.GuestRegistrationFilterStatus.ALL;
    }

    /**
     * Add/Edit guest listener save guest to remote service
     */
    @Override
    public void saveGuest(GuestRegistrationGuest guest, GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode mode) {
        // Checks run before any request: first the guest's config validation, whose non-empty
        // message is shown as a prompt, then the names, where a company needs companyName and a
        // person needs first and last name. Example: isCompany false, firstName "A", empty
        // lastName shows the alert and sends nothing.
        String message = guest.validateConfigs();
        if (Common.isStringValid(message)) {
            GuestRegistrationUtil.showConfigRequiredPrompt(this, message);
            return;
        }

        if ((guest.isCompany && !Common.isStringValid(guest.companyName)) || (!guest.isCompany && (!Common.isStringValid(guest.firstName) || !Common.isStringValid(guest.lastName)))) {
            Common.showAlertDialog(this,
                    "Missing fields",
                    "Please fill out all guest name fields",
                    "OK",
                    null,
                    null);
            return;
        }

        startProgress("Saving guest...");

        service.saveGuest(Common.getClientID(this),
                Common.getMemberID(this),
                guest.guestId,
                guest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                endProgress();

                // After a successful save, a new non-permanent guest goes straight to its first
                // visit; any other save opens the visit form only if permanentStatusUpdated
                // reports true, and otherwise the form is popped and the list reloaded.
                if (response.isSuccessful() && response.body() != null) {
                    if (mode == GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode.ADD && !guest.isPermanent) {
                        try {
                            // The body can be read only once, so it is read here and parsed for
                            // the new guestId; an empty body or a read or parse error falls
                            // through to popping the form and reloading.
                            String body = response.body().string();
                            if (Common.isStringValid(body)) {
                                GuestRegistrationGuest localGuest = new GuestRegistrationGuest(guest);
                                localGuest.guestId = new JSONObject(body).getInt("guestId");
                                // Passing true removes the guest form, so the new guest's visit
                                // form sits over the list.
                                navigateToAddEditGuestVisit(localGuest, null, GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.ADD, true);
                                return;
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (guest.permanentStatusUpdated()) {
                            navigateToAddEditGuestVisit(guest, null, GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.ADD, true);
                            return;
                        }
                    }
                    onBackPressed();
                    loadGuestRegistration(false);
                } else {
                    Toast.makeText(GuestRegistrationActivity.this, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                endProgress();
                Toast.makeText(GuestRegistrationActivity.this, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * GuestRegistrationFilterDialogFragment listener callback
     */
    @Override
    public void onApplyFilter(GuestRegistrationFilter filter) {
        // Takes the dialog's filter object as the active filter and reloads with it.
        this.filter = filter;
        loadGuestRegistration(false);
    }
    @Override
    public void onCancelFilter() {
        // do nothing
    }

    /**
     * Guest visits list interface
     * @param guest Guest
     * @param visit Guest visit
     * @param mode Guest visit add/edit mode
     */
    @Override
    public void addUpdateVisit(GuestRegistrationGuest guest, GuestRegistrationGuestVisits.GuestVisit visit, GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode mode) {
        // From the visits list the visits list itself stays, so saving the visit later returns to
        // it.
        navigateToAddEditGuestVisit(guest, visit, mode, false);
    }

    /**
     * Guest add/edit visit interface
     */
    @Override
    public void guestVisitCanceled() {
        // Reloads after a cancel; the progress dialog appears only if no fragment is left on the
        // back stack.
        loadGuestRegistration(false);
    }
    @Override
    public void visitSaveSuccessful() {
        // Pops the visit form first, then refreshes the visits list if it is still open; when none
        // exists, as after a quick or new-guest visit, the main list reloads instead.
        onBackPressed();
        GuestRegistrationGuestVisitsFragment visitsFragment = (GuestRegistrationGuestVisitsFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_VISITS_LIST_TAG);
        if (visitsFragment != null) {
            visitsFragment.refreshGuestVisits();
        } else {
            loadGuestRegistration(false);
        }
    }
}
