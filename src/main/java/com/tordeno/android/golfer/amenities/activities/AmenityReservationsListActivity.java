/*
 * Shows the amenity reservations returned by the view model in a vertical list, with
 * pull-to-refresh, check-in and cancellation. onCreate creates the view model and an adapter over
 * an empty list, then setupUI wires the views and starts the first load. Each load, check-in or
 * cancel observes a resource from the view model, and its LOADING, SUCCESS or ERROR status drives
 * the progress indicator, the list and alert dialogs. A successful cancel reloads the list at
 * once, while a successful check-in reloads it when OK is tapped. The reservations field is
 * replaced on every successful load, and item clicks index into it by adapter position.
 */
package com.tordeno.android.golfer.amenities.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityReservationsListAdapter;
import com.tordeno.android.golfer.amenities.fragments.AmenityReservationsListBottomSheetFragment;
import com.tordeno.android.golfer.amenities.models.AmenityReservation;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityReservationsListViewModel;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

/**
 * Acts as its own listener for adapter item clicks, the toolbar buttons and the options bottom
 * sheet, so every user action lands in the callbacks at the end of the class.
 */
public class AmenityReservationsListActivity extends ProgressDialogActivity
    implements
    AmenityReservationsListAdapter.ReservationItemClickListener,
    ToolbarView.ToolbarViewListener,
    AmenityReservationsListBottomSheetFragment.AmenityReservationsListBottomSheetListener {

    // Title key
    public static final String TITLE_KEY = "reservations_title";

    // Optional title
    private String title;

    // Adapter and Recycler View
    private AmenityReservationsListAdapter adapter;
    private RecyclerView recyclerView;

    // Empty message text view
    private CustomTextView emptyMessageTextView;

    // Current list of reservations
    private ArrayList<AmenityReservation> reservations;

    // Swipe refresh layout
    private SwipeRefreshLayout swipeRefreshLayout;

    // View Model
    private AmenityReservationsListViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupUI looks up its views by id.
        setContentView(R.layout.activity_amenity_reservations_list);

        // Check for optional title
        title = getIntent().getStringExtra(TITLE_KEY);

        // Allocate the view model
        viewModel = new ViewModelProvider(this).get(AmenityReservationsListViewModel.class);

        // Setup the UI
        reservations = new ArrayList<>();
        // The adapter starts over this empty list. Later loads point the field at a new list, and
        // the adapter only receives that list through refresh in updateUI.
        adapter = new AmenityReservationsListAdapter(this, reservations, this);

        // Must run after the view model and adapter exist, because it attaches the adapter and
        // starts the first fetch.
        setupUI();
    }

    /** Setup the UI. */
    private void setupUI() {
        ToolbarView toolbarView = (ToolbarView) findViewById(R.id.amenity_reservation_list_toolbar_view);
        toolbarView.setToolbarViewListener(this);
        // Uses the title passed in the intent when isStringValid accepts it, and otherwise the
        // fixed default title.
        if (Common.isStringValid(title)) {
            toolbarView.setToolbarTitle(title);
        } else {
            toolbarView.setToolbarTitle("My Amenity Reservations");
        }

        recyclerView = (RecyclerView) findViewById(R.id.amenity_reservation_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(20, 20, 20, 20));
        recyclerView.setAdapter(adapter);

        emptyMessageTextView = (CustomTextView) findViewById(R.id.amenity_reservation_list_empty_text_view);
        emptyMessageTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20f);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.amenity_reservation_list_swipe_refresh_layout);
        // Pull-to-refresh reuses the normal load. Because the layout is already refreshing at that
        // point, the LOADING branch skips the progress dialog.
        swipeRefreshLayout.setOnRefreshListener(this::getReservations);

        getReservations();
    }

    /** Get amenity reservations. */
    private void getReservations() {
        // Each call asks the view model for a new observable and observes it with this activity as
        // the lifecycle owner.
        viewModel.getAmenityReservations().observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    // Only one loading indicator shows at a time: the refresh spinner for a swipe,
                    // or the progress dialog otherwise. updateUI ends whichever one is active.
                    if (!swipeRefreshLayout.isRefreshing()) {
                        startProgress("Getting reservations...");
                    }
                    break;
                case SUCCESS:
                    // Replaces the list that click positions index into, so it has to stay in step
                    // with what the adapter displays.
                    reservations = resource.data.reservations;
                    updateUI(true);
                    break;
                case ERROR:
                    // A failed load shows an error alert, and tapping OK closes the screen.
                    updateUI(false);
                    break;
            }
        });
    }

    /** Attempts to check in to the reservation. */
    private void checkInToReservation(int reservationId) {
        viewModel.checkInToReservation(reservationId).observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    startProgress("Checking In...");
                    break;
                case SUCCESS:
                    endProgress();
                    // The OK action reloads the list so it reflects the check-in. The error branch
                    // below only shows an alert and leaves the list as it was.
                    Common.showAlertDialog(this,
                        "Check In Success",
                        "You have successfully checked in for your reservation",
                        "OK",
                        this::getReservations,
                        null);
                    break;
                case ERROR:
                    endProgress();
                    Common.showAlertDialog(this,
                        "Check In Error",
                        "Sorry cannot check in for your reservation at this time.",
                        "OK",
                        null,
                        null
                    );
                    break;
            }
        });
    }

    /** Attempts to cancel the reservation. */
    private void cancelReservation(int reservationId) {
        viewModel.cancelReservation(reservationId).observe(this, resource -> {
            switch (resource.status) {
                case LOADING:
                    startProgress("Canceling...");
                    break;
                case SUCCESS:
                    endProgress();
                    // A cancel reloads the list straight away, with no success dialog.
                    getReservations();
                    break;
                case ERROR:
                    endProgress();
                    Common.showAlertDialog(
                        this,
                        "Cancellation Error",
                        "Sorry cannot cancel your reservation at this time.",
                        "OK",
                        null,
                        null
                    );
                    break;
            }
        });
    }

    /** Asks the user to confirm before canceling the reservation. */
    private void cancelReservation(AmenityReservation reservation) {
        // Only the Yes action sends the cancel request, using the reservation id. No is given no
        // action here.
        Common.showAlertDialog(this, "Please Confirm", "Cancel your reservation for " + reservation.componentName + "?", "Yes", "No", () ->
                cancelReservation(reservation.id), null, null);
    }

    /** Update the UI based upon the newest reservations list. */
    private void updateUI(boolean didFetch) {
        // Stops the spinner if the load came from a swipe, and otherwise ends the progress dialog
        // started in getReservations.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            endProgress();
        }

        if (didFetch) {
            // With no reservations, the empty message replaces the list. The adapter is not
            // refreshed in that case, so it keeps its previous items behind the hidden list.
            if (reservations.size() > 0) {
                emptyMessageTextView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.refresh(reservations);
            } else {
                emptyMessageTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        } else {
            // Tapping OK finishes the activity, so the user is never left on a list that failed to
            // load.
            Common.showAlertDialog(this, "Error", "Sorry cannot retrieve your amenity reservations at this time.", "OK", this::finish, null);
        }
    }

    /** Shows the options for the reservation. */
    private void showOptionsForReservation(AmenityReservation reservation) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        AmenityReservationsListBottomSheetFragment fragment = AmenityReservationsListBottomSheetFragment.newInstance(reservation);
        fragment.setBottomSheetListener(this);
        // The listener is set on the fragment so its check-in and cancel choices call back into
        // this activity.
        fragment.show(ft, "arl_bottom_sheet");
    }

    // ReservationItemClickListener

    @Override
    public void onReservationItemClicked(View View, int position) {
        AmenityReservation reservation = reservations.get(position);
        // Treats a reservation that can no longer be checked in and whose start has passed as
        // already checked in. For example, canCheckIn false with the start passed shows this
        // alert. canCheckIn true, or a start still ahead, opens the options sheet instead.
        if (!reservation.canCheckIn() && reservation.isStartTimePassed()) {
            Common.showAlertDialog(this, "Reservation Alert", "You are checked in for this reservation.", "OK",
                null, null);
        } else {
            showOptionsForReservation(reservation);
        }
    }

    @Override
    public void onDeleteButtonClicked(View View, int position) {
        AmenityReservation reservation = reservations.get(position);
        // The delete button asks for confirmation before any request is sent.
        cancelReservation(reservation);
    }

    // ToolbarViewListener

    @Override
    public void leftOptionClicked() {
        // The left toolbar button behaves like the system back action.
        onBackPressed();
    }

    @Override
    public void rightOptionClicked() {

    }

    // AmenityReservationsListBottomSheetListener

    @Override
    public void onCheckInClicked(AmenityReservationsListBottomSheetFragment bottomSheetFragment, AmenityReservation reservation) {
        // Starts the check-in request with the reservation id from the sheet. Its result is
        // handled in checkInToReservation.
        checkInToReservation(reservation.id);
    }

    @Override
    public void onCancelClicked(AmenityReservationsListBottomSheetFragment bottomSheetFragment, AmenityReservation reservation) {
        // Uses the same confirmation dialog as the delete button before cancelling.
        cancelReservation(reservation);
    }
}
