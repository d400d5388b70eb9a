/*
 * Renders the attendee row of one slot. Each holder's binding receives the slot index, the closed
 * flag, a booked flag and the listener when it is created. When faces are enabled, each row is
 * also bound to one attendee and the default participant URL. refresh swaps the attendee list and
 * redraws, but index, bookingClosed and facesEnabled stay as they were given to the constructor.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.amenities.models.AmenityAttendee;
import com.tordeno.android.golfer.databinding.AmenityComponentSlotAttendeeItemBinding;

import java.util.ArrayList;

public class AmenityComponentSlotAttendeesAdapter extends RecyclerView.Adapter<AmenityComponentSlotAttendeesAdapter.ViewHolder> {

    private ArrayList<AmenityAttendee> attendees;
    /**
     * This is the parent slot's position, not an attendee position. Every row binding gets the
     * same value, and the parent's onBookingClicked treats the int it receives as a slot index.
     */
    private int index;
    private String defaultParticipantUrl;
    private boolean facesEnabled;
    private boolean bookingClosed;
    private AmenityComponentSlotAttendeesAdapterListener listener;

    public AmenityComponentSlotAttendeesAdapter(ArrayList<AmenityAttendee> attendees,
                                                int index,
                                                boolean bookingClosed,
                                                boolean facesEnabled,
                                                String defaultParticipantUrl,
                                                AmenityComponentSlotAttendeesAdapterListener listener) {
        this.attendees = attendees;
        this.index = index;
        this.bookingClosed = bookingClosed;
        this.facesEnabled = facesEnabled;
        this.defaultParticipantUrl = defaultParticipantUrl;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        AmenityComponentSlotAttendeeItemBinding binding = AmenityComponentSlotAttendeeItemBinding.inflate(layoutInflater, parent, false);
        // "booked" is set when the holder is created from whether any attendee exists, and is
        // updated again on each bind so refresh() reaches holders already created.
        return new AmenityComponentSlotAttendeesAdapter.ViewHolder(binding, index, bookingClosed, attendees.size() > 0, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Recomputed on every bind, so after refresh() swaps in a list that is now empty or
        // non-empty, existing holders show the new booked state.
        holder.binding.setBooked(attendees.size() > 0);
        // With faces disabled, rows are never bound to an attendee and keep the index and closed
        // values set at creation.
        if (!facesEnabled) { return; }
        // With faces on and no attendees, the single row is bound with a null attendee and shows
        // only the default participant URL data.
        holder.bind(attendees.size() > 0 ? attendees.get(position) : null, defaultParticipantUrl);
    }

    @Override
    public int getItemCount() {
        // Faces on with 3 attendees gives 3 rows; faces on with 0 attendees gives 1 row; faces off
        // with 3 attendees gives 1 row.
        return facesEnabled && attendees.size() > 0 ? attendees.size() : 1;
    }

    /**
     * Only the attendee list changes; the closed flag and index passed to holders still come from
     * construction.
     */
    public void refresh(ArrayList<AmenityAttendee> attendees) {
        this.attendees = attendees;
        notifyDataSetChanged();
    }

    public interface AmenityComponentSlotAttendeesAdapterListener {
        void onBookingClicked(int position);
    }

    /**
     * Static, so every value it needs arrives through its constructor instead of from the
     * adapter's fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final AmenityComponentSlotAttendeeItemBinding binding;

        public ViewHolder(AmenityComponentSlotAttendeeItemBinding binding,
                          int index,
                          boolean bookingClosed,
                          boolean booked,
                          AmenityComponentSlotAttendeesAdapterListener listener) {
            super(binding.getRoot());
            this.binding = binding;

            this.binding.setIndex(index);
            this.binding.setBookingClosed(bookingClosed);
            this.binding.setBooked(booked);
            this.binding.setListener(listener);
        }

        public void bind(AmenityAttendee attendee, String defaultParticipantUrl) {
            this.binding.setAttendee(attendee);
            this.binding.setDefaultParticipantUrl(defaultParticipantUrl);
            // Applies the new variables at once, so the row shows its attendee within this bind
            // pass rather than after a later frame.
            this.binding.executePendingBindings();
        }
    }
}
