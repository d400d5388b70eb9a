/*
 * Shows a list of attendees, one data-bound item each, and reports a tap on an attendee's image to
 * the listener together with the attendee's current position. The list is held by reference, and
 * refresh swaps it and rebinds every item.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.databinding.AmenityConfirmationParticipantsItemBinding;

import java.util.ArrayList;

public class AmenityConfirmationParticipantsAdapter extends RecyclerView.Adapter<AmenityConfirmationParticipantsAdapter.ViewHolder> {

    /**
     * Shared with the caller, so changes made to it elsewhere show up on the next bind.
     */
    private ArrayList<Attendee> participants;
    private AmenityConfirmationParticipantsAdapterListener listener;
    private String defaultParticipantUrl;

    public interface AmenityConfirmationParticipantsAdapterListener {
        void participantSelected(Attendee participant, int index);
    }

    public AmenityConfirmationParticipantsAdapter(final ArrayList<Attendee> participants, final String defaultParticipantUrl, final AmenityConfirmationParticipantsAdapterListener listener) {
        this.participants = participants;
        this.listener = listener;
        this.defaultParticipantUrl = defaultParticipantUrl;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        AmenityConfirmationParticipantsItemBinding binding = AmenityConfirmationParticipantsItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(this.participants.get(position), this.defaultParticipantUrl);
    }

    @Override
    public int getItemCount() {
        return this.participants.size();
    }

    /**
     * Replaces the list and redraws all items, with no per-item change notices.
     */
    public void refresh(final ArrayList<Attendee> participants) {
        this.participants = participants;
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        AmenityConfirmationParticipantsItemBinding binding;

        public ViewHolder(@NonNull AmenityConfirmationParticipantsItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            this.binding.amenityConfirmParticipantTextView.enableAutoSize();

            this.binding.amenityConfirmParticipantImageView.setOnClickListener(v -> {
                // The position is read at click time, and NO_POSITION is skipped so that no tap is
                // reported for a holder without a current position.
                int position = getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.participantSelected(participants.get(position), position);
                }
            });
        }

        public void bind(final Attendee participant, final String defaultParticipantUrl) {
            this.binding.setParticipant(participant);
            this.binding.setDefaultParticipantUrl(defaultParticipantUrl);
            // Applies the binding at once so a recycled item shows the new attendee in the same
            // frame.
            this.binding.executePendingBindings();
        }
    }

}
