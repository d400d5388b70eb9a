/*
 * A horizontally scrolling RecyclerView with one cell per date string, showing the day of month in
 * bold over the short weekday name, with one chosen date painted in brand colors. setup builds a
 * fresh adapter on each call. It keeps the earlier choice when the new list still holds it, and it
 * makes the first selection itself so the listener hears of it at once. Taps go through the
 * adapter's select, which repaints the old and new cells and reports the date string exactly as
 * given.
 */
package com.tordeno.android.widget.pshorizontalcalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.databinding.PsHorizontalCalItemBinding;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;
import java.util.Date;

/**
 * A horizontal strip of days (day of month over weekday) to pick one from. Dates come as
 * "yyyy-MM-dd" strings and are handed back to the listener unchanged.
 */
public class PSHorizontalCalendarView extends RecyclerView {

    /**
     * Each date string is parsed with this pattern; a string that fails to parse is shown as it is
     * in the day-of-month slot, with an empty weekday.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    public PSHorizontalCalendarView(@NonNull Context context) {
        super(context);
        init();
    }

    public PSHorizontalCalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PSHorizontalCalendarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors end here, so the strip scrolls horizontally, left to right, however
     * it is created.
     */
    private void init() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Shows the dates and selects one at once: the one selected before if it is still there,
     * otherwise the first. The listener hears of that selection and of every tap.
     */
    public void setup(ArrayList<String> dates, PSHorizontalCalendarAdapter.Listener listener) {
        // Read before setAdapter replaces the adapter, since the old adapter is the only place
        // that holds the previous choice.
        String selected = getAdapter() instanceof PSHorizontalCalendarAdapter
                ? ((PSHorizontalCalendarAdapter) getAdapter()).selectedDate : null;
        // A null list becomes an empty one, so the adapter's size and lookup calls need no null
        // checks; the adapter keeps the list object it is given.
        PSHorizontalCalendarAdapter adapter = new PSHorizontalCalendarAdapter(dates != null ? dates : new ArrayList<>(), listener);
        setAdapter(adapter);
        if (!adapter.dates.isEmpty()) {
            // If the old choice sits third in the new list, position 2 is selected; if it is gone
            // or nothing was chosen, position 0 is.
            int position = selected != null && adapter.dates.contains(selected) ? adapter.dates.indexOf(selected) : 0;
            // select calls the listener, so setup with a non-empty list always reports one date
            // even before any tap.
            adapter.select(position);
            scrollToPosition(position);
        }
    }

    public static class PSHorizontalCalendarAdapter extends RecyclerView.Adapter<PSHorizontalCalendarAdapter.ViewHolder> {

        public interface Listener {
            void onDateSelected(String date);
        }

        private final ArrayList<String> dates;
        private final Listener listener;
        /**
         * Null until the first select; cells are matched by string equality, so duplicate strings
         * all paint as selected, while indexOf finds only the first.
         */
        private String selectedDate;

        PSHorizontalCalendarAdapter(ArrayList<String> dates, Listener listener) {
            this.dates = dates;
            this.listener = listener;
        }

        void select(int position) {
            // Looked up before it is overwritten so the old cell can be repainted; it is -1 when
            // nothing was chosen yet, and then only the new cell is refreshed.
            int previous = dates.indexOf(selectedDate);
            // position must lie in 0..size-1, or get throws.
            selectedDate = dates.get(position);
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(position);
            if (listener != null) {
                listener.onDateSelected(selectedDate);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(PsHorizontalCalItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            String date = dates.get(position);
            Date parsed = DateUtil.convertStringToDateTime(date, DATE_FORMAT, null);
            // "d" gives the day of month without a leading zero and "EEE" the short weekday name.
            holder.binding.psHorizontalCalDateTv.setText(parsed != null ? DateUtil.convertDateToString(parsed, "d", null) : date);
            holder.binding.psHorizontalCalDayTv.setText(parsed != null ? DateUtil.convertDateToString(parsed, "EEE", null) : "");

            // Colors are set in both branches on every bind, because a recycled holder would
            // otherwise keep the previous row's colors.
            boolean selected = date.equals(selectedDate);
            int textColor = selected ? BrandAttribute.brandFontColor() : Color.BLACK;
            holder.binding.getRoot().setBackgroundColor(selected ? BrandAttribute.brandSectionColor() : Color.TRANSPARENT);
            holder.binding.psHorizontalCalDateTv.setTextColor(textColor);
            holder.binding.psHorizontalCalDayTv.setTextColor(textColor);
            // The position is read at tap time rather than taken from the bind, since items may
            // have moved since; NO_POSITION means the holder is detached or awaiting layout, and
            // the tap is then ignored.
            holder.binding.getRoot().setOnClickListener(v -> {
                int current = holder.getAdapterPosition();
                if (current != NO_POSITION) {
                    select(current);
                }
            });
        }

        @Override
        public int getItemCount() {
            return dates.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {
            final PsHorizontalCalItemBinding binding;

            ViewHolder(PsHorizontalCalItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                // Sizes and fonts are set once per holder, not on each bind.
                binding.psHorizontalCalDateTv.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20);
                binding.psHorizontalCalDayTv.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 13);
            }
        }
    }
}
