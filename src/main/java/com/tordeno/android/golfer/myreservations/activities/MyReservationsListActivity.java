/*
 * Shows the member's reservations as one list built from two separately fetched sources, an
 * internal set and an external set, each observed through MyReservationsListViewModel, merged by
 * start time and shown in a RecyclerView. The fetchesLeft counter ties the two fetches together.
 * Each finished fetch lowers it, and it decides whether a blocking progress dialog or the
 * swipe-refresh spinner is shown, and when the empty message or a fatal error may appear. Tapping
 * a row opens a bottom sheet of that reservation's actions. handleAction dispatches the chosen one
 * to view, check-in, cancel, edit, party-size, share or calendar code, which mostly calls Retrofit
 * services or the view model. After an action or edit succeeds, only the list holding that
 * reservation is reloaded, with fetchesLeft set to one.
 */
package com.tordeno.android.golfer.myreservations.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.activities.ActivityService;
import com.tordeno.android.golfer.activities.ActivitySessionDetailActivity;
import com.tordeno.android.golfer.activities.BookedSession;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationService;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditFragment;
import com.tordeno.android.golfer.guestregistration.fragments.GuestRegistrationAddEditVisitFragment;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistration;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisitResponse;
import com.tordeno.android.golfer.myreservations.adapters.MyReservationsListAdapter;
import com.tordeno.android.golfer.myreservations.enums.MyReservationAction;
import com.tordeno.android.golfer.myreservations.enums.MyReservationType;
import com.tordeno.android.golfer.myreservations.fragments.ConciergeEventDialogFragment;
import com.tordeno.android.golfer.myreservations.fragments.MyReservationsListBottomSheetFragment;
import com.tordeno.android.golfer.myreservations.models.MyReservation;
import com.tordeno.android.golfer.myreservations.models.MyReservationParams;
import com.tordeno.android.golfer.myreservations.models.MyReservationRequest;
import com.tordeno.android.golfer.myreservations.models.ShareReservationResponse;
import com.tordeno.android.golfer.myreservations.viewmodels.MyReservationsListViewModel;
import com.tordeno.android.golfer.newsfeed.NewsfeedDetailActivity;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.newsfeed.services.NewsfeedService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the reservation list and a fragment container for the guest and attendee editors. It also
 * acts as the listener for the toolbar, the row clicks, the action bottom sheet and the guest
 * add/edit form.
 */
public class MyReservationsListActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener, MyReservationsListAdapter.MyReservationsItemClickListener, MyReservationsListBottomSheetFragment.MyReservationsListBottomSheetListener, GuestRegistrationAddEditFragment.GuestRegistrationAddEditListener {

    /**
     * Intent extra keys read in onCreate: a title string and a parcelable MyReservationParams.
     * Both are optional.
     */
    public static final String MY_RESERVATIONS_TITLE_KEY = "my_reservations_title";
    public static final String MY_RESERVATIONS_PARAMS_KEY = "my_reservations_params";

    /**
     * Number of independent fetches, internal and external, whose results must all arrive before a
     * full load counts as finished.
     */
    private final int TOTAL_FETCHES = 2;

    private String title;

    /**
     * Filter passed to every fetch. It is replaced by a default MyReservationParams when the
     * intent carries none, so it is not null after onCreate.
     */
    private MyReservationParams params;
    private MyReservationsListViewModel viewModel;

    /**
     * The merged list the adapter shows and that row positions index into. mergeReservations
     * rebuilds it each time either source succeeds.
     */
    private ArrayList<MyReservation> myReservations;
    private ArrayList<MyReservation> myInternalReservations;
    private ArrayList<MyReservation> myExternalReservations;
    private MyReservationsListAdapter adapter;

    /**
     * Count of fetch results still awaited. It is set to TOTAL_FETCHES for a full load and to 1
     * when only one source is reloaded. updateUI lowers it once per result, and zero means the
     * load is finished.
     */
    private int fetchesLeft;

