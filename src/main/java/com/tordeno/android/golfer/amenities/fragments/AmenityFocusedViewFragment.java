/*
 * Lists bookable time slots around a focused start time: the slots at that exact time first, then
 * additional options grouped by date. onViewCreated builds the adapter and observes the view
 * model's focus search resource before calling fetchFocusComponents. The LOADING, SUCCESS and
 * ERROR updates from that fetch then drive the list and the progress dialog. Through its
 * callbacks, the adapter scrolls a row to the top, records a chosen slot in the view model, and
 * launches actions linked to a slot, either directly or from a bottom sheet of options.
 */
package com.tordeno.android.golfer.amenities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.amenities.adapters.AmenityFocusedViewAdapter;
import com.tordeno.android.golfer.amenities.adapters.AmenityFocusedViewComponentsAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.amenities.models.AmenityFocusComponentAdditionalSlots;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.golfer.databinding.FragmentAmenityFocusedViewBinding;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.entities.FlatListItem;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.PSBottomSheetDialogFragment;
import com.tordeno.android.widget.ProgressDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class AmenityFocusedViewFragment extends ProgressDialogFragment implements AmenityFocusedViewAdapter.AmenityFocusedViewAdapterListener, AmenityFocusedViewComponentsAdapter.AmenityFocusedViewComponentsAdapterListener {
    private FragmentAmenityFocusedViewBinding focusedViewBinding;
    private AmenityFocusedViewAdapter adapter;
    /**
     * Kept as a field because scrollToSelected runs the smooth scroller through this layout
     * manager.
     */
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.SmoothScroller smoothScroller;
    private AmenityViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(AmenityViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        focusedViewBinding = FragmentAmenityFocusedViewBinding.inflate(inflater, container, false);
        return focusedViewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // This fragment is passed twice because it serves as both the row adapter's listener and
        // the components adapter's listener.
        adapter = new AmenityFocusedViewAdapter(viewModel.getAmenity().facesEnabled, viewModel.getAmenity().defaultParticipantImageUrl, this, this);
        focusedViewBinding.amenityFocusedViewRv.setLayoutManager(linearLayoutManager);
        focusedViewBinding.amenityFocusedViewRv.setAdapter(adapter);
        // Snapping to start makes a scrolled-to row align with the top of the list.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() { return LinearSmoothScroller.SNAP_TO_START; }
            @Override
            protected int getHorizontalSnapPreference() { return SNAP_TO_ANY; }
        };
        // The observer is attached before the fetch so the fetch's status updates are delivered to
        // it.
        addObservers();
        viewModel.fetchFocusComponents();
    }

    private void addObservers(){
        viewModel.getFocusSearchResource().observe(getViewLifecycleOwner(), focusSearchResponseResource -> {
            switch (focusSearchResponseResource.status){
                case SUCCESS:
                    // The list mixes item types in a fixed order: start date, exact-slot group,
                    // the "Additional Options" header, then a date and slot group for each
                    // additional entry. For example, two additional entries give 3 + 4 = 7 items.
                    ArrayList<Object> componentsToDisplay = new ArrayList<>();
                    // With no data the adapter is refreshed with an empty list.
                    if(focusSearchResponseResource.data != null){
                        componentsToDisplay.add(DateUtil.convertTimestampToDate(viewModel.getStartTimestamp()));
                        if(focusSearchResponseResource.data.exactSlots != null && focusSearchResponseResource.data.exactSlots.size() > 0){
                            componentsToDisplay.add(new FlatListItem(focusSearchResponseResource.data.exactSlots));
                        }else{
                            // Keep an entry for the exact slots even when there are none
                            componentsToDisplay.add(new FlatListItem(new ArrayList<>()));
                        }
                        componentsToDisplay.add("Additional Options");
                        if(focusSearchResponseResource.data.additionalSlots != null && focusSearchResponseResource.data.additionalSlots.size() > 0){
                            for(AmenityFocusComponentAdditionalSlots componentToAdd : focusSearchResponseResource.data.additionalSlots){
                                componentsToDisplay.add(DateUtil.convertTimestampToDate(componentToAdd.timestamp));
                                componentsToDisplay.add(new FlatListItem(componentToAdd.slots));
                            }
                        }
                    }
                    adapter.refresh(componentsToDisplay);
                    endProgress();
                    break;
                case ERROR:
                    if(getContext() != null){
                        Common.showAlertDialog(getContext(), "Error", "Sorry, something went wrong retrieving availability.", "OK", null, null);
                    }
                    endProgress();
                    break;
                case LOADING:
                    // The list is cleared while loading so earlier slots are not shown during the
                    // fetch.
                    adapter.refresh(new ArrayList<>());
                    startProgress("Loading...");
                    break;
            }
        });
    }

    // - - - Adapter Listener - - -
    @Override
    public void scrollToSelected(int viewPosition) {
        // The adapter supplies the position; the scroller snaps that row to the top.
        smoothScroller.setTargetPosition(viewPosition);
        linearLayoutManager.startSmoothScroll(smoothScroller);
    }

    @Override
    public void timeSlotSelected(AmenityComponent.Slot slot) {
        viewModel.updateCurrentComponentSlot(slot);
    }

    @Override
    public void onEventLinkedFeatureButtonClicked(AmenityComponent.Slot slot){
        FragmentActivity activity = getActivity();
        // The linked action is launched only when the fragment is attached to an activity and the
        // slot's event supplies an action; its arguments are passed as a String array.
        ExecutableAction action = slot.event.getLinkedFeatureAction();
        if(activity != null && action != null){
            LauncherFactory.CreateLauncher(activity,
                    null,
                    false,
                    action.getTitle(),
                    action.getSubtitle(),
                    action.getAction(),
                    action.getArgs().toArray(new String[0]))
                    .run();
        }
    }

    @Override
    public void showBottomSheet(ArrayList<ExecutableAction> options) {
        PSBottomSheetDialogFragment.Builder builder = new PSBottomSheetDialogFragment.Builder(getActivity())
                .addTitle("Select An Option")
                .addListener((dialog, index) -> {
                    dialog.dismiss();
                    // Indexes outside the options list only dismiss the sheet.
                    if (index < options.size()) {
                        ExecutableAction executableAction = options.get(index);
                        handleAction(executableAction);
                    }
                });
        for (ExecutableAction item : options) {
            // Each entry's index is its first match in options, so equal entries share the same
            // index.
            builder.addAction(new PSBottomSheetDialogFragment.PSBottomSheetAction(item.getTitle(), null, options.indexOf(item)));
        }
        builder.show();
    }

    @Override
    public void handleAction(ExecutableAction action) {
        if (action != null) {
            // Unlike the linked-feature launch, this passes an extra false argument to
            // CreateLauncher.
            LauncherFactory.CreateLauncher(getActivity(),
                    null,
                    false,
                    action.getTitle(),
                    action.getSubtitle(),
                    action.getAction(),
                    action.getArgs().toArray(new String[0]),
                    false).run();
        }
    }
}
