/*
 * Dialog that edits a NewsfeedFilter and hands it back through NewsfeedFilterDialogListener. The
 * caller sets the filter and listener before showing it. The view binding receives this fragment
 * and the filter, and the change handlers below write each edit straight into that filter object.
 * Apply passes the same object to the listener and Cancel reports that nothing was applied; both
 * then dismiss.
 */
package com.tordeno.android.golfer.newsfeed;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.databinding.NewsfeedFilterViewBinding;
import com.tordeno.android.widget.HorizontalOptionSelectorAdapter;

import java.util.HashMap;

public class NewsfeedFilterDialogFragment extends DialogFragment implements HorizontalOptionSelectorAdapter.HorizontalOptionItemClickListener {
    private NewsfeedFilterViewBinding binding;
    /**
     * Set by the caller before the dialog is shown; when it is null, Apply and Cancel only
     * dismiss.
     */
    public NewsfeedFilterDialogListener listener;
    private NewsfeedFilter filter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AlertDialogTheme);

        // Fallback when no filter was set, with both flags false and no tags.
        if(this.filter == null)
            this.filter = new NewsfeedFilter(false, false, null, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.newsfeed_filter_view, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.binding.setParent(this);
        this.binding.setFilter(this.filter);

        // The tag selector appears only with two or more tags; with fewer, the whole tag group is
        // hidden.
        if(this.filter.availableTags != null && this.filter.availableTags.size() >= 2) {
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            this.binding.nFilterTagSelector.setLayoutManager(horizontalLayoutManager);

            // Positions in availableTags become the keys of the selection map, which the activity
            // maps back to its own tag list.
            HorizontalOptionSelectorAdapter adapter = new HorizontalOptionSelectorAdapter(this.getContext(), this.filter.availableTags, true, true, true, this);
            adapter.setSelectedColors(ApplicationPS.sharedInstance.getMenuSectionColor(), ApplicationPS.sharedInstance.getMenuSectionFontColor());
            adapter.setUnselectedColors(Color.WHITE, Color.BLACK);
            // Restores the previous picks so that reopening the dialog shows them.
            if(this.filter.selectedTags != null && this.filter.selectedTags.size() > 0) {
                adapter.setSelected(this.filter.selectedTags);
            }

            this.binding.nFilterTagSelector.setAdapter(adapter);
        } else {
            this.binding.nFilterTagGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Call this before the view is created, because onViewCreated reads the filter.
     */
    public void setFilter(NewsfeedFilter filter) {
        this.filter = filter;
    }

    //region User Interaction Callbacks
    public void onCancelClicked() {
        if(this.listener != null)
            this.listener.onCancelFilter();

        this.dismiss();
    }

    public void onApplyClicked() {
        if(this.listener != null)
            this.listener.onApplyFilter(this.filter);

        this.dismiss();
    }

    /**
     * Writes straight into the filter object; the activity only sees the change when Apply passes
     * the filter to it.
     */
    public void onReservableEventsChange(Boolean value) {
        this.filter.onlyIncludeReservableEvents = value;
    }

    public void onGuestsAllowedChange(Boolean value) {
        this.filter.onlyIncludeGuestsAllowed = value;
    }

    @Override
    public void onOptionClicked(View containerView, HashMap<Integer, String> selectedOptions) {
        // Replaces the selection with the map the selector reports after each click.
        this.filter.selectedTags = selectedOptions;
    }

    /**
     * A single-position click carries nothing the filter needs.
     */
    @Override
    public void onOptionClicked(View containerView, int position) {

    }
    //endregion

    //region Callbacks
    public interface NewsfeedFilterDialogListener {
        void onApplyFilter(NewsfeedFilter filter);
        void onCancelFilter();
    }
    //endregion
}
