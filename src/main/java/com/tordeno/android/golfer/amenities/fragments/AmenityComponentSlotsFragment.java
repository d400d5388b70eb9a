/*
 * Lists the time slots of the current amenity component and lets the user pick one, using the
 * activity-scoped AmenityViewModel as shared state. An observer on currentComponent reacts to each
 * load state. Loading clears the list, success stores the component and shows its slots, and error
 * shows an alert. The top-bar arrows step to neighboring components, and both linked-feature
 * buttons run their ExecutableAction through LauncherFactory. The adapter is created once in
 * onCreate, so it outlives view recreation and is reattached in onViewCreated.
 */
package com.tordeno.android.golfer.amenities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityComponentSlotsAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.golfer.databinding.FragmentAmenityComponentSlotsBinding;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.DividerItemDecoration;
import com.tordeno.android.widget.SpacingItemDecoration;

import java.util.ArrayList;

public class AmenityComponentSlotsFragment extends Fragment implements AmenityComponentSlotsAdapter.AmenityComponentSlotsAdapterListener {

    private AmenityViewModel viewModel;
    private FragmentAmenityComponentSlotsBinding binding;
    private AmenityComponentSlotsAdapter adapter;

    public AmenityComponentSlotsFragment() {

    }

    public static AmenityComponentSlotsFragment newInstance() {
        return new AmenityComponentSlotsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(AmenityViewModel.class);
        // Starts empty and is filled by the observer. It reads facesEnabled and the default
        // participant image from the amenity, so the view model's amenity must already be set
        // here.
        adapter = new AmenityComponentSlotsAdapter(new ArrayList<>(), viewModel.getAmenity().facesEnabled, viewModel.getAmenity().defaultParticipantImageUrl, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_amenity_component_slots, container, false);
        binding.setViewmodel(viewModel);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.amenityComponentSlotsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.amenityComponentSlotsRecyclerView.setAdapter(adapter);
        binding.amenityComponentSlotsRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 10, 0, 0));
        // A spacing decoration and the widget package's own divider are both added to the list.
        binding.amenityComponentSlotsRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));

        addObservers();
        addClickListeners();
    }

    private void addObservers() {
        // Tied to the view's lifecycle, so updates stop when the view is destroyed, and a new view
        // registers a fresh observer.
        viewModel.currentComponent.observe(getViewLifecycleOwner(), component -> {
            switch (component.status) {
                case SUCCESS:
                    if (component.data != null) {
                        // The loaded component is passed back to the view model before its slots
                        // are shown.
                        viewModel.updateCurrentComponent(component.data);
                        adapter.refresh(component.data.slots);
                    }
                    break;
                case ERROR:
                    if (getContext() != null) {
                        Common.showAlertDialog(getContext(), "Error", "Sorry, something went wrong while retrieving the component slots.", "OK", null , null);
                    }
                    break;
                case LOADING:
                    // Clears the list so the previous component's slots are not shown while the
                    // next one loads.
                    adapter.refresh(new ArrayList<>());
                    break;
            }
        });
    }

    private void addClickListeners() {
        // Next passes false and previous passes true to the neighbor lookup.
        binding.amenityComponentSlotsTopBarLayout.amenityBottomSheetNextImageButton.setOnClickListener(view ->
                viewModel.updateCurrentComponentIdFromNeighbor(false));

        binding.amenityComponentSlotsTopBarLayout.amenityBottomSheetPreviousImageButton.setOnClickListener(view ->
                viewModel.updateCurrentComponentIdFromNeighbor(true));

        binding.amenityComponentSlotsLinkedFeatureButton.setOnClickListener(view ->
                onLinkedFeatureButtonClicked());
    }

    private void onLinkedFeatureButtonClicked() {
        FragmentActivity activity = getActivity();
        // Requires currentComponent to hold a value with non-null data when the button is tapped.
        ExecutableAction linkedFeatureAction = viewModel.currentComponent.getValue().data.getLinkedFeatureAction();

        if (activity != null && linkedFeatureAction != null) {
            // The launcher gets the action's title, subtitle, action and arguments. toArray with
            // an empty array returns a new String array of the right size.
            LauncherFactory.CreateLauncher(activity,
                    null,
                    false,
                    linkedFeatureAction.getTitle(),
                    linkedFeatureAction.getSubtitle(),
                    linkedFeatureAction.getAction(),
                    linkedFeatureAction.getArgs().toArray(new String[0])).run();
        }
    }

    @Override
    public void timeSlotSelected(AmenityComponent.Slot slot) {
        // Stamps the component's name and id onto the slot before it becomes the current slot. If
        // no component is loaded, the slot is passed on unchanged.
        if (viewModel.currentComponent.getValue() != null && viewModel.currentComponent.getValue().data != null) {
            slot.componentName = viewModel.currentComponent.getValue().data.name;
            slot.componentId = viewModel.currentComponent.getValue().data.id;
        }

        viewModel.updateCurrentComponentSlot(slot);
    }

    @Override
    public void onEventLinkedFeatureButtonClicked(AmenityComponent.Slot slot) {
        FragmentActivity activity = getActivity();
        // The tapped slot must carry a non-null event whose linked action is launched the same way
        // as the component's.
        ExecutableAction linkedFeatureAction = slot.event.getLinkedFeatureAction();

        if (activity != null && linkedFeatureAction != null) {
            LauncherFactory.CreateLauncher(activity,
                    null,
                    false,
                    linkedFeatureAction.getTitle(),
                    linkedFeatureAction.getSubtitle(),
                    linkedFeatureAction.getAction(),
                    linkedFeatureAction.getArgs().toArray(new String[0])).run();
        }
    }
}
