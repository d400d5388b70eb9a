/*
 * Shows a vertical list of multi-day amenity components and lets the user select some of them,
 * keeping the selection in the activity-scoped AmenityViewModel. The adapter reports each
 * selection change; the fragment writes it to the view model, then observes selectedComponents to
 * refresh the adapter's highlights and toggle the continue button. A separate observer on
 * multiDayComponents drives the progress bar, the list contents and an error dialog. Continuing is
 * handed to the host activity, which serves as the Listener only if it implements that interface.
 */
package com.tordeno.android.golfer.amenities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityMultidayComponentsAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.PSButton;
import com.tordeno.android.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class AmenityMultidayComponentsFragment extends Fragment {

    public interface Listener {
        void continueWithComponents();
    }

    private AmenityViewModel viewModel;
    private Listener listener;

    private PSButton actionButton;

    private AmenityMultidayComponentsAdapter adapter;
    private ProgressBar progressBar;


    public AmenityMultidayComponentsFragment() {
        // Required empty public constructor
    }

    public static AmenityMultidayComponentsFragment newInstance() {
        return new AmenityMultidayComponentsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoping to requireActivity() means every fragment of the same activity that asks for
        // AmenityViewModel gets this same instance and its selection state.
        viewModel = new ViewModelProvider(requireActivity()).get(AmenityViewModel.class);

        // The adapter is built in onCreate with an empty list, so it outlives view recreation; its
        // rows arrive later through the multiDayComponents observer.
        adapter = new AmenityMultidayComponentsAdapter(new ArrayList<>(), viewModel.getAmenity().facesEnabled, viewModel.getAmenity().defaultParticipantImageUrl, viewModel.getAmenity().maxConcurrentBookings, new AmenityMultidayComponentsAdapter.Listener() {
            @Override
            public void selectedComponentsUpdated(HashMap<Integer, AmenityComponent> selectedComponents, boolean shouldContinue) {
                viewModel.updateSelectedComponents(selectedComponents);

                // shouldContinue lets the adapter ask to move on at once, but that only happens
                // while a host listener is attached.
                if (shouldContinue && listener != null) {
                    listener.continueWithComponents();
                }
            }

            @Override
            public void launcherActionSelected(ExecutableAction action) {
                // The action's argument list is turned into a String array for the launcher, which
                // is created and run immediately.
                LauncherFactory.CreateLauncher(getActivity(),
                        null,
                        false,
                        action.getTitle(),
                        action.getSubtitle(),
                        action.getAction(),
                        action.getArgs().toArray(new String[0])).run();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_amenity_multiday_components, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Add observers.
        addObservers();

        // LiveData delivers values only once the view lifecycle reaches STARTED, so these views
        // are assigned before the observers added above first run.
        progressBar = view.findViewById(R.id.multiday_components_progress_bar);
        progressBar.setVisibility(View.GONE);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);

        RecyclerView recyclerView = view.findViewById(R.id.multiday_components_recycler_view);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(30, 30, 30, 30));
        recyclerView.setAdapter(adapter);

        actionButton = view.findViewById(R.id.multiday_components_action_button);

        // The button's visibility is set by the selectedComponents observer, so it normally
        // appears only once something is selected.
        actionButton.setOnClickListener((v) -> {
            if(listener != null) {
                listener.continueWithComponents();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener stays null when the host does not implement Listener, and every continue
        // path checks for that.
        if (getActivity() instanceof Listener) {
            listener = (Listener) getActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        listener = null;
    }

    private void addObservers(){
        // LOADING clears the list so stale components are not shown; SUCCESS with null data keeps
        // the current rows; ERROR shows the alert only while a context is attached.
        viewModel.multiDayComponents.observe(getViewLifecycleOwner(), (resource) -> {
            switch(resource.status){
                case LOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    adapter.refresh(new ArrayList<>());
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    if(resource.data != null) {
                        adapter.refresh(resource.data);
                    }
                    break;
                case ERROR:
                    progressBar.setVisibility(View.GONE);
                    if(getContext() != null){
                        Common.showAlertDialog(getContext(), "Error", "Sorry, something went wrong while retrieving availability for your selection.", "OK", null, null);
                    }
                    break;
            }
        });

        viewModel.selectedComponents.observe(getViewLifecycleOwner(), (map) -> {
            // With maxConcurrentBookings of 1 the button and highlight refresh are skipped
            // entirely, so the button keeps whatever visibility it had.
            if (viewModel.selectedComponents.getValue() == null || viewModel.getAmenity().maxConcurrentBookings == 1) {
                // No components or only one concurrent booking allowed, so no need to have the button or refresh.
                return;
            }

            // INVISIBLE rather than GONE keeps the button's space in the layout, so the list does
            // not shift when the selection empties.
            if(map!= null && !map.isEmpty()) {
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setVisibility(View.INVISIBLE);
            }
            adapter.refreshSelected(map);
        });
    }
}