    private RecyclerView recyclerView;
    private CustomTextView emptyMessageTextView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private GuestRegistrationService guestRegistrationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_reservations_list);

        // With no extras the title stays null, and setupUI falls back to the default toolbar
        // title.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            this.title = b.getString(MY_RESERVATIONS_TITLE_KEY);
            this.params = b.getParcelable(MY_RESERVATIONS_PARAMS_KEY);
        }

        this.viewModel = new ViewModelProvider(this).get(MyReservationsListViewModel.class);
        this.myReservations = new ArrayList<>();
        myInternalReservations = new ArrayList<>();
        myExternalReservations = new ArrayList<>();
        // The adapter starts with the same empty list instance. Later data reaches it only through
        // adapter.refresh in updateUI, because mergeReservations replaces myReservations with a
        // new list.
        this.adapter = new MyReservationsListAdapter(this, myReservations, this);
        if (this.params == null) {
            this.params = new MyReservationParams();
        }
        // Set before setupUI because registering the observers may deliver LOADING states, and
        // showLoadingIndicator judges those by this count.
        this.fetchesLeft = TOTAL_FETCHES;
        setupUI();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // One result is awaited, so updateUI brings the count to zero after it. With the count
        // below TOTAL_FETCHES, the swipe spinner rather than the blocking dialog covers the
        // reload.
        fetchesLeft = 1;
        viewModel.getMyInternalReservations(this.params);
    }

    private void setupUI() {
        //toolbar view
        ToolbarView toolbarView = (ToolbarView)findViewById(R.id.mrl_toolbar_view);
        toolbarView.setToolbarViewListener(this);
        if (Common.isStringValid(title)) {
            toolbarView.setToolbarTitle(title);
        } else {
            toolbarView.setToolbarTitle("My Reservations");
        }

        //recycler view
        recyclerView = (RecyclerView)findViewById(R.id.mrl_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(20, 20, 20, 20));
        recyclerView.setAdapter(adapter);

        // empty message
        emptyMessageTextView = (CustomTextView)findViewById(R.id.mrl_empty_text_view);
        emptyMessageTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20f);

        //swipe to refresh layout
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.mrl_swipe_refresh_layout);
        // Pull-to-refresh runs a full reload of both sources. The spinner is already running by
        // then, so showLoadingIndicator adds no dialog.
        swipeRefreshLayout.setOnRefreshListener(this::getMyReservations);

        // Observers are registered last, after the views they update have been bound.
        setupObservers();
    }

    private void setupObservers() {
        setupMyInternalReservationsObserver();
        setupMyExternalReservationsObserver();
    }

    private void setupMyInternalReservationsObserver() {
        myInternalReservations = new ArrayList<>();
        // On ERROR the internal list is left as it was and no merge runs, so the merged list keeps
        // the last successful internal data.
        viewModel.getMyInternalReservations(params).observe(this, r -> {
            switch (r.status) {
                case LOADING:
                    showLoadingIndicator();
                    break;
                case SUCCESS:
                    // The whole internal list is replaced. mergeReservations assumes it is sorted
                    // by startsAt ascending.
                    myInternalReservations = r.data.myReservations;
                    mergeReservations();
                    updateUI(true);
                    break;
                case ERROR:
                    updateUI(false);
                    break;
            }
        });
    }

    private void setupMyExternalReservationsObserver() {
        viewModel.getMyExternalReservations(params).observe(this, r -> {
            // This reset runs on every emission, LOADING and ERROR included. A merge run while
            // this source is loading or after it failed therefore includes no external
            // reservations.
            myExternalReservations = new ArrayList<>();
            switch (r.status) {
                case LOADING:
                    showLoadingIndicator();
                    break;
                case SUCCESS:
                    myExternalReservations = r.data.myReservations;
                    mergeReservations();
                    updateUI(true);
                    break;
                case ERROR:
                    updateUI(false);
                    break;
            }
        });
    }

    /**
     * Picks the indicator from the load's progress. While every fetch is still pending
     * (fetchesLeft 2) a blocking progress dialog is shown. Once one has finished, or for
     * single-source reloads, the swipe spinner is used instead. Nothing new starts while the
     * spinner is already running, which covers a user pull-to-refresh.
     */
    private void showLoadingIndicator() {
        if (fetchesLeft >= TOTAL_FETCHES && !swipeRefreshLayout.isRefreshing()) {
            startProgress("Loading...");
        } else if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Always closes the dialog, then keeps a spinner up for fetches still pending or stops it. On
     * a first load, the first result drops fetchesLeft to 1, the dialog closes and the spinner
     * starts. The second result drops it to 0 and the spinner stops.
     */
    private void hideLoadingIndicator() {
        endProgress();
        if (fetchesLeft > 0) {
            showLoadingIndicator();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Must run exactly once per fetch result, success or error, because this is where fetchesLeft
     * is decremented. Calling it for a LOADING state would end the load early.
     */
    private void updateUI(boolean success) {
        fetchesLeft--;
        hideLoadingIndicator();
        if (success) {
            // A non-empty list is shown as soon as any source succeeds. The empty message waits
            // until nothing is pending, so an empty first result does not show it before the
            // second source answers.
            if (myReservations.size() > 0) {
                emptyMessageTextView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.refresh(myReservations);
            } else if (fetchesLeft == 0) {
                emptyMessageTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            Runnable completion = null;
            String message;
            // The failure is fatal only when nothing is pending and nothing was loaded; then the
            // dialog's completion closes the activity. With data already present or a fetch still
            // pending, the user only gets a partial-failure notice.
            if (fetchesLeft == 0 && myReservations.size() == 0) {
                completion = () -> finish();
                message = "Sorry, cannot retrieve your reservations at this time.";
            } else {
                message = "Sorry, some reservations could not be retrieved.";
            }
            Common.showAlertDialog(this, "Error", message, "OK", completion, null);
        }
    }

    // Merges the internal and external lists into one list ordered by start time
    private void mergeReservations() {
        // Two-way merge: both inputs must already be sorted by startsAt ascending, or the result
        // is not ordered. Ties go to the external item because the comparison is strict. Example:
        // internal starts 100 and 300 with external starts 200 and 300 give 100 (i), 200 (e), 300
        // (e), 300 (i).
        ArrayList<MyReservation> mergedReservations = new ArrayList<>();
        int iIndex = 0;
        int eIndex = 0;
        while (iIndex < myInternalReservations.size() && eIndex < myExternalReservations.size()) {
            MyReservation iReservation = myInternalReservations.get(iIndex);
            MyReservation eReservation = myExternalReservations.get(eIndex);
            if (iReservation.startsAt < eReservation.startsAt) {
                mergedReservations.add(iReservation);
                iIndex++;
            } else {
                mergedReservations.add(eReservation);
                eIndex++;
            }
        }
        // The list left over is appended unchanged. At most one of these two loops adds anything.
        while (iIndex < myInternalReservations.size()) {
            mergedReservations.add(myInternalReservations.get(iIndex));
            iIndex++;
        }
        while (eIndex < myExternalReservations.size()) {
            mergedReservations.add(myExternalReservations.get(eIndex));
            eIndex++;
        }
        // The field is replaced by a new list, so the adapter only sees it once updateUI passes it
        // to refresh.
        myReservations = mergedReservations;
    }

    /**
     * Full reload for pull-to-refresh: the counter and the merged list restart, and the results
     * are handled by the observers from setupObservers.
     */
    private void getMyReservations() {
        this.fetchesLeft = TOTAL_FETCHES;
        myReservations = new ArrayList<>();
        viewModel.getMyInternalReservations(this.params);
        viewModel.getMyExternalReservations(this.params);
    }

    private void showOptionsForMyReservation(int reservationIndex) {
        // The adapter position is used directly as an index into myReservations, which matches
        // what the adapter shows after updateUI's refresh. Reservations with no actions get no
        // sheet, so tapping them does nothing.
        MyReservation reservation = myReservations.get(reservationIndex);
        if (reservation.actions != null && reservation.actions.size() != 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            MyReservationsListBottomSheetFragment bottomSheetFragment = MyReservationsListBottomSheetFragment.newInstance(reservation);
            bottomSheetFragment.setListener(this);
            bottomSheetFragment.show(fragmentTransaction, "mrl_bottom_sheet");
        }
    }

    private void handleAction(int actionIndex, MyReservation reservation) {
        // actionIndex is the position chosen in the bottom sheet, mapped back to an action through
        // reservation.getAction. Any action not listed in this switch is ignored.
        MyReservationAction action = reservation.getAction(actionIndex);

        switch (action) {
            case VIEW:
                viewReservation(reservation);
                break;

            case CHECK_IN:
                checkInForAmenityReservation(reservation);
                break;

            case CANCEL:
                cancelReservation(reservation);
                break;

            case EDIT:
                // Only two guest types can be edited. A future temporary visit opens the visit
                // editor and a permanent guest opens the guest editor. Other types fall through
                // with no effect.
                if (reservation.type.equalsIgnoreCase("guests_temporary_future")) {
                    editGuestVisit(reservation);
                } else if (reservation.type.equalsIgnoreCase("guests_permanent")) {
                    editGuest(reservation);
                }
                break;

            case UPDATE_PARTY_SIZE:
            case UPDATE_PARTY_SIZE_WITH_ATTENDEES:
                updatePartySize(reservation, reservation.getAction(actionIndex));
                break;

        case SHARE:
            share(reservation);
            break;

        case CALENDAR:
            // A timezone is required for the calendar entry. Without one the user only sees a
            // toast.
            if (Common.isStringValid(reservation.timezone)) {
                // startsAt and endsAt are narrowed to int before conversion, so they must fit in
                // an int. With no positive end time, the end date is derived from the start date
                // through Common.getDayTimestamp.
                Date startDate = DateUtil.convertTimestampToDate((int)reservation.startsAt);
                Date endDate = null;
                if (reservation.endsAt > 0) {
                    endDate = DateUtil.convertTimestampToDate((int)reservation.endsAt);
                } else {
                    endDate = Common.getDayTimestamp(startDate, false);
                }
                Common.addToCalendar(this, startDate, endDate, reservation.firstText, reservation.secondText, reservation.timezone, null);
            } else {
                Toast.makeText(this, "Sorry, this reservation could not be added to your calendar.", Toast.LENGTH_LONG).show();
            }
            break;
        }
    }

    private void viewReservation(MyReservation reservation) {
        // Routes by reservation type. Activity and newsfeed kinds, including waitlist and
        // party-member variants, load their details from the server. Concierge kinds go through
        // the view model. Any other type only shows additionalInfo in a dialog when it is
        // non-empty.
        switch (reservation.getType()) {
            case ACTIVITY:
            case ACTIVITY_WAITLIST:
            case ACTIVITY_PARTY_MEMBER:
            case ACTIVITY_WAITLIST_PARTY_MEMBER:
                viewActivity(reservation);
                break;
            case CONCIERGE_RESERVATIONS:
            case CONCIERGE_RESERVATION_PARTY_MEMBERS:
                viewConciergeReservation(reservation);
                break;
            case NEWSFEED:
            case NEWSFEED_WAITLIST:
            case NEWSFEED_PARTY_MEMBER:
            case NEWSFEED_WAITLIST_PARTY_MEMBER:
                viewNewsfeed(reservation);
                break;
            default:
                if (Common.isStringValid(reservation.additionalInfo)) {
                    Common.showAlertDialog(this, "Additional Info", reservation.additionalInfo, "OK", null, null);
                }
                break;
        }
    }

    private void viewActivity(MyReservation reservation) {
        // The secondaryId is sent as the session id, so without one this returns silently.
        if (!Common.isStringValid(reservation.secondaryId)) return;

        Runnable showError = () -> Common.showAlertDialog(MyReservationsListActivity.this, "Error", "Sorry, unable to retrieve details of this session.", "OK", null, null);

        startProgress("Loading...");
        ActivityService service = Common.getRetrofit(this).create(ActivityService.class);
        service.getActivitySession(Common.getMemberID(this), reservation.secondaryId).enqueue(new Callback<BookedSession>() {
            @Override
            public void onResponse(Call<BookedSession> call, Response<BookedSession> response) {
                endProgress();
                // An HTTP error or an empty body is handled the same way as a network failure.
                if (!response.isSuccessful() || response.body() == null) {
                    showError.run();
                } else {
                    Intent i = new Intent(MyReservationsListActivity.this, ActivitySessionDetailActivity.class);
                    // The fetched session is serialized back to JSON with Gson and handed over as
                    // a string extra.
                    i.putExtra("asd_booked_session", new Gson().toJson(response.body()));
                    startActivity(i);
                }
            }

            @Override
            public void onFailure(Call<BookedSession> call, Throwable t) {
                endProgress();
                showError.run();
            }
        });
    }

    private void viewNewsfeed(MyReservation reservation) {
        // Chains two calls: first the newsfeed item by its numeric secondaryId, then its roster
        // using ids from that item. The progress dialog stays up until the second call finishes.
        // The roster is optional, so the detail screen opens even when the roster call fails.
        if (!Common.isStringValid(reservation.secondaryId)) return;

        Runnable showError = () -> Common.showAlertDialog(MyReservationsListActivity.this, "Error", "Sorry, unable to retrieve details of this session.", "OK", null, null);

        startProgress("Loading...");

        NewsfeedService service = Common.getRetrofit(this).create(NewsfeedService.class);

        // secondaryId passed the validity check above, but Integer.parseInt still throws
        // NumberFormatException if it is not a whole number.
        Call<NewsfeedData> newsfeedCall = service.getNewsfeedById(Common.getClientID(this), Integer.parseInt(reservation.secondaryId), false);

        newsfeedCall.enqueue(new Callback<NewsfeedData>() {
            @Override
            public void onResponse(Call<NewsfeedData> call, Response<NewsfeedData> response) {
                // Only a missing body counts as failure here; the HTTP status is not checked
                // separately.
                if (response == null || response.body() == null) {
                    endProgress();
                    showError.run();
                    return;
                }

                NewsfeedData data = response.body();
                Intent i = new Intent(MyReservationsListActivity.this, NewsfeedDetailActivity.class);
                i.putExtra("newsfeed_details", data);

                Call<ArrayList<RosterData>> rosterCall = service.getRoster(Common.getMemberID(MyReservationsListActivity.this), data.clientActivityId, data.newsfeedId);
                rosterCall.enqueue(new Callback<ArrayList<RosterData>>() {
                    @Override
                    public void onResponse(Call<ArrayList<RosterData>> call, Response<ArrayList<RosterData>> response) {
                        endProgress();
                        // A successful roster response with no body is passed on as a null extra.
                        i.putParcelableArrayListExtra("newsfeed_roster", response.body());
                        // Started with request code 101, so returning from the detail screen
                        // reaches onActivityResult and reloads the internal list.
                        startActivityForResult(i, 101);
                    }

                    @Override
                    public void onFailure(Call<ArrayList<RosterData>> call, Throwable t) {
                        endProgress();
                        startActivityForResult(i, 101);
                    }
                });
            }

            @Override
            public void onFailure(Call<NewsfeedData> call, Throwable t) {
                endProgress();
                showError.run();
            }
        });
    }

    private void viewConciergeReservation(MyReservation reservation) {
        // Observes the view model's concierge event details for reservation.id. The status drives
        // the progress dialog, then either the concierge event dialog with the loaded data or a
        // generic error alert.
        viewModel.getConciergeEventDetails(reservation.id).observe(this, r -> {
            switch (r.status) {
                case LOADING:
                    startProgress();
                    break;
                case SUCCESS:
                    endProgress();
                    ConciergeEventDialogFragment.show(getSupportFragmentManager(), r.data);
                    break;
                case ERROR:
                    endProgress();
                    Common.showAlertDialog(this, "Error", "Sorry, an unexpected error has occurred. Please try again later.", "OK", null, null);
                    break;
            }
        });
    }

    private void checkInForAmenityReservation(MyReservation reservation) {
        // Check-in has no confirmation step and goes straight into the shared performAction flow.
        performAction(MyReservationAction.CHECK_IN, reservation);
    }

    private void cancelReservation(MyReservation reservation) {
        // The confirmation texts come from cancelViewConfig; without it cancelling is impossible
        // and only an error is shown.
        if (reservation.cancelViewConfig == null) {
            Common.showAlertDialog(this, "Error", "Sorry, an unexpected error has occurred. Please try again later.", "OK", null, null);
        } else {
            Common.showAlertDialog(this, reservation.cancelViewConfig.title, reservation.cancelViewConfig.detail, reservation.cancelViewConfig.rightButtonTitle, reservation.cancelViewConfig.leftButtonTitle, () -> {
                // When the dialog's callback runs, a non-empty rightButtonActionConfig replaces
                // the normal cancel request with a configured launcher action. Otherwise the
                // CANCEL action is sent to the server.
                if (Common.isStringValid(reservation.cancelViewConfig.rightButtonActionConfig)) {
                    try {
                        ExecutableAction executableAction = new ExecutableAction(reservation.cancelViewConfig.rightButtonActionConfig, true);
                        // The action's arguments become a String array, or null when there are
                        // none, before LauncherFactory builds and runs the launcher. Any exception
                        // from parsing or launching is caught and shown as a short toast.
                        LauncherFactory.CreateLauncher(this, null, false, executableAction.getTitle(), executableAction.getSubtitle(), executableAction.getAction(), executableAction.getArgs() != null && executableAction.getArgs().size() > 0 ? executableAction.getArgs().toArray(new String[0]) : null).run();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Sorry, something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    performAction(MyReservationAction.CANCEL, reservation);
                }
            }, null, null);
        }
    }

    private void performAction(MyReservationAction action, MyReservation reservation) {
        performAction(action, reservation, null);
    }

    /**
     * Sends one reservation action through the view model and reacts to its status. The completion
     * reloads only the source holding this reservation: dining reservations come from the external
     * list and all others from the internal one. fetchesLeft is set to 1, so that single result
     * finishes the load.
     */
    private void performAction(MyReservationAction action, MyReservation reservation, String additionalInfo) {
        MyReservationRequest request = new MyReservationRequest(action.stringValue(), reservation, additionalInfo);
        viewModel.performAction(request).observe(this, r -> {
            Runnable completion = () -> {
                this.fetchesLeft = 1;
                if (reservation.getType() == MyReservationType.DINING_RESERVATION) {
                    viewModel.getMyExternalReservations(this.params);
                } else {
                    viewModel.getMyInternalReservations(this.params);
                }
            };
            // Read for every status and may be null. The ERROR branch substitutes default texts
            // when it is.
            MyReservationRequest.ActionFeedbackViewConfig feedback = r.data;
            switch (r.status) {
                case LOADING:
                    startProgress(reservation.loadingMessageForAction(action));
                    break;
                case SUCCESS:
                    endProgress();
                    // On success the reload runs after the confirmation dialog is dismissed. It
                    // runs right away when no confirmation is wanted or no feedback came back.
                    if (reservation.shouldDisplaySuccessConfirmation(action) && feedback != null) {
                        Common.showAlertDialog(this, feedback.successTitle, feedback.successMessage, feedback.buttonTitle, completion, null);
                    } else {
                        completion.run();
                    }
                    break;
                case ERROR:
                    endProgress();
                    // When the reservation says not to reload on failure, the dialog gets no
                    // completion and the list stays as it was.
                    if (!reservation.shouldReloadOnFailure(action)) {
                        completion = null;
                    }
                    Common.showAlertDialog(this,
                            feedback == null ? "Error" : feedback.errorTitle,
                            feedback == null ? "Sorry, an unexpected error has occurred. Please try again later." : feedback.errorMessage,
                            feedback == null ? "OK" : feedback.buttonTitle,
                            completion,
                            null);
                    break;
            }
        });
    }

    private void editGuestVisit(MyReservation reservation) {
        // secondaryId and id are parsed as integers for the request, so both must be numeric
        // strings or Integer.parseInt throws before the call is made.
        Runnable showError = () -> Common.showAlertDialog(MyReservationsListActivity.this, "Error", "Sorry, unable to retrieve details of this guest.", "OK", null, null);
        startProgress("Loading...");
        getGuestRegistrationService().getGuestVisit(Common.getClientID(this), Common.getMemberID(this), Integer.parseInt(reservation.secondaryId), Integer.parseInt(reservation.id)).enqueue(new Callback<GuestRegistrationGuestVisitResponse>() {
            @Override
            public void onResponse(Call<GuestRegistrationGuestVisitResponse> call, Response<GuestRegistrationGuestVisitResponse> response) {
                endProgress();
                // The visit editor opens only when the response carries both a guest and a visit.
                if (!response.isSuccessful() || response == null || response.body() == null || response.body().guest == null || response.body().visit == null) {
                    showError.run();
                    return;
                }

                GuestRegistrationAddEditVisitFragment fragment = GuestRegistrationAddEditVisitFragment.newInstance(
                        response.body().guest,
                        response.body().visit,
                        GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.EDIT,
                        null
                );
                // After a save the editor is popped off the back stack and the internal list is
                // reloaded as a single fetch.
                fragment.setListener(() -> {
                    onBackPressed();
                    fetchesLeft = 1;
                    viewModel.getMyInternalReservations(params);
                });
                navigateToFragment(fragment, null);
            }

            @Override
            public void onFailure(Call<GuestRegistrationGuestVisitResponse> call, Throwable t) {
                endProgress();
                showError.run();
            }
        });
    }

    private void editGuest(MyReservation reservation) {
        // Looks the guest up through the filtered guest list call, passing the reservation id as
        // the last filter.
        Runnable showError = () -> Common.showAlertDialog(MyReservationsListActivity.this, "Error", "Sorry, unable to retrieve details of this guest.", "OK", null, null);
        startProgress("Loading...");
        Call<GuestRegistration> _guestListCall = Common.getRetrofit(this).create(GuestRegistrationService.class).getGuestRegistrationsWithFilters(Common.getClientID(this), Common.getMemberID(this), "", null, null, null, Integer.parseInt(reservation.id));
        _guestListCall.enqueue(new Callback<GuestRegistration>() {
            @Override
            public void onResponse(Call<GuestRegistration> call, Response<GuestRegistration> response) {
                endProgress();

                // The editor opens only when exactly one guest matches; zero or several matches
                // count as an error.
                if (!response.isSuccessful() || response.body() == null || response.body().guests == null || response.body().guests.size() != 1) {
                    showError.run();
                    return;
                }

                GuestRegistrationAddEditFragment fragment = GuestRegistrationAddEditFragment.newInstance(response.body().guests.get(0), GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode.EDIT, null);
                navigateToFragment(fragment, null);
            }

            @Override
            public void onFailure(Call<GuestRegistration> call, Throwable t) {
                endProgress();
                showError.run();
            }
        });
    }

    private void updatePartySize(MyReservation reservation, MyReservationAction action) {
        // Two flows. With attendees, an AttendeesInviteFragment lets the user pick the party
        // itself. Otherwise a simple dialog picks a count from 1 to numericConstraint.
        if (action == MyReservationAction.UPDATE_PARTY_SIZE_WITH_ATTENDEES) {
            // numericConstraint is the upper bound. The lower bound comes from
            // secondaryNumericConstraint only for the amenities type and is 0 for every other
            // type.
            int maxGuests = reservation.numericConstraint;
            boolean isAmenity = reservation.type.equals("amenities");
            int minGuests = isAmenity ? reservation.secondaryNumericConstraint : 0;
            List<Integer> allowedGroups = null;
            // additionalInfo holds a comma-separated list of allowed group ids; for example "3,7"
            // gives [3, 7]. If any entry fails to parse, such as "3, 7" with its space, the
            // exception is caught and no group restriction is passed.
            if (Common.isStringValid(reservation.additionalInfo)) {
                try {
                    allowedGroups = Stream.of(reservation.additionalInfo.split(",")).map(s -> Integer.parseInt(s)).collect(Collectors.toList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Member and guest selection are both off when the reservation has no
            // updatePartySizeConfig.
            boolean enableMemberParty = reservation.updatePartySizeConfig != null && reservation.updatePartySizeConfig.enableMemberSelection;
            boolean enableGuestParty = reservation.updatePartySizeConfig != null && reservation.updatePartySizeConfig.enableGuestSelection;
            AttendeeInviteConfig config = new AttendeeInviteConfig.Builder()
                    .setMin(minGuests)
                    .setMax(maxGuests)
                    .setTitle("Attendee")
                    .setActionTitle("Done")
                    .setCurrentParty(reservation.attendees)
                    .setAllowedGroupId(allowedGroups == null ? null : new ArrayList<>(allowedGroups))
                    .setInviteType(AttendeesInviteFragment.AttendeesInviteType.UPDATE)
                    .setEnableTypes(enableMemberParty, enableGuestParty)
                    .build();
            AttendeesInviteFragment fragment = AttendeesInviteFragment.newInstance(config, (partySize, attendees) -> {
                // The picked attendees are stored on the reservation object, which performAction
                // passes into its request. The fragment is then closed.
                reservation.attendees = attendees;
                performAction(MyReservationAction.UPDATE_PARTY_SIZE_WITH_ATTENDEES, reservation, null);
                Common.goBack(this);
            });

            navigateToFragment(fragment, null);
        } else {
            showPartySizeDialog(reservation.numericConstraint, reservation.updatePartySizeConfig, partySize -> {
                // The chosen count travels as the request's additionalInfo string; for example 3
                // becomes "3".
                performAction(MyReservationAction.UPDATE_PARTY_SIZE, reservation, Integer.toString(partySize));
            });
        }
    }

    private void share(MyReservation reservation) {
        // Asks the member service for share text, then offers it through the system share chooser
        // as plain text with an email subject. The module option is the raw type string, and which
        // ids are sent depends on the type.
        startProgress("Loading");
        MemberService service = Common.getRetrofit(this).create(MemberService.class);
        Map<String, String> options = new HashMap<>();
        options.put("module", reservation.type);

        String id = "";
        String secondaryId = "";
        switch (reservation.getType()) {
            // Activity and newsfeed kinds send both ids. Types not listed, such as the waitlist
            // kinds, send two empty strings.
            case ACTIVITY:
            case ACTIVITY_PARTY_MEMBER:
            case NEWSFEED:
            case NEWSFEED_PARTY_MEMBER:
                id = reservation.id;
                secondaryId = reservation.secondaryId;
                break;
            case AMENITY:
            case AMENITY_PARTY_MEMBER:
            case CONCIERGE_RESERVATIONS:
            case CONCIERGE_RESERVATION_PARTY_MEMBERS:
            case DINING_RESERVATION:
                // Shared by secondary id when one is present, otherwise by id
                if (Common.isStringValid(reservation.secondaryId)) {
                    secondaryId = reservation.secondaryId;
                } else {
                    id = reservation.id;
                }
                break;
        }
        options.put("id", id);
        options.put("secondaryId", secondaryId);

        service.shareReservation(Common.getMemberID(this), options).enqueue(new Callback<ShareReservationResponse>() {
            @Override
            public void onResponse(Call<ShareReservationResponse> call, Response<ShareReservationResponse> response) {
                endProgress();

                // A reply without a non-empty message is treated as a failure, because the message
                // is the text that gets shared.
                if (response == null || response.body() == null || !Common.isStringValid(response.body().message)) {
                    Common.showAlertDialog(MyReservationsListActivity.this, "Error", "We are unable to complete this request at the moment. Please try again later.", "OK", null, null);
                } else {
                    endProgress();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, response.body().message);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, response.body().emailSubject);
                    shareIntent.setType("text/plain");
                    Intent shareChooser = Intent.createChooser(shareIntent, null);
                    MyReservationsListActivity.this.startActivity(shareChooser);
                }
            }

            @Override
            public void onFailure(Call<ShareReservationResponse> call, Throwable t) {
                endProgress();
                Common.showAlertDialog(MyReservationsListActivity.this, "Error", "We are unable to complete this request at the moment. Please try again later.", "OK", null, null);
            }
        });
    }

    private void showPartySizeDialog(int maxGuests, MyReservation.UpdatePartySizeConfig config, PartySizeSelectedListener listener) {
        // Lists counts from 1 to maxGuests as single-choice items, with the first preselected.
        // With maxGuests of 1 or less no dialog appears and the listener is never called. Example:
        // maxGuests 3 gives "1 Attendee", "2 Attendees", "3 Attendees"; tapping the third
        // dismisses the dialog and reports 3.
        if (maxGuests <= 1) return;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        CustomTextView titleView = new CustomTextView(this);
        // config may be null, in which case the default texts are used.
        titleView.setText(config != null && Common.isStringValid(config.detail) ? config.detail : "Please select the total number of attendees, including yourself, that will be attending the event.");
        titleView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18f);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(20, 20, 20, 0);
        titleView.setTextColor(Color.BLACK);
        dialogBuilder.setCustomTitle(titleView);

        CharSequence[] options = new CharSequence[maxGuests];

        String singularGuestText = config != null && Common.isStringValid(config.singularGuestText) ? config.singularGuestText : "Attendee";
        String pluralGuestText = config != null && Common.isStringValid(config.pluralGuestText)  ? config.pluralGuestText : "Attendees";
        for (int i = 0; i < maxGuests; ++i) {
            // Only the count 1 takes the singular label.
            options[i] = String.format("%d %s", i + 1, i + 1 == 1 ? singularGuestText :pluralGuestText);
        }

        dialogBuilder.setSingleChoiceItems(options, 0, (dialog, which) -> {
            dialog.dismiss();
            listener.onPartySizeSelected(which + 1);
        });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Created on first use and reused afterwards. Only editGuestVisit goes through it; the other
     * calls build their own service.
     */
    private GuestRegistrationService getGuestRegistrationService() {
        if (guestRegistrationService == null) {
            guestRegistrationService = Common.getRetrofit(this).create(GuestRegistrationService.class);
        }
        return guestRegistrationService;
    }

    private void navigateToFragment(Fragment detailFragment, String type) {
        // Replaces whatever is in the fragment container and adds the change to the back stack, so
        // the onBackPressed calls after a save return to the list. The four animations cover
        // enter, exit, pop enter and pop exit in that order. type becomes the fragment tag and is
        // null in every call here.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_anim,
                R.anim.no_change_anim,
                R.anim.no_change_anim,
                R.anim.slide_out_right);
        fragmentTransaction.replace(R.id.mrl_fragment_container, detailFragment, type);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    //------------------------------------------
    // MyReservationsListBottomSheetListener
    //------------------------------------------

    @Override
    public void onOptionClicked(MyReservationsListBottomSheetFragment fragment, MyReservation reservation, int index) {
        // index is the action's position within this reservation's actions and is resolved in
        // handleAction.
        handleAction(index, reservation);
    }

    //------------------------------------------
    // MyReservationsItemClickListener
    //------------------------------------------

    @Override
    public void onMyReservationItemClicked(View view, int position) {
        showOptionsForMyReservation(position);
    }

    //------------------------------------------
    // ToolbarViewListener
    //------------------------------------------

    @Override
    public void leftOptionClicked() {
        // With an editor fragment on the back stack, back pops that editor first rather than
        // leaving the activity.
        onBackPressed();
    }

    @Override
    public void rightOptionClicked() {

    }

    @Override
    public void saveGuest(GuestRegistrationGuest guest, GuestRegistrationAddEditFragment.GuestRegistrationAddEditMode mode) {
        // Validates the name fields before any request: a company needs companyName, and a person
        // needs both first and last name.
        if ((guest.isCompany && !Common.isStringValid(guest.companyName)) || (!guest.isCompany && (!Common.isStringValid(guest.firstName) || !Common.isStringValid(guest.lastName)))) {
            Common.showAlertDialog(MyReservationsListActivity.this, "Missing fields", "Please fill out all guest name fields", "OK", null, null);
            return;
        }

        Runnable showError = () -> Common.showAlertDialog(MyReservationsListActivity.this, "Error", "Sorry, unable to save guest.", "OK", null, null);
        startProgress("Saving...");
        GuestRegistrationService service = Common.getRetrofit(this).create(GuestRegistrationService.class);
        // The guest is saved under its guestId. On success the editor is popped and the internal
        // list is reloaded as a single fetch. Any HTTP error or network failure shows one error
        // alert.
        service.saveGuest(Common.getClientID(this), Common.getMemberID(this), guest.guestId, guest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                endProgress();
                if (!response.isSuccessful()) {
                    showError.run();
                    return;
                }
                onBackPressed();
                fetchesLeft = 1;
                viewModel.getMyInternalReservations(params);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                endProgress();
                showError.run();
            }
        });
    }

    /**
     * Receives the chosen party size, already converted from the dialog's zero-based index to a
     * count starting at 1.
     */
    interface PartySizeSelectedListener {
        void onPartySizeSelected(int partySize);
    }
}
