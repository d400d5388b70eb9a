/*
 * Lists a component's time slots and picks, for each slot, the event layout or the regular layout
 * by whether slot.event is set. Every bind creates a fresh AmenityComponentSlotAttendeesAdapter
 * for that row, passing the slot's attendees, its position, its closed state, the faces settings
 * and this adapter as listener. That nested adapter's onBookingClicked comes back here, where the
 * position is looked up in the current slot list and handed to timeSlotSelected. The Context
 * stored in onCreateViewHolder is read by the holder constructors to build their layout managers,
 * so it has to be set before they run.
 */
package com.tordeno.android.golfer.amenities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.databinding.AmenityComponentEventSlotItemBinding;
import com.tordeno.android.golfer.databinding.AmenityComponentSlotItemBinding;

import java.util.ArrayList;

public class AmenityComponentSlotsAdapter extends RecyclerView.Adapter<AmenityComponentSlotsAdapter.ViewHolder> implements AmenityComponentSlotAttendeesAdapter.AmenityComponentSlotAttendeesAdapterListener {

    /**
     * View type ids that getItemViewType returns and that onCreateViewHolder and onBindViewHolder
     * branch on.
     */
    private static final int DEFAULT = 0;
    private static final int EVENT = 1;

    public interface AmenityComponentSlotsAdapterListener {
        void timeSlotSelected(AmenityComponent.Slot slot);
        void onEventLinkedFeatureButtonClicked(AmenityComponent.Slot slot);
    }

    private ArrayList<AmenityComponent.Slot> slots;
    private final boolean facesEnabled;
    private final String defaultParticipantUrl;
    /**
     * Set in onCreateViewHolder just before a holder is built; ViewHolder constructors read it for
     * their LinearLayoutManager.
     */
    private Context context;
    private final AmenityComponentSlotsAdapterListener listener;

    public AmenityComponentSlotsAdapter(ArrayList<AmenityComponent.Slot> slots,
                                        boolean facesEnabled,
                                        String defaultParticipantUrl,
                                        AmenityComponentSlotsAdapterListener listener) {
        super();

        this.slots = slots;
        this.facesEnabled = facesEnabled;
        this.defaultParticipantUrl = defaultParticipantUrl;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        LayoutInflater inflater = LayoutInflater.from(context);

        // Any type other than DEFAULT gets the event layout.
        if (viewType == DEFAULT) {
            AmenityComponentSlotItemBinding binding = AmenityComponentSlotItemBinding.inflate(inflater, parent, false);
            return new AmenityComponentSlotsAdapter.ViewHolder(binding);
        } else {
            AmenityComponentEventSlotItemBinding binding = AmenityComponentEventSlotItemBinding.inflate(inflater, parent, false);
            return new AmenityComponentSlotsAdapter.ViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AmenityComponent.Slot slot = slots.get(position);
        // Each constructor sets only one of binding or eventBinding, so the holder's view type
        // decides which bind method can use its binding.
        if (holder.getItemViewType() == DEFAULT) {
            holder.bind(slot, position);
        } else {
            holder.bindEvent(slot, position);
        }
    }

    @Override
    public int getItemCount() {
        return slots.size();
    }

    @Override
    public int getItemViewType(int position) {
        AmenityComponent.Slot slot = slots.get(position);
        // Any slot with a non-null event uses the event layout; all others use the default layout.
        if (slot.event != null) {
            return EVENT;
        }
        return DEFAULT;
    }

    /**
     * Rebinding every row also builds a new nested attendees adapter for each one from the new
     * slots.
     */
    public void refresh(ArrayList<AmenityComponent.Slot> slots) {
        this.slots = slots;
        notifyDataSetChanged();
    }

    @Override
    public void onBookingClicked(int position) {
        if (listener != null) {
            listener.timeSlotSelected(slots.get(position));
        }
    }

    /**
     * An inner class, so it reads the outer listener, context, facesEnabled and
     * defaultParticipantUrl directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Time pattern handed to both layouts for showing slot times.
         */
        private final String dateFormat = "h:mm a";
        private AmenityComponentSlotItemBinding binding;
        private AmenityComponentEventSlotItemBinding eventBinding;

        public ViewHolder(AmenityComponentEventSlotItemBinding eventBinding) {
            super(eventBinding.getRoot());
            this.eventBinding = eventBinding;

            // The outer slots listener goes to the layout binding, while booking taps in the
            // nested list go through onBookingClicked instead.
            this.eventBinding.setListener(listener);
            // The nested attendee list is laid out horizontally; this is set once per holder, and
            // the adapter is replaced on each bind.
            this.eventBinding.amenityComponentSlotEventAttendeesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            this.eventBinding.setDateFormat(dateFormat);
        }

        public ViewHolder(AmenityComponentSlotItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            this.binding.setListener(listener);
            this.binding.amenityComponentSlotAttendeesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            this.binding.setDateFormat(dateFormat);
        }

        public void bind(AmenityComponent.Slot slot, int position) {
            this.binding.setSlot(slot);
            // Applies the slot to the views at once, before the nested list is attached.
            this.binding.executePendingBindings();

            // Built anew on every bind so the attendees, closed state and position always match
            // the slot now shown; this adapter acts as its listener.
            AmenityComponentSlotAttendeesAdapter adapter = new AmenityComponentSlotAttendeesAdapter(slot.attendees,
                    position,
                    slot.isBookingClosed(),
                    facesEnabled,
                    defaultParticipantUrl,
                    AmenityComponentSlotsAdapter.this);
            binding.amenityComponentSlotAttendeesRecyclerView.setAdapter(adapter);
        }

        public void bindEvent(AmenityComponent.Slot slot, int position) {
            this.eventBinding.setSlot(slot);
            this.eventBinding.setEvent(slot.event);
            this.eventBinding.executePendingBindings();

            // Same nested setup as bind, attached to the event layout's attendee list.
            AmenityComponentSlotAttendeesAdapter adapter = new AmenityComponentSlotAttendeesAdapter(slot.attendees,
                    position,
                    slot.isBookingClosed(),
                    facesEnabled,
                    defaultParticipantUrl,
                    AmenityComponentSlotsAdapter.this);
            eventBinding.amenityComponentSlotEventAttendeesRecyclerView.setAdapter(adapter);
        }
    }
}
