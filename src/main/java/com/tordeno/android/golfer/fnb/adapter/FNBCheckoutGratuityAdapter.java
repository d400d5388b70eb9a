/*
 * Renders tip choices as selectable cards. Each card shows its rate as a whole percent and, for a
 * nonzero rate, the tip amount on the current subtotal. The caller supplies the rates, subtotal,
 * currency formatter and initial selected index. A tap sets mSelected, redraws every card and
 * reports the position to FNBGratuityClickListener. A zero rate is shown without an amount and
 * labelled by its position.
 */
package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FNBCheckoutGratuityAdapter extends RecyclerView.Adapter<FNBCheckoutGratuityAdapter.ViewHolder> {

    public interface FNBGratuityClickListener {
        public void onGratuityOptionClicked(int position);
    }

    private LayoutInflater mLayoutInflater;
    private BigDecimal[] mGratuities;
    private FNBGratuityClickListener mListener;
    private BigDecimal mSubtotal;
    private NumberFormat mNumberFormatter;
    /**
     * Index into mGratuities of the highlighted card. A value outside the array highlights
     * nothing.
     */
    private int mSelected;
    private Context mContext;

    public FNBCheckoutGratuityAdapter(Context context, BigDecimal subtotal, BigDecimal[] gratuities, FNBGratuityClickListener listener, NumberFormat formatter, int selected) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mSubtotal = subtotal;
        this.mGratuities = gratuities;
        this.mListener = listener;
        this.mNumberFormatter = formatter;
        this.mSelected = selected;
    }

    public void updateSelectedIndex(int index) {
        this.mSelected = index;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.fnb_checkout_gratuity_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FNBCheckoutGratuityAdapter.ViewHolder holder, int position) {

        // "#%" multiplies by 100 and rounds to a whole percent under HALF_EVEN. So 0.18 shows 18%,
        // and 0.175 also shows 18%.
        DecimalFormat df = new DecimalFormat("#%");

        // compareTo is used instead of equals so that 0, 0.0 and 0.00 all count as zero regardless
        // of scale.
        if (mGratuities[position].compareTo(BigDecimal.ZERO) == 0) {
            // Hidden for zero rates; the nonzero branch below makes it visible again for a
            // recycled holder.
            holder.amount.setVisibility(View.GONE);

            // A zero rate at position 1 is labelled as the custom tip, and a zero anywhere else as
            // no tip.
            if (position == 1)
                holder.rate.setText(mContext.getString(R.string.fnb_custom_tip));
            else
                holder.rate.setText(mContext.getString(R.string.fnb_no_tip));
        }
        else {
            BigDecimal rate = mGratuities[position];
            // The tip is rounded to cents with banker's rounding. A subtotal of 42.50 at 0.15
            // gives 6.375, which becomes 6.38 because 8 is even; 6.365 would become 6.36.
            BigDecimal amount = mSubtotal.multiply(rate).setScale(2, RoundingMode.HALF_EVEN);;

            holder.rate.setText(df.format(rate));
            holder.amount.setText(mNumberFormatter.format(amount));
            holder.amount.setVisibility(View.VISIBLE);
        }

        // Unselected cards show their amount in the menu section color instead of black.
        if (position == mSelected) { //Selected Gratuity VIEW
            holder.container.getBackground().mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC);
            holder.container.setElevation(0f);
            holder.rate.setTextColor(Color.WHITE);
            holder.amount.setTextColor(Color.WHITE);
        }
        else {
            holder.container.getBackground().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC);
            holder.container.setElevation(8f);
            holder.rate.setTextColor(Color.BLACK);
            holder.amount.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        }

        // Tapping the selected card again keeps it selected. The redraw is requested before the
        // listener is called.
        holder.container.setOnClickListener(v -> {
            mSelected = position;
            notifyDataSetChanged();
            mListener.onGratuityOptionClicked(position);
        });
    }

    @Override
    public int getItemCount() {
        return mGratuities.length;
    }

    /**
     * No notify is issued here, so displayed amounts keep the old subtotal until the next rebind,
     * for example through updateSelectedIndex.
     */
    public void updateSubtotal(BigDecimal subtotal) {
        this.mSubtotal = subtotal;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CustomTextView rate;
        CustomTextView amount;
        LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fnb_checkout_gratuity_container);
            rate = itemView.findViewById(R.id.fnb_gratuity_rate);
            rate.setTextSizeMultiplier(14f);
            amount = itemView.findViewById(R.id.fnb_gratuity_amount);
            amount.setTextSizeMultiplier(14f);
        }

    }
}
