/*
 * Shows a held amenity reservation for final confirmation, with a countdown to the hold's expiry,
 * and lets the user add or remove participants before booking. The fragment shares the
 * activity-scoped AmenityViewModel, takes the reservation request from it in onCreate, and hands
 * that request to the adapter, whose callbacks drive the flow. Booking first shows a payment-total
 * confirmation when payment is enabled, and otherwise books directly. When the countdown ends, the
 * user can extend the hold, which restarts the timer with the new expiry, or start over. Outcomes
 * go to the host through AmenityConfirmationFragmentListener.
 */
package com.tordeno.android.golfer.amenities.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import okhttp3.ResponseBody;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityConfirmationAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityReservationHoldResponse;
import com.tordeno.android.golfer.amenities.models.AmenityReservationRequest;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.golfer.databinding.FragmentAmenityConfirmationBinding;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LiveDataUtil;
import com.tordeno.android.util.PaymentUtil;
import com.tordeno.android.util.Resource;
import com.tordeno.android.widget.DividerItemDecoration;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;

public class AmenityConfirmationFragment extends ProgressDialogFragment implements AmenityConfirmationAdapter.AmenityConfirmationAdapterListener, ToolbarView.ToolbarViewListener {
    private FragmentAmenityConfirmationBinding binding;
    private AmenityViewModel viewModel;
    private AmenityConfirmationAdapter adapter;
    private AmenityReservationRequest request;
    /**
     * Set when the countdown ends and reset at each timer start, so onResume can show the expiry
     * dialog that onFinish skipped while MemberListActivity was in front.
     */
    private boolean timerFinished;
    /**
     * May be null; every call through it is guarded, so without a listener, booking completion and
     * hold cancellation do nothing beyond their dialogs.
     */
    private AmenityConfirmationFragmentListener listener;

    public static AmenityConfirmationFragment newInstance(){
        return new AmenityConfirmationFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(AmenityViewModel.class);
        // Reuses the request already held in the shared view model so the screen reflects the
        // placed hold; an empty request is created only when the resource has no value.
        if(viewModel.reservationRequestResource.getValue() != null){
            request = viewModel.reservationRequestResource.getValue().data;
        }else{
            request = new AmenityReservationRequest();
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_amenity_confirmation, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.amenityConfirmationToolbarView.setToolbarViewListener(this);
        // The adapter gets the amenity's slot capacity, logo, default participant image and
        // cancellation policy, and reports user actions back through this fragment as its
        // listener.
        adapter = new AmenityConfirmationAdapter(request, this, viewModel.getAmenity().slotMaxCapacity, viewModel.getAmenity().logoURL, viewModel.getAmenity().defaultParticipantImageUrl, viewModel.getAmenity().amenityCancelationPolicy);
        binding.amenityConfirmationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        binding.amenityConfirmationRecyclerView.setAdapter(adapter);
        binding.amenityConfirmationRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
        addObservers();
        startCountdownTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag stays true until a new countdown starts, so returning from the member list
        // brings up the expiry dialog that onFinish held back.
        if(timerFinished){
            showTimerFinishedDialog();
        }
    }

    private void addObservers(){
        // The view model's guest list is the single source for participant rows; additions from
        // the invite screen and removals from the confirm dialog both reach the adapter through
        // this observer.
        viewModel.guests.observe(getViewLifecycleOwner(), attendees -> adapter.refreshParticipants(attendees));
    }

    private void startCountdownTimer(){
        // Cleared here so that after a successful extension, onResume no longer reports the
        // earlier expiry.
        this.timerFinished = false;
        long currentTimestamp = System.currentTimeMillis();
        // expirationTime is treated as epoch seconds: the current time is cut to whole seconds,
        // subtracted, and scaled back to milliseconds, e.g. an expiry 600 s ahead gives a 600000
        // ms countdown.
        long totalTimeMillis = (request.bookingHold.expirationTime - (int)(currentTimestamp / 1000)) * 1000L;
        new CountDownTimer(totalTimeMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The remaining time is split into minutes and leftover seconds, e.g. 125000 ms
                // gives 125 s, minutes 2, seconds 5, shown as "2:05".
                int minutes = (int) ((millisUntilFinished / 1000) / 60);
                int seconds = (int) (millisUntilFinished / 1000) - (minutes * 60);
                String secondPrefix = "";
                // Single-digit seconds are zero-padded so the display keeps an m:ss shape.
                if(seconds < 10){
                    secondPrefix = "0";
                }
                binding.amenityConfirmationToolbarView.setRightOptionText(minutes + ":" + (secondPrefix + seconds));
            }

            @Override
            public void onFinish() {
                timerFinished = true;
                // While MemberListActivity is the current activity, the dialog is deferred to
                // onResume instead of being shown now.
                if(!(ApplicationPS.sharedInstance.getCurrentActivity() instanceof MemberListActivity)) showTimerFinishedDialog();
            }
        }.start();
    }

