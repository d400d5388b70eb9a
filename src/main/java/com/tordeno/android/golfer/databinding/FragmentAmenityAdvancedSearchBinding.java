/*
 * Binds an advanced amenity search screen made of a toolbar, a recycler view and a text view under
 * a ConstraintLayout root. inflate builds the layout unattached, attaches it on request and passes
 * the root to bind. bind finds the three children by id and either returns a complete binding or
 * throws, naming the first one missing.
 */
package com.tordeno.android.golfer.databinding;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ToolbarView;

/**
 * The fragment_amenity_advanced_search<br>
 */
@SuppressLint("all")
public final class FragmentAmenityAdvancedSearchBinding implements ViewBinding {
        @NonNull
        private final ConstraintLayout rootView;
        /**
         * The amenity_advanced_search_no_components_tv
         */
        @NonNull
        public final CustomTextView amenityAdvancedSearchNoComponentsTv;
        /**
         * The amenity_advanced_search_recycler_view
         */
        @NonNull
        public final RecyclerView amenityAdvancedSearchRecyclerView;
        /**
         * The amenity_advanced_search_toolbar_view
         */
        @NonNull
        public final ToolbarView amenityAdvancedSearchToolbarView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Private so instances come only from bind, which has already checked every view.
     */
    private FragmentAmenityAdvancedSearchBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CustomTextView amenityAdvancedSearchNoComponentsTv,
            @NonNull RecyclerView amenityAdvancedSearchRecyclerView,
            @NonNull ToolbarView amenityAdvancedSearchToolbarView
    ) {
        this.rootView = rootView;
        this.amenityAdvancedSearchNoComponentsTv = amenityAdvancedSearchNoComponentsTv;
        this.amenityAdvancedSearchRecyclerView = amenityAdvancedSearchRecyclerView;
        this.amenityAdvancedSearchToolbarView = amenityAdvancedSearchToolbarView;
    }

    @NonNull
    public static FragmentAmenityAdvancedSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAmenityAdvancedSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the parent's layout params without attaching; the explicit addView
        // below attaches instead, so attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.fragment_amenity_advanced_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAmenityAdvancedSearchBinding bind(@NonNull View rootView) {
        int id;
        // Checks run in the order text view, recycler view, toolbar; id is set before each search,
        // so a break leaves it on the first missing view, e.g.
        // R.id.amenity_advanced_search_recycler_view when only the list is absent, and later views
        // are not searched.
        missingId: {
            id = R.id.amenity_advanced_search_no_components_tv;
            CustomTextView amenityAdvancedSearchNoComponentsTv = ViewBindings.findChildViewById(rootView, id);
            if (amenityAdvancedSearchNoComponentsTv == null) {
                break missingId;
            }

            id = R.id.amenity_advanced_search_recycler_view;
            RecyclerView amenityAdvancedSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (amenityAdvancedSearchRecyclerView == null) {
                break missingId;
            }

            id = R.id.amenity_advanced_search_toolbar_view;
            ToolbarView amenityAdvancedSearchToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (amenityAdvancedSearchToolbarView == null) {
                break missingId;
            }

            // Reached only when all three were found; the root cast throws ClassCastException if
            // the layout's root is not a ConstraintLayout.
            return new FragmentAmenityAdvancedSearchBinding((ConstraintLayout) rootView,
                    amenityAdvancedSearchNoComponentsTv, amenityAdvancedSearchRecyclerView,
                    amenityAdvancedSearchToolbarView);
        }
        // Converts the missing id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
