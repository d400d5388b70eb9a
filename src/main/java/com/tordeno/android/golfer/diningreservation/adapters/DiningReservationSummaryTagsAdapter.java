/*
 * Shows a read-only list of tag names as chips, with white text on the menu section colour. There
 * is no click handling. refresh swaps the list and redraws it.
 */
package com.tordeno.android.golfer.diningreservation.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;

public class DiningReservationSummaryTagsAdapter extends RecyclerView.Adapter<DiningReservationSummaryTagsAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> mTags;

    public DiningReservationSummaryTagsAdapter(Context context, ArrayList<String> tags) {
        mContext = context;
        mTags = tags;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dining_reservation_tags_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.name.setText(mTags.get(position));
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.horizontal_option_name);
            name.setTextColor(Color.WHITE);
            name.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 14);

            // The cast requires the name view's background in the layout to be a GradientDrawable.
            // Mutating it keeps the tint from reaching other views that share the same drawable
            // resource.
            GradientDrawable background = (GradientDrawable) name.getBackground();
            background.mutate();
            background.setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
        }
    }

    /**
     * Keeps the caller's list by reference and rebinds every chip.
     */
    public void refresh(ArrayList<String> tags) {
        mTags = tags;
        notifyDataSetChanged();
    }
}