    private void extendHoldTime(){
        // Each call adds a new observer to the LiveData returned by holdReservation(true), scoped
        // to the view lifecycle.
        viewModel.holdReservation(true).observe(getViewLifecycleOwner(), new Observer<Resource<AmenityReservationRequest>>() {
            @Override
            public void onChanged(Resource<AmenityReservationRequest> amenityReservationRequestResource) {
                switch(amenityReservationRequestResource.status){
                    case SUCCESS:
                        showProgressDialog(false, null);
                        // An extension counts only when the response carries a hold with a
                        // positive expiration. That value is written into this fragment's request
                        // so the restarted timer counts down to the new time.
                        if(amenityReservationRequestResource.data != null && amenityReservationRequestResource.data.bookingHold != null && amenityReservationRequestResource.data.bookingHold.expirationTime > 0){
                            request.bookingHold.expirationTime = amenityReservationRequestResource.data.bookingHold.expirationTime;
                            startCountdownTimer();
                        }else{
                            showHoldExtensionErrorDialog();
                        }
                        break;
                    case ERROR:
                        showProgressDialog(false, null);
                        showHoldExtensionErrorDialog();
                        break;
                    case LOADING:
                        showProgressDialog(true, "Extending time...");
                        break;
                }
            }
        });
    }

    /**
     * The argument, not the field of the same name, is passed to the host. Expiry and error paths
     * pass true, while the toolbar back option passes false.
     */
    private void cancelHold(boolean timerFinished){
        if(listener != null) listener.cancelHold(timerFinished);
    }

    /**
     * Progress is shown only when the host activity is a ProgressDialogActivity; otherwise this is
     * a no-op.
     */
    private void showProgressDialog(boolean state, String message){
        if(getActivity() instanceof ProgressDialogActivity){
            ProgressDialogActivity activity = (ProgressDialogActivity) getActivity();
            if(state){
                activity.startProgress(message);
            }else{
                activity.endProgress();
            }
        }
    }

    private void showHoldExtensionErrorDialog(){
        if(getContext() != null){
            Common.showAlertDialog(getContext(), "Error", "Sorry, could not extend your hold time at this moment", "OK", () -> {
                if(listener != null){
                    listener.cancelHold(true);
                }
            }, null);
        }
    }

    private void showTimerFinishedDialog(){
        if(getContext() != null){
            // "Extend" retries the hold through extendHoldTime, and "Start Over" cancels it as a
            // timeout.
            Common.showAlertDialog(getContext(), "Hold Time Expired", "Would you like to try to extend your hold for this booking?", "Extend", "Start Over", this::extendHoldTime, () -> cancelHold(true), null);
        }
    }

    private void getPaymentConfirmationTotal(){
        if(getContext() != null) {
            // Observed with the fragment itself as owner rather than its view lifecycle. On
            // success, the hold's payment message and the returned total are shown, and confirming
            // runs processReservation.
            LiveDataUtil.observeOnce(viewModel.getPaymentConfirmationTotal(), this, resource -> {
                switch (resource.status) {
                    case SUCCESS:
                        endProgress();
                        AmenityReservationHoldResponse holdResponse = viewModel.getHeldReservation();
                        PaymentUtil.showPaymentConfirmationPrompt(getContext(), holdResponse.paymentConfirmationMessage, resource.data.getTotal(), this::processReservation);
                        break;
                    case ERROR:
                        endProgress();
                        PaymentUtil.showPaymentErrorToast(getContext(), resource.message);
                        break;
                    case LOADING:
                        startProgress(null);
                        break;
                }
            });
        }
    }

