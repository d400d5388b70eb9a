/*
 * Shows delivery option strings as toggle chips, with at most one selected, tracked by index in
 * mSelected. A tap toggles that chip, tells the DeliveryOptionClickListener with this adapter and
 * the position, then redraws every row so any previous selection is cleared. updateOptions swaps
 * the list without touching mSelected. An index left over from the old list therefore stays
 * highlighted unless resetSelections is also called.
 */
package com.tordeno.android.golfer.fnb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;

public class FNBCheckoutDeliveryAdapter extends RecyclerView.Adapter<FNBCheckoutDeliveryAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private ArrayList<String> options;
    private FNBCheckoutDeliveryAdapter.DeliveryOptionClickListener mListener;
    /**
     * -1 means no option is selected.
     */
    private int mSelected = -1;

    public interface DeliveryOptionClickListener {
        public void onOptionClicked(FNBCheckoutDeliveryAdapter adapter, int position);
    }

    public FNBCheckoutDeliveryAdapter(Context context, ArrayList<String> options, FNBCheckoutDeliveryAdapter.DeliveryOptionClickListener listener) {
        this.mLayoutInflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.options = (options == null) ? new ArrayList<>() : options;
        this.mListener = listener;
    }

    public void updateOptions(ArrayList<String> options) {
        this.options = options;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FNBCheckoutDeliveryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = mLayoutInflater.inflate(R.layout.fnb_checkout_delivery_item, parent, false);

        FNBCheckoutDeliveryAdapter.ViewHolder viewHolder = new FNBCheckoutDeliveryAdapter.ViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull FNBCheckoutDeliveryAdapter.ViewHolder holder, int position) {

        // The selected chip is flat and drawn white on black. Unselected chips are raised with
        // elevation 8 and drawn black on white.
        if (position == mSelected) {
            holder.categoryName.setElevation(0f);

            holder.categoryName.setTextColor(Color.WHITE);
            holder.categoryName.getBackground().mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC);
        }
        else {
            holder.categoryName.setElevation(8f);

            holder.categoryName.setTextColor(Color.BLACK);
            holder.categoryName.getBackground().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC);
        }

        holder.categoryName.setText(options.get(position));

        // position is captured at bind time. Every tap triggers notifyDataSetChanged, which
        // rebinds all rows, so each captured position is refreshed.
        holder.categoryName.setOnClickListener(v -> {

            // Tapping the selected option again clears it. With 2 selected, a tap on 2 gives -1,
            // and a tap on 0 gives 0.
            if (position == mSelected)
                mSelected = -1;
            else
                mSelected = position;

            // The listener gets the tapped position whether the tap selected or cleared it, so
            // position alone does not tell it which happened.
            mListener.onOptionClicked(FNBCheckoutDeliveryAdapter.this, position);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView categoryName;

        public ViewHolder(View itemView) {
            super(itemView);

            categoryName = itemView.findViewById(R.id.fnb__checkout_delivery_item_name);
            categoryName.setTextSizeMultiplier(14f);
        }

    }

    /**
     * Clears the highlight without calling the listener.
     */
    public void resetSelections() {
        mSelected = -1;
        notifyDataSetChanged();
    }
}
