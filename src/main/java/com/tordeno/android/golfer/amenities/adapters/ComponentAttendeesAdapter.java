/*
 * Shows attendees in a RecyclerView, each row with a circular avatar loaded by Picasso and a name.
 * The list is fixed at construction, and there is no method here to replace it.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.models.AmenityAttendee;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ComponentAttendeesAdapter extends RecyclerView.Adapter<ComponentAttendeesAdapter.ViewHolder> {

    private final ArrayList<AmenityAttendee> attendees;

    public ComponentAttendeesAdapter(ArrayList<AmenityAttendee> attendees) {
        this.attendees = attendees;
    }

    @NonNull
    @Override
    public ComponentAttendeesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Takes the inflater's context from the parent, so the adapter needs no Context of its
        // own.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.attendee_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AmenityAttendee attendee = attendees.get(position);
        // The same default profile icon is shown while the image loads and when loading fails.
        Picasso.get().load(attendee.avatarPath)
                .placeholder(R.drawable.user_profile_icon)
                .error(R.drawable.user_profile_icon)
                .into(holder.attendeeCircleImageView);

        // An invalid name is shown as empty text rather than skipped, so a recycled row never
        // keeps the previous attendee's name.
        holder.attendeeNameTextView.setText(Common.isStringValid(attendee.name) ? attendee.name : "");
    }

    @Override
    public int getItemCount() {
        return attendees.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView attendeeCircleImageView;
        CustomTextView attendeeNameTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            attendeeCircleImageView = itemView.findViewById(R.id.attendee_image_view);
            attendeeNameTextView = itemView.findViewById(R.id.attendee_text_view);
        }
    }
}
