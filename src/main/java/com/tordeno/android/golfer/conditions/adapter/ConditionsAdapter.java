/*
 * Feeds a RecyclerView grid of condition tiles from a caller-owned list of Condition records.
 * onCreateViewHolder sizes each new tile from the parent's measured width. getItemViewType picks
 * NOTE for records whose tileType is "large" in any letter case, and CONDITION for all others.
 * onBindViewHolder fills the icon, label and value text, then lets NOTE tiles grow to fit their
 * content. The list is stored by reference, so the adapter always reads its current contents.
 */
package com.tordeno.android.golfer.conditions.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.conditions.model.Condition;
import com.tordeno.android.util.FontType;

import java.util.ArrayList;

public class ConditionsAdapter extends RecyclerView.Adapter<ConditionsAdapter.ViewHolder> {

    /**
     * Read live by getItemCount, getItemViewType and onBindViewHolder, so it must not be null and
     * every position asked for must be in range.
     */
    private ArrayList<Condition> mConditions;
    private Context mContext;

    static public final int CONDITION = 1;
    static public final int NOTE = 2;
    static public final String DEFAULT_ICON_FONT = "icomoon";

    public ConditionsAdapter(Context context, ArrayList<Condition> conditions) {
        this.mContext = context;
        this.mConditions = conditions;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.condition_item, parent, false);

        // Tiles are roughly square: two columns, 90% of the column width high
        GridLayoutManager.LayoutParams layoutParams =  (GridLayoutManager.LayoutParams) view.getLayoutParams();
        // Halves the width with integer division first: a 1000 px parent gives 500 * 0.9 = 450 px.
        // The cast above needs a GridLayoutManager parent, and a parent measured at 0 width gives
        // a tile 0 high.
        layoutParams.height = (int) (((parent.getMeasuredWidth() / 2) * .90));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        Condition condition = mConditions.get(position);
        // A null or empty iconCode hides the icon with GONE so the tile reserves no space for it;
        // otherwise the code is drawn as a glyph in the icon font.
        if(condition.iconCode != null && !condition.iconCode.isEmpty()) {
            Typeface icomoon = getFontByName(DEFAULT_ICON_FONT);
            holder.icon.setTypeface(icomoon);
            holder.icon.setText(condition.iconCode);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        holder.label.setText(condition.name);
        holder.value.setText(condition.value);

        // RecyclerView pools holders by view type, so this wrap-content height never carries over
        // to a CONDITION tile, which keeps the height set at creation.
        if (getItemViewType(position) == NOTE) {
            holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    private Typeface getFontByName(String icomoon) {
        return ResourcesCompat.getFont(mContext, R.font.icomoon);
    }


    @Override
    public int getItemCount() {
        return mConditions.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equalsIgnoreCase on the literal means a null tileType gives CONDITION instead of
        // failing.
        if ("large".equalsIgnoreCase(mConditions.get(position).tileType)) {
            return NOTE;
        }
        return CONDITION;
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {

        TextView icon;
        TextView label;
        TextView value;

        public ViewHolder(View itemView) {
            super(itemView);

            this.icon = (TextView) itemView.findViewById(R.id.cc_item_icon);

            this.label = (TextView) itemView.findViewById(R.id.cc_item_label);
            label.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
            // The label text shrinks from 20 down to 12 dip in 1 dip steps to fit the tile; the
            // value below may grow to 25.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    label,
                    12, 20, 1, TypedValue.COMPLEX_UNIT_DIP);

            this.value = (TextView) itemView.findViewById(R.id.cc_item_value);
            value.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                    value,
                    12, 25, 1, TypedValue.COMPLEX_UNIT_DIP);

        }
    }
}
