/*
 * Backs a RecyclerView of text options in which taps toggle selection, in single- or multi-select
 * mode. Selection lives in mSelected, keyed by position with the option text as value. Binding
 * colours each row from it, and each click updates it, rebinds all rows with notifyDataSetChanged,
 * then reports either the tapped position (single mode) or the whole map (multi mode). Text size
 * and typeface are read when holders are created, and colours are read when rows are bound.
 */
package com.tordeno.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HorizontalOptionSelectorAdapter extends RecyclerView.Adapter<HorizontalOptionSelectorAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private ArrayList<String> mOptions;
    private float mTextSize = 14f;
    private Typeface mTypeface;
    private HorizontalOptionItemClickListener mListener;
    /**
     * Keys are adapter positions, so the map no longer lines up with mOptions if the list is
     * reordered without updating it.
     */
    private HashMap<Integer, String> mSelected = new HashMap<>();
    /**
     * When false, every row is drawn in the selected colours, but taps still change the selection
     * and reach the listener.
     */
    private boolean mEnableInteraction = true;
    private boolean mAllowMultiple = false;
    private boolean mAllowDeselect = true;

    private int mSelectedBackgroundColor = Color.BLACK;
    private int mSelectedTextColor = Color.WHITE;
    private int mUnselectedBackgroundColor = Color.WHITE;
    private int mUnselectedTextColor = Color.BLACK;

    public interface HorizontalOptionItemClickListener {
        void onOptionClicked(View view, int position);
        void onOptionClicked(View view, HashMap<Integer, String> selectedRows);
    }

    /**
     * Single selection with deselection allowed and interaction on. The first option is
     * preselected when the list is not empty.
     */
    public HorizontalOptionSelectorAdapter(Context context, ArrayList<String> options, HorizontalOptionItemClickListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        mOptions = options;
        mListener = listener;

        // Select first item by default
        if (options != null && options.size() > 0) {
            mSelected.put(0, mOptions.get(0));
        }
    }
    public HorizontalOptionSelectorAdapter(Context context, ArrayList<String> options, boolean allowMultiple, boolean allowDeselect, boolean enableInteraction, HorizontalOptionItemClickListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        mOptions = options;
        mListener = listener;
        mAllowMultiple = allowMultiple;
        mAllowDeselect = allowDeselect;
        mEnableInteraction = enableInteraction;

        // Select first item by default
        if (options != null && options.size() > 0 && !allowMultiple) {
            mSelected.put(0, mOptions.get(0));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.horizontal_option_selector_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        
        // A row uses the unselected colours only if it is not in mSelected and interaction is
        // enabled. Every other case uses the selected colours.
        if (!mSelected.containsKey(position) && mEnableInteraction) {
            viewHolder.optionName.setText(mOptions.get(position));
            viewHolder.optionName.setTextColor(mUnselectedTextColor);
            // mutate() keeps this colour filter on this row's background instead of the drawable
            // state shared by rows inflated from the same resource. SRC mode replaces the
            // background's pixels with the colour.
            viewHolder.optionName.getBackground().mutate().setColorFilter(mUnselectedBackgroundColor, PorterDuff.Mode.SRC);
        } else {
            viewHolder.optionName.setText(mOptions.get(position));
            viewHolder.optionName.setTextColor(mSelectedTextColor);
            viewHolder.optionName.getBackground().mutate().setColorFilter(mSelectedBackgroundColor, PorterDuff.Mode.SRC);
        }

        // Listener for option click
        viewHolder.itemView.setOnClickListener(view -> {
            // For example, in single mode with {0} selected, tapping row 2 clears the map and
            // gives {2}. Tapping row 2 again gives {} if deselection is allowed, and otherwise
            // leaves {2} unchanged.
            if (mSelected.containsKey(position)) {
                if (mAllowDeselect) {
                    mSelected.remove(position);
                }
            } else {
                if (!mAllowMultiple && mSelected.size() > 0) {
                    mSelected.clear();
                }
                mSelected.put(position, mOptions.get(position));
            }

            notifyDataSetChanged();
            
            if (this.mListener != null) {
                // Send back only single item click if single selection, and HashMap if multiple
                if (mAllowMultiple) {
                    // The listener receives the adapter's own map, so the adapter's later changes
                    // to it are visible through the same reference.
                    this.mListener.onOptionClicked(view, mSelected);
                } else {
                    this.mListener.onOptionClicked(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The options list must be non-null whenever the RecyclerView asks for a count.
        return mOptions.size();
    }

    /**
     * Non-static, so it reads the adapter's current mTextSize and mTypeface at creation. Changing
     * them later affects only holders created afterwards.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CustomTextView optionName;
        public ViewHolder(View itemView) {
            super(itemView);

            optionName = itemView.findViewById(R.id.horizontal_option_name);
            optionName.setTextSizeMultiplier(mTextSize);

            if (mTypeface != null) {
                optionName.setTypeface(mTypeface);
            }
        }
    }

    /*********************************************/
    /* PUBLIC ACCESSOR FUNCTIONS
    /*********************************************/

    public void setTextSize(int size) {
        this.mTextSize = size;
    }

    public void setTypeface(Typeface typeface) {
        this.mTypeface = typeface;
    }

    public void setSelectedColors(int selectedBackgroundColor, int selectedTextColor) {
        mSelectedBackgroundColor = selectedBackgroundColor;
        mSelectedTextColor = selectedTextColor;
    }

    public void setUnselectedColors(int unselectedBackgroundColor, int unselectedTextColor) {
        mUnselectedBackgroundColor = unselectedBackgroundColor;
        mUnselectedTextColor = unselectedTextColor;
    }

    /**
     * Replaces the map with the caller's own instance and does not redraw. A later
     * notifyDataSetChanged or refresh is needed to show it.
     */
    public void setSelected(HashMap<Integer, String> selected) {
        mSelected = selected;
    }

    /**
     * Adds the given indices to the existing selection without removing earlier ones. For example,
     * {0} with defaultSelected {0, 2} becomes {0, 2}. defaultSelected must be non-null, and every
     * index must lie inside options, or get(i) throws.
     */
    public void refresh(ArrayList<String> options, int[] defaultSelected) {
        mOptions = options;

        if (mOptions != null && mOptions.size() > 0 && defaultSelected.length > 0) {
            for (int i : defaultSelected) {

                // If index is not currently selected and value is not null, set as selected value
                if (!mSelected.containsKey(i) && mOptions.get(i) != null) {
                    mSelected.put(i, mOptions.get(i));
                }
            }
        }

        notifyDataSetChanged();
    }
}
