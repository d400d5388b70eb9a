/*
 * Feeds a RecyclerView with one row per availability slot of a single chosen spa service, showing
 * a date badge, a header built from the service name and staff, a time range and a formatted
 * price. The adapter holds the service and the availabilities object. onBindViewHolder takes the
 * slot at the row's position from the availabilities list and hands it to the holder's bind, which
 * reads the shared service for name, staff and duration. Only the book button is wired for clicks,
 * and it reports the row position to the listener. refresh swaps in a new availabilities object
 * and redraws every row.
 */
package com.tordeno.android.golfer.resortsuite.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaService;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServiceAvailabilities;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteSpaServiceAvailability;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.PSButton;

import java.text.NumberFormat;

public class ResortSuiteSpaServiceAvailabilitiesAdapter extends RecyclerView.Adapter<ResortSuiteSpaServiceAvailabilitiesAdapter.ViewHolder> {
    private Context context;
    /**
     * Built once in the constructor with the locale from Common.getCurrencyLocale and reused for
     * every row's price, so bind never creates its own formatter.
     */
    private final NumberFormat currencyFormat;
    /**
     * Every row is shown against this one service: the item name, the staff lookup and serviceTime
     * come from here, not from the availability being bound.
     */
    private ResortSuiteSpaService selectedSpaService;
    private ResortSuiteSpaServiceAvailabilities spaServiceAvailabilities;
    /**
     * May be null, in which case book button taps are ignored in onClick.
     */
    private ResortSuiteSpaServiceAvailabilitiesListener listener;

    public ResortSuiteSpaServiceAvailabilitiesAdapter(Context context,
                                                      ResortSuiteSpaService selectedSpaService,
                                                      ResortSuiteSpaServiceAvailabilities spaServiceAvailabilities,
                                                      ResortSuiteSpaServiceAvailabilitiesListener listener) {
        this.context = context;
        this.selectedSpaService = selectedSpaService;
        this.spaServiceAvailabilities = spaServiceAvailabilities;
        this.listener = listener;
        this.currencyFormat = NumberFormat.getCurrencyInstance(Common.getCurrencyLocale());
    }

    /**
     * Position is the adapter position at click time, which RecyclerView reports as NO_POSITION
     * (-1) when the row is being removed or the data changed before the next layout.
     */
    public interface ResortSuiteSpaServiceAvailabilitiesListener {
        void onSpaServiceAvailabilityBookButtonClicked(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout dateGraphicView;
        CustomTextView monthTextView;
        CustomTextView dayTextView;
        CustomTextView headerTextView;
        CustomTextView timeRangeTextView;
        CustomTextView priceTextView;
        ImageButton selectButton;
        PSButton bookButton;

        public ViewHolder(View itemView) {
            super(itemView);
            dateGraphicView = itemView.findViewById(R.id.resort_suite_spa_service_availability_date_graphic_ll);
            monthTextView = itemView.findViewById(R.id.resort_suite_spa_service_availability_month_tv);
            dayTextView = itemView.findViewById(R.id.resort_suite_spa_service_availability_day_tv);
            headerTextView = itemView.findViewById(R.id.resort_suite_spa_service_availability_header_tv);
            // Each text view gets its font type and a base size through the widget's multiplier
            // helper.
            headerTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);
            timeRangeTextView = itemView.findViewById(R.id.resort_suite_spa_service_availability_time_range_tv);
            timeRangeTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18);
            priceTextView = itemView.findViewById(R.id.resort_suite_spa_service_availability_price_tv);
            priceTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18);
            bookButton = itemView.findViewById(R.id.resort_suite_spa_service_availability_book_button);
            // The book button is a PSButton, so its size goes through the application's
            // fontSizeWithMultiplier rather than the CustomTextView helper.
            bookButton.setTextSize(ApplicationPS.sharedInstance.fontSizeWithMultiplier(19));
            // Only the book button gets this holder as click listener, so tapping elsewhere on the
            // row does nothing here.
            bookButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener == null)
                return;

            // Passes the tapped view and the current adapter position, so the listener must look
            // up the slot itself in the availabilities it supplied.
            listener.onSpaServiceAvailabilityBookButtonClicked(v, getAdapterPosition());
        }

        private void bind(ResortSuiteSpaServiceAvailability spaServiceAvailability) {
            // With no start time there is no date to show, so the month and day badge is hidden;
            // GONE lets the rest of the row take its space. The VISIBLE branch is needed because
            // holders are recycled and may carry a badge hidden by an earlier row.
            if(spaServiceAvailability.startTime != null) {
                dateGraphicView.setVisibility(View.VISIBLE);
                monthTextView.setText(spaServiceAvailability.getMonthString());
                dayTextView.setText(spaServiceAvailability.getDayString());
            } else {
                dateGraphicView.setVisibility(View.GONE);
            }
            // Name and staff text are joined with no separator, so any spacing must come from the
            // string getStaffDisplayName returns.
            final String headerString =
                String.format("%s%s",
                    selectedSpaService.itemName,
                    selectedSpaService.getStaffDisplayName(spaServiceAvailability.spaStaffId));
            headerTextView.setText(headerString);
            // A null serviceTime falls back to 0, and that value is what getTimeRangeString
            // receives for the slot.
            int serviceTime = 0;
            if(selectedSpaService.serviceTime != null)
                serviceTime = selectedSpaService.serviceTime.intValue();
            timeRangeTextView.setText(spaServiceAvailability.getTimeRangeString(serviceTime));
            priceTextView.setText(currencyFormat.format(spaServiceAvailability.getPrice()));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.resort_suite_spa_service_availability_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Position indexes straight into the availabilities list, the same list getItemCount
        // measures, so the two stay in step.
        holder.bind(spaServiceAvailabilities.availabilities.get(position));
    }

    @Override
    public int getItemCount() {
        return spaServiceAvailabilities.availabilities.size();
    }

    /**
     * Only the availabilities change; rows are still read against the service and listener given
     * to the constructor.
     */
    public void refresh(ResortSuiteSpaServiceAvailabilities spaServiceAvailabilities) {
        this.spaServiceAvailabilities = spaServiceAvailabilities;
        notifyDataSetChanged();
    }
}
