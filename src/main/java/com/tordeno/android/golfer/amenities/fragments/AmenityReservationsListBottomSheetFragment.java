/*
 * Bottom sheet offering check-in and cancel for one reservation passed in through the argument
 * bundle. Each option appears only when the reservation permits it, and a tap dismisses the sheet
 * and forwards the reservation to the listener set with setBottomSheetListener.
 */
package com.tordeno.android.golfer.amenities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.models.AmenityReservation;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

public class AmenityReservationsListBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public interface AmenityReservationsListBottomSheetListener {
        void onCheckInClicked(AmenityReservationsListBottomSheetFragment bottomSheetFragment, AmenityReservation reservation);
        void onCancelClicked(AmenityReservationsListBottomSheetFragment bottomSheetFragment, AmenityReservation reservation);
    }

    private static final String RESERVATION_KEY = "reservation_key";

    CustomTextView titleTextView;
    CustomTextView checkInTextView;
    CustomTextView cancelTextView;

    private AmenityReservation reservation;
    private AmenityReservationsListBottomSheetListener bottomSheetListener;

    public AmenityReservationsListBottomSheetFragment() {
        // Required empty public constructor
    }

    /**
     * The reservation travels in the arguments so it is restored if the fragment is recreated; the
     * listener is not, so a recreated sheet ignores taps until setBottomSheetListener is called
     * again.
     */
    public static AmenityReservationsListBottomSheetFragment newInstance(AmenityReservation reservation) {
        AmenityReservationsListBottomSheetFragment fragment = new AmenityReservationsListBottomSheetFragment();
        Bundle args = new Bundle();
        args.putParcelable(RESERVATION_KEY, reservation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // onViewCreated reads the reservation's fields directly, so the fragment must be
            // created through newInstance with a reservation.
            reservation = getArguments().getParcelable(RESERVATION_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_amenity_reservations_list_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTextView = view.findViewById(R.id.arl_bottom_sheet_title_text_view);
        titleTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 16);
        titleTextView.setText(reservation.componentName);

        checkInTextView = view.findViewById(R.id.arl_bottom_sheet_check_in_text_view);
        // A click listener is attached only to the options that stay visible, so onClick only ever
        // sees those views.
        if (!reservation.canCheckIn()) {
            checkInTextView.setVisibility(View.GONE);
        } else {
            checkInTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16);
            checkInTextView.setOnClickListener(this);
        }

        cancelTextView = view.findViewById(R.id.arl_bottom_sheet_cancel_text_view);
        // Cancel is offered only while the reservation's start time has not passed.
        if (reservation.isStartTimePassed()) {
            cancelTextView.setVisibility(View.GONE);
        } else {
            cancelTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16);
            cancelTextView.setOnClickListener(this);
        }
    }

    public void setBottomSheetListener(AmenityReservationsListBottomSheetListener bottomSheetListener) {
        this.bottomSheetListener = bottomSheetListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing and the sheet stays open.
        if (bottomSheetListener == null) {
            return;
        }
        // The sheet is dismissed before the callback runs; one OnClickListener serves both rows,
        // so the tapped view's id decides which callback fires.
        dismiss();
        int id = v.getId();
        if (id == R.id.arl_bottom_sheet_cancel_text_view) {
            bottomSheetListener.onCancelClicked(this, reservation);
        } else if (id == R.id.arl_bottom_sheet_check_in_text_view) {
            bottomSheetListener.onCheckInClicked(this, reservation);
        }
    }
}
