/*
 * Shows the slot review screen in a dialog with no title. It nests
 * AmenityComponentSlotReviewFragment as a child and relays the child's cancel and continue actions
 * to its own listener. The listener receives the dialog itself, so it can dismiss it. The listener
 * comes from the setter or, after the system rebuilds the dialog, from the activity if it
 * implements the interface.
 */
package com.tordeno.android.golfer.amenities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tordeno.android.golfer.R;

public class AmenityComponentSlotReviewDialogFragment extends DialogFragment implements AmenityComponentSlotReviewFragment.AmenityComponentSlotReviewFragmentListener {

    private AmenityComponentSlotReviewDialogFragmentListener listener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A dialog rebuilt by the system has no listener set, so it falls back to the activity.
        if (listener == null && context instanceof AmenityComponentSlotReviewDialogFragmentListener) {
            listener = (AmenityComponentSlotReviewDialogFragmentListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called here in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_amenity_component_slot_review_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A child is added only when none is present yet, passing this dialog as its listener.
        if (getChildFragmentManager().findFragmentById(R.id.amenity_component_slot_review_dialog_fragment_container) == null) {
            // Skipped when a child already exists, as after recreation when the fragment manager
            // restores it. Adding again would stack a second review fragment.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.amenity_component_slot_review_dialog_fragment_container, new AmenityComponentSlotReviewFragment(this))
                    .commit();
        }
    }

    public void setAmenityComponentSlotReviewDialogFragmentListener(AmenityComponentSlotReviewDialogFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Also implements the child's cancelReview, so a tap on the child's cancel button arrives here
     * and is forwarded with this dialog.
     */
    public void cancelReview() {
        if (listener != null) listener.cancelReview(this);
    }

    /**
     * Also implements the child's continueBooking, forwarding the child's continue tap with this
     * dialog.
     */
    public void continueBooking() {
        if (listener != null) listener.continueBooking(this);
    }

    @Override
    public void heightDetermined(int height) {

    }

    /**
     * Callbacks receive the dialog so the host can close it or read from it.
     */
    public interface AmenityComponentSlotReviewDialogFragmentListener {
        void cancelReview(AmenityComponentSlotReviewDialogFragment dialogFragment);
        void continueBooking(AmenityComponentSlotReviewDialogFragment dialogFragment);
    }
}
