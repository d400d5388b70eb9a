/*
 * Lists one guest's visits, loaded from the server into a RecyclerView with pull-to-refresh, and
 * lets the user add, edit or cancel a visit. The guest arrives through the arguments, and each
 * successful load replaces it with the guest object from the response. Adding and editing are
 * handed to the host activity through a listener, which is only set if the activity implements it.
 * Cancelling calls the server and then reloads the list. Loading shows either the swipe spinner or
 * the progress dialog inherited from ProgressDialogFragment, and endProgressIndicators closes
 * whichever one is showing.
 */
package com.tordeno.android.golfer.guestregistration.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationService;
import com.tordeno.android.golfer.guestregistration.adapters.GuestRegistrationGuestVisitsAdapter;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.DividerItemDecoration;
import com.tordeno.android.widget.PSBottomSheetDialogFragment;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestRegistrationGuestVisitsFragment extends ProgressDialogFragment {
    private static final String GUEST_KEY = "guest_key";

    private GuestRegistrationGuest guest;
    /**
     * Null until the first successful load, and it is passed to the adapter in that state. Each
     * reload replaces it.
     */
    private GuestRegistrationGuestVisits guestVisits;
    /**
     * Set to true once fetchVisits runs, even if no request was sent or the request failed. A
     * later view recreation then does not load again; refreshGuestVisits and pull-to-refresh still
     * can.
     */
    private boolean visitsLoaded;
    private GuestRegistrationGuestVisitsAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;

    public interface GuestRegistrationGuestVisitsFragmentListener {
        void addUpdateVisit(GuestRegistrationGuest guest, GuestRegistrationGuestVisits.GuestVisit visit, GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode mode);
        void guestVisitCanceled();
    }
    /**
     * Only set in onAttach when the host activity implements the interface. While it is null, add,
     * edit and cancel notifications are skipped.
     */
    private GuestRegistrationGuestVisitsFragmentListener listener;

    public static GuestRegistrationGuestVisitsFragment newInstance(GuestRegistrationGuest guest) {
        GuestRegistrationGuestVisitsFragment fragment = new GuestRegistrationGuestVisitsFragment();
        Bundle args = new Bundle();
        args.putParcelable(GUEST_KEY, guest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            guest = getArguments().getParcelable(GUEST_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guest_registration_guest_visits, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ToolbarView toolbarView = view.findViewById(R.id.gr_visits_toolbar_view);
        // guest must be non-null here, so the fragment must come from newInstance.
        toolbarView.setToolbarTitle(guest.getGuestHeaderName() + " Visits");
        toolbarView.setToolbarViewListener(new ToolbarView.ToolbarViewListener() {
            @Override
            public void leftOptionClicked() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }

            @Override
            public void rightOptionClicked() {
                // A null visit makes addEditVisit request ADD mode.
                addEditVisit(null);
            }
        });

        swipeRefreshLayout = view.findViewById(R.id.gr_visits_swipe_refresh);
        // During a pull-to-refresh the spinner is already showing, so fetchVisits does not open
        // the progress dialog as well.
        swipeRefreshLayout.setOnRefreshListener(this::fetchVisits);

        // Only clicks with tag 102 open the options sheet. Other tags are ignored. In the sheet,
        // action 1 edits and any other action id leads to cancellation.
        adapter = new GuestRegistrationGuestVisitsAdapter(guestVisits, (visit, tag) -> {
            if (getContext() == null) return;

            if (tag == 102) {
                // Offer edit / cancel options for the visit
                new PSBottomSheetDialogFragment.Builder(getActivity())
                        .addTitle(visit.getVisitDateRangeString())
                        .addAction(new PSBottomSheetDialogFragment.PSBottomSheetAction("Edit", R.drawable.baseline_edit_24, 1))
                        .addAction(new PSBottomSheetDialogFragment.PSBottomSheetAction("Cancel", R.drawable.ic_close, 2))
                        .addListener((bottomSheet, actionId) -> {
                            bottomSheet.dismiss();
                            if (actionId == 1) {
                                addEditVisit(visit);
                            } else {
                                // A date range string containing a hyphen reads "from …", and one
                                // without reads "on …". So a visit shown as a start-end range uses
                                // "from", and a single date uses "on".
                                String preposition = visit.getVisitDateRangeString().contains("-") ? "from" : "on";
                                // A visit with a positive passId gets the message variant that
                                // mentions the pass.
                                String msg = visit.passId > 0 ? getString(R.string.gr_cancel_guest_visit_with_pass, guest.getGuestHeaderName(), preposition, visit.getVisitDateRangeString()) :
                                        getString(R.string.gr_cancel_guest_visit, guest.getGuestHeaderName(), preposition, visit.getVisitDateRangeString());
                                Common.showAlertDialog(getContext(), "Please Confirm", msg, "Cancel", "Go Back",
                                        () -> {
                                            // The same tag, 102, is passed on, so cancelVisit uses
                                            // its cancel label and notifies the listener.
                                            cancelVisit(visit.id, tag);
                                        },
                                        null, null);
                            }
                        }).show();
            }
        });

        RecyclerView recyclerView = view.findViewById(R.id.gr_visits_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        recyclerView.setAdapter(adapter);

        // The list is only fetched on the first view creation. After that it reloads on
        // pull-to-refresh, after a cancel, or through refreshGuestVisits.
        if (!visitsLoaded) {
            fetchVisits();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof GuestRegistrationGuestVisitsFragmentListener) {
            listener = (GuestRegistrationGuestVisitsFragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach do not reach the old activity.
        listener = null;
    }

    /**
     * With no context no request is sent, yet visitsLoaded is still set below.
     */
    private void fetchVisits() {
        if (getContext() != null) {
            if (!swipeRefreshLayout.isRefreshing()) {
                startProgress("Loading...");
            }
            Common.getRetrofit().create(GuestRegistrationService.class)
                    .getGuestVisits(Common.getClientID(getContext()),
                            Common.getMemberID(getContext()),
                            guest.guestId)
                    .enqueue(new Callback<GuestRegistrationGuestVisits>() {
                        @Override
                        public void onResponse(Call<GuestRegistrationGuestVisits> call, Response<GuestRegistrationGuestVisits> response) {
                            // Called before the response is checked, so the indicator closes on
                            // every HTTP status.
                            endProgressIndicators();
                            if (response.isSuccessful() && response.body() != null) {
                                guestVisits = response.body();
                                // The guest is replaced by the server's copy, so later calls and
                                // the toolbar actions use its updated data.
                                guest = guestVisits.guest;
                                // A non-2xx response or empty body keeps the old list and shows no
                                // message.
                                adapter.refresh(guestVisits);
                            }
                        }

                        @Override
                        public void onFailure(Call<GuestRegistrationGuestVisits> call, Throwable t) {
                            endProgressIndicators();
                            // The toast is only shown for network failures, not for HTTP error
                            // responses.
                            if (getContext() != null) Toast.makeText(getContext(), "Sorry, could not load your visits at this time", Toast.LENGTH_LONG).show();
                        }
                    });
        }
        visitsLoaded = true;
    }

    /**
     * For an edit, the listener gets a new GuestVisit built from the listed one, not the list item
     * itself. The mode is EDIT when a visit is given and ADD when it is null.
     */
    private void addEditVisit(GuestRegistrationGuestVisits.GuestVisit visit) {
        if (listener != null) {
            listener.addUpdateVisit(guest,
                    visit != null ? new GuestRegistrationGuestVisits.GuestVisit(visit) : null,
                    visit != null ? GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.EDIT : GuestRegistrationAddEditVisitFragment.GuestRegistrationAddEditVisitMode.ADD);
        }
    }

    /**
     * Tag 103 shows "Deleting" and skips guestVisitCanceled. Any other tag shows the cancelling
     * label and notifies the listener on success. From this class only tag 102 reaches here.
     */
    private void cancelVisit(int visitId, int tag) {
        if (getContext() == null) return;
        startProgress(tag == 103 ? "Deleting" : "Cancelingvisit...");

        Common.getRetrofit().create(GuestRegistrationService.class)
                .cancelGuestVisit(Common.getClientID(getContext()),
                        Common.getMemberID(getContext()),
                        guest.guestId,
                        visitId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // Progress is not ended here. fetchVisits starts the dialog again
                            // because the swipe spinner is not refreshing, and its callback ends
                            // it after the reload.
                            fetchVisits();

                            if (tag != 103) {
                                if (listener != null) {
                                    listener.guestVisitCanceled();
                                }
                            }
                        } else {
                            // A failed response only ends progress, with no message.
                            endProgress();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        endProgress();
                    }
                });
    }

    /**
     * This assumes only one indicator was started, as fetchVisits ensures. The swipe spinner is
     * stopped if it is refreshing, and otherwise the progress dialog is ended.
     */
    private void endProgressIndicators() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        } else {
            endProgress();
        }
    }

    /**
     * Lets the host force a reload, which ignores visitsLoaded.
     */
    public void refreshGuestVisits() {
        fetchVisits();
    }
}
