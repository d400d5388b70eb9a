/*
 * Edits a copy of the amenity filter and then applies it, resets it, or runs an advanced component
 * search. onCreate works on the result of AmenityFilter.clone, so adapter edits reach the view
 * model only when rightOptionClicked passes the filter to updateFilter. The toolbar's right button
 * acts as Reset or Apply according to canReset, which is recomputed each time the adapter reports
 * a change through filterUpdated. When the amenity has schedule variations and advanced search is
 * off, a change can also fetch the durations for the new start time and push them back into the
 * adapter.
 */
package com.tordeno.android.golfer.amenities.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.adapters.AmenityFilterAdapter;
import com.tordeno.android.golfer.amenities.models.Amenity;
import com.tordeno.android.golfer.amenities.models.AmenityAdvancedSearchResponse;
import com.tordeno.android.golfer.amenities.models.AmenityFilter;
import com.tordeno.android.golfer.amenities.models.AmenityFilterDurations;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.golfer.databinding.FragmentAmenityFilterBinding;
import com.tordeno.android.util.Resource;
import com.tordeno.android.widget.DividerItemDecoration;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;

public class AmenityFilterFragment extends ProgressDialogFragment implements ToolbarView.ToolbarViewListener, AmenityFilterAdapter.AmenityFilterAdapterListener {
    private FragmentAmenityFilterBinding binding;
    private AmenityViewModel viewModel;
    private AmenityFilter filter;
    private AmenityFilterAdapter adapter;
    public boolean shouldExitOnBack;
    /**
     * When true, the right toolbar button resets the view model's filter instead of applying or
     * searching.
     */
    private boolean canReset;

    public static AmenityFilterFragment newInstance() {
        return new AmenityFilterFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(AmenityViewModel.class);
        filter = AmenityFilter.clone(viewModel.getAmenityFilter());
        // Reservation time is left out of the filter for multi-day booking mode and included for
        // every other mode.
        filter.includeReservationTime = viewModel.getAmenity().bookingViewMode != Amenity.BookingViewMode.MULTI_DAY;
        // On entry, reset is offered only when the existing filter is already applied and is not
        // an advanced search.
        this.canReset = filter.filtered && !filter.advancedSearchEnabled;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_amenity_filter, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.amenityFilterToolbarView.setToolbarViewListener(this);
        binding.amenityFilterToolbarView.setRightOptionText((canReset ? "Reset" : "Apply"));
        binding.amenityFilterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter edits this filter object directly and starts from its start time, with the
        // duration choices taken from the view model's filter settings.
        adapter = new AmenityFilterAdapter(getContext(), filter.getStartDateTime(), filter, viewModel.getFilterSettings().durations, this);
        binding.amenityFilterRecyclerView.setAdapter(adapter);
        binding.amenityFilterRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0));
    }

    public void navigateBack(){
        if (getActivity() != null) {
            // Leaving is delegated to the activity's back handling; nothing is written back to the
            // view model.
            getActivity().onBackPressed();
        }
    }

    public void navigateAdvancedSearch(){
        // Searches with the edited filter. On success, an AmenityAdvancedSearchFragment showing
        // the returned availability is pushed into the child container, and its close callback
        // pops the child back stack.
        viewModel.searchComponents(filter).observe(getViewLifecycleOwner(), new Observer<Resource<AmenityAdvancedSearchResponse>>() {
            @Override
            public void onChanged(Resource<AmenityAdvancedSearchResponse> resource) {
                switch (resource.status) {
                    case LOADING:
                        startProgress("Loading...");
                        break;
                    case ERROR:
                        endProgress();
                        Toast toast = Toast.makeText(getContext(), resource.message, Toast.LENGTH_LONG);
                        // The error toast is placed at the top center, 50 px down.
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 50);
                        toast.show();
                        break;
                    case SUCCESS:
                        endProgress();
                        // A success without data only ends the progress and opens no results
                        // screen.
                        if(resource.data != null){
                            AmenityAdvancedSearchFragment fragment = AmenityAdvancedSearchFragment.newInstance(resource.data.availabililty, () -> getChildFragmentManager().popBackStack(), filter);
                            getChildFragmentManager().beginTransaction().add(R.id.amenity_filter_fragment_container, fragment).addToBackStack(null).commit();
                        }
                        break;
                }
            }
        });
    }

    // - - - Toolbar Listener - - -
    @Override
    public void leftOptionClicked() {
        navigateBack();
    }

    @Override
    public void rightOptionClicked() {
        // Three paths: reset when allowed, otherwise the advanced search for amenities that enable
        // it, otherwise the filter is applied.
        if(!canReset){
            if(viewModel.getAmenity().advancedSearchEnabled){
                navigateAdvancedSearch();
            }else{
                // Marked as filtered before it is handed over, so the view model receives it as an
                // applied filter.
                filter.filtered = true;
                viewModel.updateFilter(filter, true);
            }
        }else{
            viewModel.resetFilter(true);
        }
    }


    // - - - Adapter Listener - - -
    @Override
    public void filterUpdated(boolean shouldFetchDurations) {
        // Recomputed after every edit: reset is offered only when the filter is neither flagged
        // filtered nor an advanced search, and the label follows filter.filtered.
        this.canReset = !filter.filtered && !filter.advancedSearchEnabled;
        binding.amenityFilterToolbarView.setRightOptionText(filter.filtered ? "Apply" : "Reset");
        // Durations are refetched only when the adapter asks for them, filter settings exist, the
        // amenity has schedule variations, and advanced search is off.
        if(shouldFetchDurations && viewModel.getFilterSettings() != null && viewModel.getFilterSettings().amenityHasScheduleVariations && !viewModel.getFilterSettings().amenityEnableAdvancedSearch){
            viewModel.fetchFilterDurations(filter.getStartDateTime()).observe(getViewLifecycleOwner(), new Observer<Resource<AmenityFilterDurations>>() {
                @Override
                public void onChanged(Resource<AmenityFilterDurations> resource) {
                    switch (resource.status){
                        case LOADING:
                            startProgress("Loading...");
                            break;
                        case ERROR:
                            endProgress();
                            Toast.makeText(getContext(), "Sorry, something went wrong", Toast.LENGTH_LONG).show();
                            break;
                        case SUCCESS:
                            // New durations reach the adapter only when the response has a list;
                            // progress ends either way.
                            if(resource.data != null && resource.data.durations != null){
                                adapter.filterDurationsUpdated(resource.data.durations);
                            }
                            endProgress();
                            break;
                    }
                }
            });
        }
    }
}
