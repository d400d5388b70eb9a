/*
 * Shows one row per statement billing period with its month and its charges, and reports row taps
 * to a listener by position. onBindViewHolder takes the period at that position from the
 * billingPeriods list and the holder's bind formats it. refresh swaps the list object and redraws
 * every row.
 */
package com.tordeno.android.golfer.resortsuite.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBillingPeriod;
import com.tordeno.android.golfer.api.resortsuite.models.ResortSuiteBillingPeriods;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.text.DecimalFormat;

public class ResortSuiteStatementBillingPeriodAdapter extends RecyclerView.Adapter<ResortSuiteStatementBillingPeriodAdapter.ViewHolder> {
    private Context context;
    private ResortSuiteBillingPeriods billingPeriods;
    /**
     * May be null, in which case row taps are ignored.
     */
    private ResortSuiteStatementBillingPeriodAdapter.ResortSuiteStatementBillingPeriodListener listener;

    public ResortSuiteStatementBillingPeriodAdapter(Context context,
                                                    ResortSuiteBillingPeriods billingPeriods,
                                                    ResortSuiteStatementBillingPeriodAdapter.ResortSuiteStatementBillingPeriodListener listener) {
        this.context = context;
        this.billingPeriods = billingPeriods;
        this.listener = listener;
    }

    public interface ResortSuiteStatementBillingPeriodListener {
        void onBillingPeriodClicked(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CustomTextView dateTextView;
        CustomTextView chargesTextView;
        ImageButton selectButton;

        public ViewHolder(View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.resort_suite_billing_period_date_tv);
            dateTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20);
            chargesTextView = itemView.findViewById(R.id.resort_suite_billing_period_charges_tv);
            chargesTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 18);
            selectButton = itemView.findViewById(R.id.resort_suite_billing_period_select_ib);
            // mutate gives this button its own drawable copy, so the menu section colour filter
            // stays on this row's button.
            selectButton.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);

            // The whole row is the click target; the select button has no listener of its own
            // here.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener == null)
                return;

            // The listener gets the adapter position and must look the period up in the list it
            // supplied.
            listener.onBillingPeriodClicked(v, getAdapterPosition());
        }

        private void bind(ResortSuiteBillingPeriod period) {
            // billDate is read as a year-month-day string and shown as the full month name, a
            // comma and the year; parsing and any failure handling are left to
            // Common.convertDateFormat.
            dateTextView.setText(Common.convertDateFormat("yyyy-MM-dd", "MMMM, yyyy", period.billDate));

            // The pattern groups thousands and always prints two decimals with no forced leading
            // zero: 1234.5 becomes 1,234.50 and 0.5 becomes .50, using the default locale's
            // symbols.
            DecimalFormat formatter = new DecimalFormat("#,###.00");
            // The dollar sign is fixed in the format string rather than taken from a currency
            // locale.
            chargesTextView.setText(String.format("$%s", formatter.format(period.charges)));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.resort_suite_billing_period_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Position indexes the list inside the billing periods object, the same list getItemCount
        // measures.
        holder.bind(billingPeriods.billingPeriods.get(position));
    }

    @Override
    public int getItemCount() {
        return billingPeriods.billingPeriods.size();
    }

    /**
     * Replaces the whole billing periods object and redraws every row; the listener stays the
     * same.
     */
    public void refresh(ResortSuiteBillingPeriods billingPeriods) {
        this.billingPeriods = billingPeriods;
        notifyDataSetChanged();
    }
}
