/*
 * Shows the currently selected slot for review by data-binding the layout to the activity-scoped
 * AmenityViewModel. Once laid out, it reports its measured height to its listener. Cancel and
 * continue taps go to the listener. The previous and next buttons change the current slot to the
 * neighboring slots held in the view model. The listener comes from the constructor or, after
 * recreation, from the parent fragment or the activity.
 */
package com.tordeno.android.golfer.amenities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.golfer.databinding.FragmentAmenityComponentSlotReviewBinding;

public class AmenityComponentSlotReviewFragment extends Fragment {

    private FragmentAmenityComponentSlotReviewBinding binding;
    private AmenityViewModel viewModel;
    private AmenityComponentSlotReviewFragmentListener listener;

    public interface AmenityComponentSlotReviewFragmentListener {
        void heightDetermined(int height);
        void cancelReview();
        void continueBooking();
    }

    /**
     * Passes the listener through the constructor, so it is not kept across recreation, and
     * onAttach then finds a fallback.
     */
    public static AmenityComponentSlotReviewFragment newInstance(AmenityComponentSlotReviewFragmentListener listener) {
        return new AmenityComponentSlotReviewFragment(listener);
    }

    public AmenityComponentSlotReviewFragment(@NonNull AmenityComponentSlotReviewFragmentListener listener) {
        this.listener = listener;
    }

    public AmenityComponentSlotReviewFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A fragment rebuilt by the system has no listener, so it falls back to its host: the
        // review dialog when nested in it, or else the activity.
        if (listener == null) {
            // The parent fragment is checked before the activity, so when nested in the review
            // dialog the dialog receives the callbacks.
            if (getParentFragment() instanceof AmenityComponentSlotReviewFragmentListener) {
                listener = (AmenityComponentSlotReviewFragmentListener) getParentFragment();
            } else if (context instanceof AmenityComponentSlotReviewFragmentListener) {
                listener = (AmenityComponentSlotReviewFragmentListener) context;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(AmenityViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_amenity_component_slot_review, container, false);

        // Gives the layout's bindings the shared view model, and the lifecycle owner below lets
        // its LiveData values refresh the views while the view is alive.
        binding.setViewmodel(viewModel);

        binding.setLifecycleOwner(getViewLifecycleOwner());

        // Posted so it runs after the view has been measured and laid out; read directly here, the
        // measured height would still be 0.
        binding.getRoot().post(() -> {
            int heightInPixels = binding.getRoot().getMeasuredHeight();
            if (listener != null) listener.heightDetermined(heightInPixels);
        });

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.amenityComponentReviewCancelButton.setOnClickListener(view1 -> {
            if (listener != null) listener.cancelReview();
        });

        binding.amenityComponentReviewContinueButton.setOnClickListener(view1 -> {
            if (listener != null) listener.continueBooking();
        });

        // Both arrow buttons read neighboringSlots, so it must hold a value with non-null data
        // when tapped.
        binding.amenityComponentSlotsTopBarReviewLayout.amenityBottomSheetPreviousImageButton.setOnClickListener(view1 ->
                viewModel.updateCurrentComponentSlot(viewModel.neighboringSlots.getValue().data.previous));

        binding.amenityComponentSlotsTopBarReviewLayout.amenityBottomSheetNextImageButton.setOnClickListener(view1 ->
                viewModel.updateCurrentComponentSlot(viewModel.neighboringSlots.getValue().data.next));
    }
}
