/*
 * Shows advanced amenity search results as a RecyclerView list, where each row holds a date range
 * built from the item's start and end timestamps and an "N Available" count. The constructor keeps
 * the caller's list and listener. onCreateViewHolder inflates a row binding, and the ViewHolder
 * constructor sets the fonts, icon tint and click handling once per row view. onBindViewHolder
 * then fills in the text for each position. A tap on the row or on its select icon reaches the
 * listener as the holder's adapter position.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.amenities.models.AmenityAdvancedSearchResponse;
import com.tordeno.android.golfer.databinding.AmenityAdvancedSearchItemBinding;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;

public class AmenityAdvancedSearchAdapter extends RecyclerView.Adapter<AmenityAdvancedSearchAdapter.ViewHolder> {

    /**
     * Public and read only when a click happens, so it can be replaced after construction; while
     * it is null, taps do nothing.
     */
    public AmenityAdvancedSearchAdapterListener listener;
    /**
     * Holds the caller's list reference; getItemCount and onBindViewHolder read it directly, and
     * no method here swaps it.
     */
    private ArrayList<AmenityAdvancedSearchResponse.AmenityAdvancedSearchItem> items;

    public AmenityAdvancedSearchAdapter(ArrayList<AmenityAdvancedSearchResponse.AmenityAdvancedSearchItem> items, AmenityAdvancedSearchAdapterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        AmenityAdvancedSearchItemBinding binding = AmenityAdvancedSearchItemBinding.inflate(layoutInflater, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AmenityAdvancedSearchResponse.AmenityAdvancedSearchItem item = items.get(position);

        // Both timestamps become dates only to decide whether the range falls on one calendar day,
        // which picks the two patterns below.
        boolean isSameDay = Common.getIsSameDay(DateUtil.convertTimestampToDate(item.startTime), DateUtil.convertTimestampToDate(item.endTime));

        // "yyyy" is the calendar year; "YYYY" would be the week-based year in SimpleDateFormat-style
        // patterns.
        String startDateFormat = isSameDay ? "EEEE, MMM dd, yyyy h:mm a" : "EEEE, MMM dd, yyyy";
        // Same day: the start shows weekday, month, day, year and time, and the end shows only the
        // time. Different days: both ends show full dates without times.
        String endDateFormat = isSameDay ? "h:mm a" : "EEEE MMM dd, yyyy";
        String startDateStr = DateUtil.convertTimestampToString(item.startTime, startDateFormat, null);
        String endDateStr = DateUtil.convertTimestampToString(item.endTime, endDateFormat, null);

        holder.binding.amenityAdvancedSearchDateTv.setText(String.format("%s - %s", startDateStr, endDateStr));
        // For example, a count of 3 shows as "3 Available".
        holder.binding.amenityAdvancedSearchNumberOfComponentsTv.setText(String.format("%d Available", item.componentCount));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class, so onClick reads the adapter's current listener field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final AmenityAdvancedSearchItemBinding binding;

        public ViewHolder(AmenityAdvancedSearchItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The root and the select icon share this one handler, so a tap on either reports the
            // same position.
            binding.getRoot().setOnClickListener(this);

            binding.amenityAdvancedSearchDateTv.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
            binding.amenityAdvancedSearchNumberOfComponentsTv.setTypeface(BrandAttribute.brandTypeface(FontType.REGULAR));

            //update back ground by app theme.
            binding.advancedSearchSelectIconImageView.setBackgroundTintList(Common.getCustomBackgroundTintList());

            binding.advancedSearchSelectIconImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the holder's current place in the adapter, which can
                // differ from the position it was last bound at.
                listener.itemSelected(getAdapterPosition());
            }
        }
    }

    public interface AmenityAdvancedSearchAdapterListener {
        void itemSelected(int position);
    }
}
