/*
 * Shows a list of attendees as rows, each with a name and a round avatar. An avatar loads from its
 * path through Picasso, or falls back to a default profile icon when there is no usable path. The
 * list is held by reference and swapped whole by refresh, which redraws every row.
 */
package com.tordeno.android.golfer.myreservations.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MyReservationPartyAdapter extends RecyclerView.Adapter<MyReservationPartyAdapter.ViewHolder> {

    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null.
     */
    private ArrayList<Attendee> party;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView nameTextView;
        public CircleImageView avatarImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.attendee_text_view);
            // Font and size are set once when the holder is built, not on each bind.
            nameTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 14f);
            avatarImageView = itemView.findViewById(R.id.attendee_image_view);

        }
    }

    public MyReservationPartyAdapter(ArrayList<Attendee> party) {
        this.party = party;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendee_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Attendee attendee = party.get(position);
        holder.nameTextView.setText(attendee.getName());
        // The else branch resets the icon so a recycled row does not keep another attendee's
        // avatar; when a path is set, the placeholder shows until Picasso finishes loading.
        if (Common.isStringValid(attendee.avatarPath))
            Picasso.get()
                    .load(attendee.avatarPath)
                    .placeholder(R.drawable.user_profile_icon)
                    .into(holder.avatarImageView);
         else
            holder.avatarImageView.setImageResource(R.drawable.user_profile_icon);

    }

    @Override
    public int getItemCount() {
        return party.size();
    }

    /**
     * Keeps the given list itself and redraws all rows; MyReservationsListAdapter passes an empty
     * list here to clear a recycled row's party.
     */
    public void refresh(ArrayList<Attendee> attendees) {
        party = attendees;
        notifyDataSetChanged();
    }
}
