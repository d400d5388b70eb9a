/*
 * Shows the member's pending dining reservations in a list, and lets them pull to refresh, cancel
 * a reservation, read its notes, or start a new one. The integration string from the launching
 * intent goes into every service call, along with the client id and, for loading, the member id.
 * Each resume and each swipe reloads the list, which replaces the adapter's list and switches the
 * empty message on or off. A cancel passes through a confirmation dialog, then the cancel request,
 * then a second dialog that offers the add-reservation launcher or a reload.
 */
package com.tordeno.android.golfer.diningreservation;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.diningreservation.adapters.PendingDiningReservationsAdapter;
import com.tordeno.android.golfer.diningreservation.models.PendingDiningReservation;
import com.tordeno.android.golfer.diningreservation.requests.PendingDiningReservationResponse;
import com.tordeno.android.golfer.diningreservation.responses.PendingDiningReservationCancelResponse;
import com.tordeno.android.golfer.diningreservation.services.DiningReservationService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingDiningReservationsActivity extends ProgressDialogActivity implements ToolbarView.ToolbarViewListener, PendingDiningReservationsAdapter.PendingDiningReservationsAdapterListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Intent extra key that onCreate reads to get the integration value sent with each service
     * request.
     */
    public static final String DINING_RESERVATION_INTEGRATION_KEY = "dr_integration_key";
    public static final String DINING_RESERVATION_BANNER_IMAGE_KEY = "dr_banner_image_key";

    private CustomTextView mEmptyTextView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mIntegration;

    /**
     * Replaced as a whole on each successful load and handed to the adapter's refresh, so after a
     * load this field and the adapter hold the same list object.
     */
    private ArrayList<PendingDiningReservation> mReservations;
    private PendingDiningReservationsAdapter mPendingDiningReservationsAdapter;
    private DiningReservationService mService;

    /**
     * True from startLoadingIndicators until stopLoadingIndicators; its only use is to ignore the
     * toolbar's right option while a load is in flight.
     */
    private boolean mLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_dining_reservations);
        mIntegration = getIntent().getStringExtra(DINING_RESERVATION_INTEGRATION_KEY);
        mReservations = new ArrayList<>();
        // The adapter must exist before setupUI, which attaches it to the recycler view; it starts
        // on an empty list, so nothing shows until the first load returns.
        mPendingDiningReservationsAdapter = new PendingDiningReservationsAdapter(this, mReservations, this);
        mService = Common.getRetrofit(this).create(DiningReservationService.class);
        setupUI();

    }

    @Override
    protected void onResume() {
        super.onResume();
        //Load Reservations
        refreshReservations();
    }

    private void setupUI() {
        ToolbarView toolbarView = findViewById(R.id.pending_reservations_toolbar);
        toolbarView.setToolbarTitle("Pending Reservations");
        toolbarView.setToolbarViewListener(this);

        mSwipeRefreshLayout = findViewById(R.id.pending_reservations_swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeColors(ApplicationPS.sharedInstance.getMenuSectionColor());
        mSwipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView recyclerView = findViewById(R.id.pending_reservations_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new SpacingItemDecoration(30, 30, 30, 30));
        recyclerView.setAdapter(mPendingDiningReservationsAdapter);
        mEmptyTextView = findViewById(R.id.pending_reservations_empty_message);
    }

    private void refreshReservations() {
        startLoadingIndicators();
        // Asynchronous; on Android, Retrofit delivers both callbacks on the main thread, so the
        // views are updated directly inside them.
        mService.getReservations(Common.getClientID(this), mIntegration, Common.getMemberID(this)).enqueue(new Callback<PendingDiningReservationResponse>() {
            @Override
            public void onResponse(@NonNull Call<PendingDiningReservationResponse> call, @NonNull Response<PendingDiningReservationResponse> response) {
                stopLoadingIndicators();
                if (response.isSuccessful() && response.body() != null) {
                    // A successful body with a null reservations field counts as an empty list, so
                    // the empty message appears and size() is never called on null.
                    mReservations = response.body().reservations != null ? response.body().reservations : new ArrayList<>();
                    mPendingDiningReservationsAdapter.refresh(mReservations);
                    if (mReservations.size() > 0) {
                        mEmptyTextView.setVisibility(View.GONE);
                    } else {
                        mEmptyTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(PendingDiningReservationsActivity.this, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PendingDiningReservationResponse> call, @NonNull Throwable t) {
                stopLoadingIndicators();
                Toast.makeText(PendingDiningReservationsActivity.this, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * When a swipe started the load, the layout's own spinner is already showing, so the blocking
     * progress dialog is skipped; loads from onResume get the dialog.
     */
    private void startLoadingIndicators() {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            startProgress("Loading reservations...");
        }
        mLoading = true;
    }

    /**
     * Clears both indicators whichever one was started, and is called on every response and
     * failure path so mLoading cannot stay true.
     */
    private void stopLoadingIndicators() {
        endProgress();
        mSwipeRefreshLayout.setRefreshing(false);
        mLoading = false;
    }

    private void navigateToAddReservation() {
        // Launcher arguments come from the shared application instance; when it returns null,
        // nothing opens and the user gets no message.
        ArrayList<String> args = ApplicationPS.sharedInstance.argsForLauncher(this, "diningreservations");
        if (args != null) {
            Runnable runnable = LauncherFactory.CreateLauncher(this, null, false, "Add a Reservation", "", "diningreservations", args.toArray(new String[0]));
            runnable.run();
        }
    }

    // ToolbarViewListener
    @Override
    public void leftOptionClicked() {
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() {
        // A tap during a load is dropped rather than queued.
        if (!mLoading) navigateToAddReservation();
    }

    // PendingDiningReservationsAdapterListener
    @Override
    public void onCancelClicked(PendingDiningReservation reservation) {
        // The cancel request is sent only from inside the lambda handed to the dialog, so nothing
        // reaches the service until the dialog runs it.
        Common.showAlertDialog(this, "Cancel Reservation", String.format("Are you sure you want to cancel your reservation at %s on %s at %s?", reservation.time, reservation.getDateString(), reservation.venue), "Yes", "No", () -> {
            // Uses the progress dialog directly instead of startLoadingIndicators, so mLoading
            // stays false while the cancel is pending.
            startProgress("Canceling reservation...");
            mService.cancelReservation(Common.getClientID(this), mIntegration, reservation.reservationId).enqueue(new Callback<PendingDiningReservationCancelResponse>() {
                @Override
                public void onResponse(@NonNull Call<PendingDiningReservationCancelResponse> call, @NonNull Response<PendingDiningReservationCancelResponse> response) {
                    endProgress();
                    // A 2xx status alone is not enough; the body must be present and its success
                    // flag true.
                    if (response.isSuccessful() && response.body() != null && response.body().success) {
                        // The list is not reloaded here. Of the two actions passed to the
                        // follow-up dialog, the first opens the add-reservation launcher and the
                        // second reloads the list.
                        Common.showAlertDialog(PendingDiningReservationsActivity.this, "Reservation Canceled", "Your reservation was successfully canceled. Would you like to make a new reservation?", "Yes", "No", () -> navigateToAddReservation(), PendingDiningReservationsActivity.this::refreshReservations, null);
                    } else {
                        Toast.makeText(PendingDiningReservationsActivity.this, "Sorry, something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<PendingDiningReservationCancelResponse> call, @NonNull Throwable t) {
                    endProgress();
                    Toast.makeText(PendingDiningReservationsActivity.this, "Sorry, something went wrong.", Toast.LENGTH_SHORT).show();
                }
            });
        }, null, null);
    }

    @Override
    public void onNotesClicked(PendingDiningReservation reservation) {
        // The adapter shows the notes button only when the note passes Common.isStringValid, so
        // this dialog normally has text to show.
        Common.showAlertDialog(this, "Additional Notes", reservation.note, "OK", null, null);
    }

    // SwipeRefreshLayout.OnRefreshListener
    @Override
    public void onRefresh() {
        // The swipe layout's spinner is already running at this point, so startLoadingIndicators
        // skips the progress dialog.
        refreshReservations();
    }
}
