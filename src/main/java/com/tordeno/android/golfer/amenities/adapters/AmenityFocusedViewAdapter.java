/*
 * Shows a flat, mixed list in which Date entries become collapsible time headers, String entries
 * become plain headers, and other entries become rows of amenity components, each with its own
 * nested RecyclerView. Only one components row is expanded at a time: expandedIndex points at it,
 * and its header sits just above it. Tapping a header moves or clears that index and redraws the
 * old and new header/row pairs. refresh replaces the list and reopens the first row.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.FlatListItem;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Date;

public class AmenityFocusedViewAdapter extends RecyclerView.Adapter<AmenityFocusedViewAdapter.ViewHolder> {

    public interface AmenityFocusedViewAdapterListener {
        void scrollToSelected(int position);
    }

    /**
     * Replaced whole by refresh. A components entry is read as a FlatListItem whose data is an
     * ArrayList; a header is always expected right before its components row.
     */
    ArrayList<Object> flatList = new ArrayList<>();
    private final int SECTION = 0;
    private final int COMPONENTS = 1;
    private final int ADDITIONAL_OPTIONS_HEADER = 2;
    private final boolean showAttendeesFaces;
    private final String defaultParticipantsUrl;
    /**
     * Position of the expanded components row, with its header at expandedIndex-1; 1 means the row
     * under the first header, and -1 means every row is collapsed.
     */
    private int expandedIndex = 1;
    /**
     * Both decoration instances are shared by every components row, so each row removes them
     * before adding one back.
     */
    private final SpacingItemDecoration verticalSpacing = new SpacingItemDecoration(0, 20,20,0);
    private final SpacingItemDecoration horizontalSpacing = new SpacingItemDecoration(5, 0,20,5);
    private final AmenityFocusedViewAdapterListener listener;
    private final AmenityFocusedViewComponentsAdapter.AmenityFocusedViewComponentsAdapterListener slotsAdapterListener;

    public AmenityFocusedViewAdapter(boolean showAttendeesFaces, String defaultParticipantsUrl, AmenityFocusedViewAdapterListener listener, AmenityFocusedViewComponentsAdapter.AmenityFocusedViewComponentsAdapterListener slotsAdapterListener) {
        this.showAttendeesFaces = showAttendeesFaces;
        this.defaultParticipantsUrl = defaultParticipantsUrl;
        this.listener = listener;
        this.slotsAdapterListener = slotsAdapterListener;
    }

    /**
     * This is an inner class, not a static one, so header clicks can call toggleExpanded on the
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView sectionTextView;
        CustomTextView noAvailabilityTextView;
        RecyclerView componentsRecyclerView;
        CustomTextView additionalOptionsHeader;
        ImageButton isCollapsedImageButton;

        public ViewHolder(View view, int viewType) {
            super(view);

            switch (viewType) {
                case SECTION:
                    sectionTextView = view.findViewById(R.id.borderless_section_header_textview);
                    sectionTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, ResourcesCompat.getFloat(view.getContext().getResources(), R.dimen.section_header_text_size));
                    isCollapsedImageButton = view.findViewById(R.id.borderless_section_header_button);
                    // The button and the whole header both toggle, using the header's current
                    // adapter position.
                    isCollapsedImageButton.setOnClickListener(v -> toggleExpanded(getBindingAdapterPosition()));
                    view.setOnClickListener(v -> toggleExpanded(getBindingAdapterPosition()));
                    break;
                case COMPONENTS:
                    componentsRecyclerView = view.findViewById(R.id.amenity_focus_components_rv);
                    noAvailabilityTextView = view.findViewById(R.id.amenity_focus_components_empty_tv);
                    noAvailabilityTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM,18.0f);
                    break;
                case ADDITIONAL_OPTIONS_HEADER:
                    additionalOptionsHeader = view.findViewById(R.id.borderless_section_header_textview);
                    additionalOptionsHeader.setTextSizeMultiplierWithCustomFont(FontType.BOLD, ResourcesCompat.getFloat(view.getContext().getResources(), R.dimen.section_header_text_size));
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Dates mark time headers and Strings mark plain headers; any other object counts as a
        // components row.
        if (flatList.get(position) instanceof Date) return SECTION;
        if (flatList.get(position) instanceof String) return ADDITIONAL_OPTIONS_HEADER;
        return COMPONENTS;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION) return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.borderless_section_header_with_button, parent, false), SECTION);
        if (viewType == ADDITIONAL_OPTIONS_HEADER) return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.borderless_section_header, parent, false), ADDITIONAL_OPTIONS_HEADER);
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.amenity_focus_adapter_item, parent, false), COMPONENTS);
    }

    public void onBindViewHolder(final ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case SECTION:
                holder.sectionTextView.setText(DateUtil.convertDateToString((Date) flatList.get(position), "h:mm a", null));
                // The arrow is turned when the row under this header is the expanded one.
                holder.isCollapsedImageButton.setRotation(position == expandedIndex-1 ? 180f : 0f);
                break;
            case COMPONENTS:
                // A components row whose entry is not a FlatListItem is left as the recycled view
                // last showed it.
                if (!(flatList.get(position) instanceof FlatListItem)) break;
                FlatListItem flatListValue = (FlatListItem) flatList.get(position);
                if (((ArrayList<?>)flatListValue.data).size() > 0) {
                    holder.noAvailabilityTextView.setVisibility(View.GONE);
                    holder.componentsRecyclerView.setVisibility(View.VISIBLE);
                    // A new nested adapter is made on every bind, so the expanded state and the
                    // slot data always match the current position.
                    AmenityFocusedViewComponentsAdapter adapter = new AmenityFocusedViewComponentsAdapter((ArrayList)flatListValue.data, position == expandedIndex, showAttendeesFaces, defaultParticipantsUrl, slotsAdapterListener);
                    holder.componentsRecyclerView.setAdapter(adapter);
                    // setAdapterLayout must come after setAdapter, because it pushes the expanded
                    // state to the adapter it finds on the view.
                    setAdapterLayout(holder, position);
                } else {
                    holder.noAvailabilityTextView.setVisibility(View.VISIBLE);
                    holder.componentsRecyclerView.setVisibility(View.GONE);
                }
                break;
            case ADDITIONAL_OPTIONS_HEADER:
                if (!(flatList.get(position) instanceof String)) break;
                String additionalOptionsHeader = (String) flatList.get(position);
                holder.additionalOptionsHeader.setText(additionalOptionsHeader);

        }
    }

    @Override
    public int getItemCount() {
        return flatList.size();
    }

    public void refresh(ArrayList<Object> flatList) {
        // Resetting to 1 opens the first components row of the new list instead of keeping a
        // position that belonged to the old one.
        expandedIndex = 1;
        this.flatList = flatList;
        notifyDataSetChanged();
    }

    private void setAdapterLayout(AmenityFocusedViewAdapter.ViewHolder holder, int position) {
        boolean expanded = position == expandedIndex;
        // Removing both decorations first stops them stacking up when a recycled view is bound
        // again or switches orientation.
        holder.componentsRecyclerView.removeItemDecoration(verticalSpacing);
        holder.componentsRecyclerView.removeItemDecoration(horizontalSpacing);

        // An expanded row lists its components vertically; a collapsed row shows them in a single
        // horizontal strip.
        if (expanded) {
            holder.componentsRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            holder.componentsRecyclerView.addItemDecoration(verticalSpacing);
        } else  {
            holder.componentsRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            holder.componentsRecyclerView.addItemDecoration(horizontalSpacing);
        }

        AmenityFocusedViewComponentsAdapter adapter = (AmenityFocusedViewComponentsAdapter) holder.componentsRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.updateExpanded(expanded);
        }
    }

    /**
     * position is the tapped header, and its components row is position+1. For example, tapping
     * header 2 while expandedIndex is 1 sets it to 3, redraws 2 and 3, asks the listener to scroll
     * to 2, then redraws 0 and 1 collapsed. Tapping the open header sets -1 and redraws just that
     * pair.
     */
    private void toggleExpanded(int position) {
        int prevExpandedIndex = expandedIndex;
        if (position+1 != expandedIndex) {
            expandedIndex = position+1;
            notifyItemChanged(position);
            notifyItemChanged(expandedIndex);
            if (this.listener != null) this.listener.scrollToSelected(position);
        } else {
            expandedIndex = -1;
        }
        // The previous header and row are redrawn in both branches, so whatever was open before
        // shows as collapsed.
        notifyItemChanged(prevExpandedIndex-1);
        notifyItemChanged(prevExpandedIndex);
    }
}