    private void processReservation(){
        // Status updates are handled only when the host is a ProgressDialogActivity, since the
        // progress calls go straight to that activity.
        viewModel.bookReservation(request).observe(getViewLifecycleOwner(), new Observer<Resource<ResponseBody>>() {
            @Override
            public void onChanged(Resource<ResponseBody> booleanResource) {
                if (getActivity() instanceof ProgressDialogActivity) {
                    ProgressDialogActivity activity = (ProgressDialogActivity) getActivity();
                    switch (booleanResource.status) {
                        case SUCCESS:
                            activity.endProgress();
                            if(listener != null) listener.bookingComplete();
                            break;
                        case ERROR:
                            activity.endProgress();
                            if (getContext() != null){
                                // The server's error message is shown, and dismissing it cancels
                                // the hold as a timeout.
                                Common.showAlertDialog(getContext(), "Error", booleanResource.message, "OK", () -> cancelHold(true), null);
                            }
                            break;
                        case LOADING:
                            activity.startProgress("Booking reservation");
                            break;
                    }
                }
            }
        });
    }

    private boolean paymentEnabled(){
        // isPaymentEnabled can be null, which is treated as false before unboxing.
        return viewModel.isPaymentEnabled() != null && viewModel.isPaymentEnabled();
    }

    public void setListener(AmenityConfirmationFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host. cancelHold receives true for expiry and failure paths and false
     * when the user backs out from the toolbar.
     */
    public interface AmenityConfirmationFragmentListener{
        void bookingComplete();
        void cancelHold(boolean timeout);
    }

    // - - - Adapter Listener - - -
    @Override
    public void bookReservation() {
        // Called by the adapter's book action; with payment on, the booking waits for the user to
        // accept the total.
        if(paymentEnabled()){
            getPaymentConfirmationTotal();
        }else{
            processReservation();
        }
    }

    @Override
    public void addParticipants() {
        int maxPartySize;
        // One is subtracted from the hold's max party size, or from the amenity's slot capacity
        // when the hold gives none. For example, a capacity of 4 lets the invite screen pick up to
        // 3.
        if(request.bookingHold != null && request.bookingHold.maxPartySize != null){
            maxPartySize = request.bookingHold.maxPartySize - 1;
        }else{
            maxPartySize = viewModel.getAmenity().slotMaxCapacity - 1;
        }
        int minPartySize = request.bookingHold.minPartySize;
        // For multi-day amenities the minimum passed to the invite screen is lowered by one as
        // well.
        if(viewModel.isMultiDay()){
            minPartySize--;
        }
        AttendeeInviteConfig config = new AttendeeInviteConfig.Builder()
                .setMin(minPartySize)
                .setMax(maxPartySize)
                .setTitle("Participant")
                .setActionTitle("Done")
                .setCurrentParty(viewModel.guests.getValue())
                .setInviteType(AttendeesInviteFragment.AttendeesInviteType.INVITE)
                .setEnableTypes(request.bookingHold.enableMemberSelection, request.bookingHold.enableGuestSelection)
                .build();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_left_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_out_right);
        // The invite screen is added over this fragment's container in the child fragment manager.
        // On completion the chosen attendees go to addParty, which feeds the guests observer, and
        // goBack is called.
        fragmentTransaction.add(R.id.amenity_confirmation_fragment_container, AttendeesInviteFragment.newInstance(config, (dialog, attendees) -> {
            viewModel.addParty(attendees);
            goBack();
        }), "add_guest_fragment_tag");
        // Kept on the child back stack so back navigation pops the invite screen.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void removeParticipant(Attendee attendee, int index) {
        if(getContext() != null){
            // The adapter's index is passed unchanged to removeGuest once the user confirms.
            Common.showAlertDialog(getContext(), "Remove Participant?", "Are you sure you want to remove "+attendee.firstName+" "+attendee.lastName, "Remove", "Go Back", () -> viewModel.removeGuest(index), null, null);
        }
    }

    @Override
    public AmenityViewModel getViewModel() {
        return viewModel;
    }


    // - - - Toolbar Listener - - -
    @Override
    public void leftOptionClicked() {
        // Backing out from the toolbar cancels the hold as a user action rather than a timeout.
        cancelHold(false);
    }

    @Override
    public void rightOptionClicked() {
        // Do nothing
    }

}
