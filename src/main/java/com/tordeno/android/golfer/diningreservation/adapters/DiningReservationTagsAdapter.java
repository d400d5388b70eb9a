/*
 * Lists tags, each with a checkbox. Tapping a row flips the selected flag on the tag object
 * itself, so the caller reads choices back from the objects it passed in. No listener is told
 * about the change. Each bind sets the checkbox from that flag, so recycled rows always show their
 * current tag's state.
 */
package com.tordeno.android.golfer.diningreservation.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationTag;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;

public class DiningReservationTagsAdapter extends RecyclerView.Adapter<DiningReservationTagsAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<DiningReservationTag> mTags;

    public DiningReservationTagsAdapter(Context context, ArrayList<DiningReservationTag> tags) {
        mContext = context;
        mTags = tags;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiningReservationTagsAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.dining_reservation_tags_option_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        DiningReservationTag tag = mTags.get(position);
        viewHolder.name.setText(tag.name);
        // The listener is set again on every bind and captures this tag, so a recycled holder
        // always toggles the tag it currently shows. The model is flipped before the checkbox so
        // the two stay matched.
        viewHolder.itemView.setOnClickListener(view -> {
            tag.selected = !tag.selected;
            updateSelection(viewHolder.checkBox, tag.selected);
        });

        // Needed on every bind, because a recycled holder may still show the previous tag's check
        // state.
        updateSelection(viewHolder.checkBox, tag.selected);
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }

    private void updateSelection(CheckBox checkBox, boolean selected) {
        checkBox.setChecked(selected);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        CustomTextView name;

        public ViewHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.dr_tag_checkbox);
            name = itemView.findViewById(R.id.dr_tag_name);
        }
    }

    /**
     * Selections live on the tag objects, so a new list brings its own selected flags.
     */
    public void refresh(ArrayList<DiningReservationTag> tags) {
        mTags = tags;
        notifyDataSetChanged();
    }
}
