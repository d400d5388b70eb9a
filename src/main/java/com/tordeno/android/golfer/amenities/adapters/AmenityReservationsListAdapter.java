/*
 * Shows a list of amenity reservations in a RecyclerView, one row each with the component name,
 * amenity name, time range, guest count, a delete button and a status strip. The adapter holds the
 * list it is given, and refresh swaps that list and redraws every row. Each ViewHolder sends taps
 * on its delete button and on the row itself to one shared listener, with the row's adapter
 * position, so the host can look up the matching reservation.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.amenities.models.AmenityReservation;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import java.util.ArrayList;

public class AmenityReservationsListAdapter extends RecyclerView.Adapter<AmenityReservationsListAdapter.ViewHolder>{

    /**
     * Used both to inflate rows and to resolve the status colors in onBindViewHolder.
     */
    private Context context;
    private ReservationItemClickListener itemClickListener;
    /**
     * Held as passed in rather than copied; refresh replaces it, and getItemCount and
     * onBindViewHolder always read the current one.
     */
    private ArrayList<AmenityReservation> reservations;

    /**
     * Instantiates a new AmenityReservationsListAdapter object.
     *
     * @param context       The context
     * @param reservations  The {@link ArrayList<AmenityReservation>} reservations to be used to populate the recycler view.
     */
    public AmenityReservationsListAdapter(Context context, ArrayList<AmenityReservation> reservations, ReservationItemClickListener clickListener) {
        this.context = context;
        this.reservations = reservations;
        itemClickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.amenity_reservation_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AmenityReservation reservation = reservations.get(position);

        holder.componentNameTextView.setText(reservation.componentName);
        holder.amenityNameTextView.setText(reservation.amenityName);

        // Joins the start date-time string and the end time string with " - ".
        String startEndTime = String.format("%s - %s", reservation.getStartDateTimeString(), reservation.getEndTimeString());
        holder.reservationTimeTextView.setText(startEndTime);

        // The guests list must not be null. One guest gives "1 Guest", three give "3 Guests", and
        // none hides the label.
        int guestsCount = reservation.guests.size();
        if (guestsCount > 0) {
            String guests = (guestsCount == 1) ? "Guest" : "Guests";
            String guestsCountString = String.format("%d %s", guestsCount, guests);

            holder.guestsTextView.setVisibility(View.VISIBLE);
            holder.guestsTextView.setText(guestsCountString);
        } else {
            // Both branches set visibility because holders are recycled, and a reused row would
            // otherwise keep the previous reservation's state. GONE also frees the label's space.
            holder.guestsTextView.setVisibility(View.GONE);
        }

        if (reservation.isStartTimePassed()) {
            // INVISIBLE keeps the button's space, so rows stay aligned whether or not a
            // reservation can still be deleted.
            holder.deleteImageButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteImageButton.setVisibility(View.VISIBLE);
        }

        // Checked-in rows get the booked color and icon, and all others get the grey color and
        // future icon. Both branches are set for the same recycling reason.
        if (reservation.isCheckedIn()) {
            holder.statusLinearLayout.setBackgroundColor(context.getColor(R.color.activity_list_signed_up));
            holder.statusIcon.setImageResource(R.drawable.ic_session_booked);
        } else {
            holder.statusLinearLayout.setBackgroundColor(context.getColor(R.color.warm_grey_two));
            holder.statusIcon.setImageResource(R.drawable.future);
        }
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    /**
     * Non-static inner class so that onClick can reach the adapter's itemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CustomTextView componentNameTextView;
        CustomTextView amenityNameTextView;
        CustomTextView reservationTimeTextView;
        CustomTextView guestsTextView;
        ImageButton deleteImageButton;

        LinearLayout statusLinearLayout;
        ImageView statusIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            componentNameTextView = itemView.findViewById(R.id.arl_item_component_name_text_view);
            // Each text view gets a font weight and a size value passed to the custom widget,
            // fixed once per holder rather than on each bind.
            componentNameTextView.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 22);
            amenityNameTextView = itemView.findViewById(R.id.arl_item_amenity_name_text_view);
            amenityNameTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 17);
            reservationTimeTextView = itemView.findViewById(R.id.arl_item_reservation_time_text_view);
            reservationTimeTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16);
            guestsTextView = itemView.findViewById(R.id.arl_item_guests_text_view);
            guestsTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 16);
            deleteImageButton = itemView.findViewById(R.id.arl_item_delete_image_button);
            // The delete button and the whole row share this one handler, and onClick tells them
            // apart by view id.
            deleteImageButton.setOnClickListener(this);

            statusLinearLayout = itemView.findViewById(R.id.arl_item_status_linear_layout);
            statusIcon = itemView.findViewById(R.id.arl_item_status_icon);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener set, taps are ignored.
            if (itemClickListener != null) {
                if (view.getId() == R.id.arl_item_delete_image_button) {
                    itemClickListener.onDeleteButtonClicked(view, getAdapterPosition());
                } else {
                    itemClickListener.onReservationItemClicked(view, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Replaces the list and redraws all rows, with no per-item change animations.
     */
    public void refresh(ArrayList<AmenityReservation> reservations) {
        this.reservations = reservations;
        notifyDataSetChanged();
    }

    /**
     * Positions passed here are adapter positions at the time of the tap and index into the
     * adapter's current list.
     */
    public interface ReservationItemClickListener {
        void onReservationItemClicked(View view, int position);
        void onDeleteButtonClicked(View view, int position);
    }
}
