/*
 * Binds a list of FNBCategory items to horizontal option chips in a RecyclerView. Selected
 * categories are drawn white on black and the rest black on white. Selection lives in each
 * category's selected flag, which the adapter only reads. A tap on a chip is forwarded with its
 * adapter position to the CategoryItemClickListener given to the constructor. The adapter changes
 * no flag itself, so showing a new selection needs the flags updated and the adapter notified from
 * outside.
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
import com.tordeno.android.golfer.fnb.models.FNBCategory;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;

public class FNBCategoryAdapter extends RecyclerView.Adapter<FNBCategoryAdapter.ViewHolder> {

    public interface CategoryItemClickListener {
        public void onCategoryClicked(View itemView, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        CustomTextView categoryName;
        FNBCategoryAdapter mAdapter;
        CategoryItemClickListener listener;

        /**
         * The click listener goes on the name text view, not the whole item view, so only taps on
         * the name register.
         */
        public ViewHolder(View itemView, FNBCategoryAdapter adapter, CategoryItemClickListener listener) {
            super(itemView);

            categoryName = itemView.findViewById(R.id.horizontal_option_name);
            categoryName.setTextSizeMultiplier(13f);
            categoryName.setOnClickListener(this);
            this.mAdapter = adapter;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a layout change is
            // pending, and that value is passed on unchecked.
            listener.onCategoryClicked(view, getAdapterPosition());
        }
    }

    private LayoutInflater mLayoutInflater;
    private ArrayList<FNBCategory> mCategories;
    private CategoryItemClickListener mListener;

    public FNBCategoryAdapter(Context context, ArrayList<FNBCategory> categories, CategoryItemClickListener listener) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mCategories = categories;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.horizontal_option_selector_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemView, this, mListener);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Both branches set the same text and differ only in colors. mutate() keeps the tint from
        // reaching other chips that share the background drawable.
        if (mCategories.get(position).selected) {
            holder.categoryName.setText(mCategories.get(position).categoryName);
            holder.categoryName.setTextColor(Color.WHITE);
            holder.categoryName.getBackground().mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC);
        } else {
            holder.categoryName.setText(mCategories.get(position).categoryName);
            holder.categoryName.setTextColor(Color.BLACK);
            holder.categoryName.getBackground().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC);
        }
    }

    @Override
    public int getItemCount() {
        // The list is used as given, not copied, so mCategories must be non-null and changes made
        // by the caller show up after a notify.
        return mCategories.size();
    }


}
