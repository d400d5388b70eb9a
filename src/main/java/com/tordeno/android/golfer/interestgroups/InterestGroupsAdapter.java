/*
 * Binds each InterestGroup to a row with a checkbox, a name and a description, and reports
 * checkbox changes to a listener by adapter position. Each holder inflates its row and wires its
 * own checkbox listener once, at creation, so binding only sets state and text. refresh swaps the
 * backing list and rebinds every row.
 */
package com.tordeno.android.golfer.interestgroups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;

public class InterestGroupsAdapter extends RecyclerView.Adapter<InterestGroupsAdapter.ViewHolder> {

    private InterestGroupAdapterListener mListener;
    private Context mContext;
    /**
     * Held by reference, not copied, so when the listener's owner edits these objects, the changes
     * show on the next bind.
     */
    private ArrayList<InterestGroup> mInterestGroups;

    public InterestGroupsAdapter(Context context, ArrayList<InterestGroup> interestGroups, InterestGroupAdapterListener listener) {
        mContext = context;
        mInterestGroups = interestGroups;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.interest_group_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InterestGroup group = mInterestGroups.get(position);
        // setChecked fires the holder's listener when a recycled box's state differs, so this
        // item's stored value is reported back at its own position.
        holder.checkBox.setChecked(group.inGroup);
        holder.nameTextView.setText(group.name);
        holder.descriptionTextView.setText(group.description);
    }

    @Override
    public int getItemCount() {
        return mInterestGroups.size();
    }

    public void refresh(ArrayList<InterestGroup> interestGroups) {
        mInterestGroups = interestGroups;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

        CheckBox checkBox;
        CustomTextView nameTextView;
        CustomTextView descriptionTextView;

        public ViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.ig_item_checkbox);
            checkBox.setOnCheckedChangeListener(this);
            nameTextView = (CustomTextView)  view.findViewById(R.id.ig_item_name);
            nameTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20f);
            descriptionTextView = (CustomTextView)  view.findViewById(R.id.ig_item_description);
            descriptionTextView.setTextSizeMultiplierWithCustomFont(FontType.ITALIC, 16f);
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder has no current adapter position, for example while data
            // changes are pending, so no list index would be valid.
            if (mListener != null && position != RecyclerView.NO_POSITION)
                mListener.onGroupChecked(isChecked, position);
        }
    }

    public interface InterestGroupAdapterListener {
        void onGroupChecked(boolean isChecked, int position);
    }
}
