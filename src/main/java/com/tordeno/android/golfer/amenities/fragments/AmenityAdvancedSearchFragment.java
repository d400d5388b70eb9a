/*
 * Shows advanced-search results for an amenity and lets the user pick one. Picking an item sets
 * the search filter's date from that item's start time and pushes the filter to the
 * activity-scoped AmenityViewModel. The items and the filter travel in the arguments bundle, so
 * they survive recreation. The back listener is passed through the constructor and is lost when
 * the system rebuilds the fragment. In that case the toolbar's back action pops the fragment
 * itself. The view binding is valid only between onCreateView and onDestroyView.
 */
package com.tordeno.android.golfer.amenities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.amenities.adapters.AmenityAdvancedSearchAdapter;
import com.tordeno.android.golfer.amenities.models.AmenityAdvancedSearchResponse;
import com.tordeno.android.golfer.amenities.models.AmenityFilter;
import com.tordeno.android.golfer.amenities.viewmodels.AmenityViewModel;
import com.tordeno.android.golfer.databinding.FragmentAmenityAdvancedSearchBinding;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

public class AmenityAdvancedSearchFragment extends Fragment implements AmenityAdvancedSearchAdapter.AmenityAdvancedSearchAdapterListener{

    /**
     * Bundle keys under which newInstance stores the items and the filter, and onCreate reads them
     * back.
     */
    private static final String ADVANCED_SEARCH_ITEMS_KEY = "advanced_search_items";
    private static final String ADVANCED_SEARCH_FILTER = "advanced_search_filter";

    private FragmentAmenityAdvancedSearchBinding binding;
    private ArrayList<AmenityAdvancedSearchResponse.AmenityAdvancedSearchItem> items;
    private AmenityViewModel viewModel;
    private AmenityFilter filter;
    private Listener listener;

    public interface Listener {
        void onBackPress();
    }

    public static AmenityAdvancedSearchFragment newInstance(ArrayList<AmenityAdvancedSearchResponse.AmenityAdvancedSearchItem> items,
                                                            Listener listener, AmenityFilter filter) {
        // Listener goes through the constructor because it cannot be placed in a Bundle, while the
        // items and filter are parcelled into the arguments.
        AmenityAdvancedSearchFragment fragment = new AmenityAdvancedSearchFragment(listener);
        Bundle args = new Bundle();
        args.putParcelableArrayList(ADVANCED_SEARCH_ITEMS_KEY, items);
        args.putParcelable(ADVANCED_SEARCH_FILTER, filter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments rebuilt by the system use the no-argument constructor; the listener must then be
     * set again through setListener.
     */
    public AmenityAdvancedSearchFragment() {
    }

    public AmenityAdvancedSearchFragment(@NonNull Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList(ADVANCED_SEARCH_ITEMS_KEY);
            filter = getArguments().getParcelable(ADVANCED_SEARCH_FILTER);
        }

        // Scoped to the activity, so this fragment and the other amenity fragments share the same
        // view model and filter state.
        viewModel = new ViewModelProvider(requireActivity()).get(AmenityViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAmenityAdvancedSearchBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not hold views after they are destroyed; setupUI runs only
        // from onViewCreated, while the binding is set.
        binding = null;
    }

    private void setupUI() {
        binding.amenityAdvancedSearchToolbarView.setToolbarTitle("Search");
        // The toolbar takes the menu section color from the application-wide shared instance.
        binding.amenityAdvancedSearchToolbarView.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        binding.amenityAdvancedSearchToolbarView.setToolbarViewListener(new ToolbarView.ToolbarViewListener() {
            @Override
            public void leftOptionClicked() {
                if (listener != null) {
                    listener.onBackPress();
                } else {
                    // A fragment rebuilt by the system has no listener; it pops itself, as the
                    // host's callback does.
                    getParentFragmentManager().popBackStack();
                }
            }

            @Override
            public void rightOptionClicked() {
                // There is no right option
            }
        });

        // getContext is checked because the layout manager and divider both need a context.
        if (getContext() != null) {
            // A non-empty list hides the "no components" text and fills the recycler. An empty
            // list shows the text and hides the recycler instead.
            if (items.size() > 0) {
                binding.amenityAdvancedSearchNoComponentsTv.setVisibility(View.INVISIBLE);
                binding.amenityAdvancedSearchRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                AmenityAdvancedSearchAdapter adapter = new AmenityAdvancedSearchAdapter(items, this);
                binding.amenityAdvancedSearchRecyclerView.setAdapter(adapter);
                // Adds spacing of 20 on each of the four values the decoration takes, plus a
                // horizontal divider between rows.
                binding.amenityAdvancedSearchRecyclerView.addItemDecoration(new SpacingItemDecoration(20, 20, 20, 20));
                binding.amenityAdvancedSearchRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));
            } else {
                binding.amenityAdvancedSearchNoComponentsTv.setVisibility(View.VISIBLE);
                binding.amenityAdvancedSearchRecyclerView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Restores the back callback on a fragment rebuilt through the no-argument constructor.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void itemSelected(int position) {
        // The position indexes the same items list the adapter was built from.
        AmenityAdvancedSearchResponse.AmenityAdvancedSearchItem item = items.get(position);
        // The filter object from the arguments is changed in place and then handed to the view
        // model.
        filter.date = DateUtil.convertTimestampToDate(item.startTime);
        viewModel.updateFilter(filter, true);
    }
}
