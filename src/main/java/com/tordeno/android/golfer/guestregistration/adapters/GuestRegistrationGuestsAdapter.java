/*
 * Feeds a RecyclerView with registered guests, optionally headed by an "add guest" row, and falls
 * back to a single message row when there are no guests. getItemCount and getItemViewType together
 * decide the row layout from the guest list and the viewOnly flag. onCreateViewHolder inflates the
 * binding for that row type, and onBindViewHolder hands the holder the guest for that row. Until
 * refresh supplies a list, a view-only adapter shows one message row and an editable one shows
 * only the add row. Taps and the filtered state come from the listener.
 */
package com.tordeno.android.golfer.guestregistration.adapters;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.databinding.GenericMessageItemBinding;
import com.tordeno.android.golfer.databinding.GuestRegistrationAddGuestItemBinding;
import com.tordeno.android.golfer.databinding.GuestRegistrationGuestItemBinding;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;

import java.util.ArrayList;

public class GuestRegistrationGuestsAdapter extends RecyclerView.Adapter<GuestRegistrationGuestsAdapter.GuestRegistrationGuestsViewHolder> {

    /**
     * View-type codes shared by the adapter and the holder's bind, which switches on the same
     * values, so each code must stay tied to the binding its holder was built with.
     */
    private final int ADD_GUEST = 0;
    private final int EDIT_GUEST = 1;
    private final int NO_GUESTS = 2;

    private final GuestRegistrationGuestsAdapterListener listener;
    private ArrayList<GuestRegistrationGuest> guests;
    private final boolean viewOnly;

    public GuestRegistrationGuestsAdapter(boolean viewOnly, GuestRegistrationGuestsAdapterListener listener) {
        this.viewOnly = viewOnly;
        this.listener = listener;
    }

    @Override
    public GuestRegistrationGuestsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == ADD_GUEST) {
            GuestRegistrationAddGuestItemBinding addGuestItemBinding = GuestRegistrationAddGuestItemBinding.inflate(inflater, parent, false);
            return new GuestRegistrationGuestsViewHolder(addGuestItemBinding);
        } else if (viewType == EDIT_GUEST) {
            GuestRegistrationGuestItemBinding guestFirstItemBinding = GuestRegistrationGuestItemBinding.inflate(inflater, parent, false);
            return new GuestRegistrationGuestsViewHolder(guestFirstItemBinding);
        } else {
            GenericMessageItemBinding guestOtherItemBinding = GenericMessageItemBinding.inflate(inflater, parent, false);
            return new GuestRegistrationGuestsViewHolder(guestOtherItemBinding);
        }
    }

    @Override
    public void onBindViewHolder(GuestRegistrationGuestsViewHolder holder, int position) {
        // In editable mode position 0 is the add row, so guest rows shift by one: position 3 reads
        // guests.get(2). The add row binds a fresh empty guest, and the message row binds null.
        if (holder.getItemViewType() == ADD_GUEST)
            holder.bind(new GuestRegistrationGuest(), listener, holder.getItemViewType());
        else if (holder.getItemViewType() == EDIT_GUEST)
            holder.bind(guests.get((viewOnly) ? position : (position-1)), listener, holder.getItemViewType());
        else
            holder.bind(null, listener, holder.getItemViewType());
    }

    @Override
    public int getItemCount() {
        // A null list (before refresh) counts as one row: the message row in view-only mode, or
        // the add row otherwise.
        if (guests == null)
            return 1;
        int addItem = (viewOnly) ? 0 : 1;
        // An empty list still yields one message row, so editable mode shows 2 rows (add plus
        // message); 3 guests give 4 rows in editable mode and 3 in view-only mode.
        if (guests.size() == 0)
            return 1 + addItem;
        return guests.size() + addItem;
    }

    @Override
    public int getItemViewType(int position) {
        // In view-only mode every row is a guest row unless the list is null or empty, in which
        // case the single row is the message.
        if (viewOnly)
            return (guests == null || guests.size() == 0) ? NO_GUESTS : EDIT_GUEST;

        if (position == 0)
            return ADD_GUEST;

        // Only positions after 0 get here; with an empty list, position 1 is the message row.
        if (guests.size() == 0)
            return NO_GUESTS;

        return EDIT_GUEST;
    }

    /**
     * Stores the caller's list reference and redraws every row, so later changes to that list
     * appear only after another notify call.
     */
    public void refresh(ArrayList<GuestRegistrationGuest> guests) {
        this.guests = guests;
        notifyDataSetChanged();
    }

    /**
     * Holds just one of three bindings, set by whichever constructor built it; the other two stay
     * null, so bind must receive the type that matches.
     */
    public class GuestRegistrationGuestsViewHolder extends RecyclerView.ViewHolder {

        private GuestRegistrationAddGuestItemBinding addGuestItemBinding = null;
        private GuestRegistrationGuestItemBinding binding = null;
        private GenericMessageItemBinding noGuestsBinding;

        public GuestRegistrationGuestsViewHolder(GenericMessageItemBinding genericMessageItemBinding) {
            super(genericMessageItemBinding.getRoot());
            noGuestsBinding = genericMessageItemBinding;
        }

        public GuestRegistrationGuestsViewHolder(GuestRegistrationGuestItemBinding guestItemBinding) {
            super(guestItemBinding.getRoot());
            binding = guestItemBinding;
        }

        /**
         * The background drawable is mutated before tinting so that other views sharing it keep
         * their color; the icon itself takes the section font color.
         */
        public GuestRegistrationGuestsViewHolder(GuestRegistrationAddGuestItemBinding guestADDItemBinding) {
            super(guestADDItemBinding.getRoot());
            this.addGuestItemBinding = guestADDItemBinding;

            //Setting Background Color
            addGuestItemBinding.grAddIconImageView.getBackground().mutate().setColorFilter(ApplicationPS.getInstance().getMenuSectionColor(), PorterDuff.Mode.SRC);
            // addButtonImageView Color //
            this.addGuestItemBinding.grAddIconImageView.setColorFilter(ApplicationPS.getInstance().getMenuSectionFontColor());

        }

        public void bind(final GuestRegistrationGuest guest, final GuestRegistrationGuestsAdapterListener listener, int type) {
            if (type == ADD_GUEST) {
                addGuestItemBinding.setGuest(guest);
                addGuestItemBinding.setClickListener(listener);
                addGuestItemBinding.executePendingBindings();
            }
            else if (type == EDIT_GUEST) {
                binding.setGuest(guest);
                binding.setStartsAtTimestamp(guest.displayTime);
                binding.setStartsAtCalendar(guest.getStartsAtCalendar());
                binding.setEndsAtCalendar(guest.getEndsAtCalendar());
                binding.setClickListener(listener);
                binding.executePendingBindings();
            }
            else {
                // Under an active filter the search message is shown; otherwise the empty message,
                // with the "adding one above" hint only when the add row exists, that is, when not
                // view-only.
                String message = (listener.isCurrentlyFiltered()) ? "No registered guests match your search criteria." : String.format("You currently do not have any registered guests.%s",(viewOnly) ? "" : " Get started by adding one above.");
                noGuestsBinding.setMessage(message);
            }
        }

    }

    public interface GuestRegistrationGuestsAdapterListener {
        boolean isCurrentlyFiltered();
        void onGuestClicked(GuestRegistrationGuest guest);
    }
}
