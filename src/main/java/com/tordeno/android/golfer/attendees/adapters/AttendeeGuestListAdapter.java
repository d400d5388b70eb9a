/*
 * RecyclerView adapter that lists guests with checkboxes so the user can pick at most limit of
 * them. Guests already in the preSelected map show a status label instead of a checkbox. Checkbox
 * changes add or remove entries in selectedAttendeeGuest, keyed by attendee id, and the whole map
 * goes to the Listener after each change. A null or empty list shows a single message row.
 * getSelectedAttendeeGuests folds the new picks into the pre-selected map and returns it.
 */
package com.tordeno.android.golfer.attendees.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.enums.AttendeeType;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.databinding.GenericMessageItemBinding;
import com.tordeno.android.golfer.databinding.SocialGroupsAddMemberListItemBinding;
import com.tordeno.android.util.Common;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendeeGuestListAdapter extends RecyclerView.Adapter<AttendeeGuestListAdapter.ViewHolder> {
    private static final int GUEST_VIEW_TYPE = 1;
    private ArrayList<Attendee> attendees;
    /**
     * Holds the picks made on this screen, keyed by attendee id. It outlives row recycling, so
     * bind restores each checkbox from it.
     */
    private HashMap<Integer, Attendee> selectedAttendeeGuest = new HashMap<>();
    private HashMap<Integer, Attendee> preSelectedAttendeeGuest;
    private final Listener listener;
    private final int limit;

    public AttendeeGuestListAdapter( ArrayList<Attendee> addGuestList, HashMap<Integer, Attendee> preSelected, int limit,  Listener listener) {
        this.attendees = addGuestList;
        // When preSelected is non-empty this field refers to the caller's own map, so
        // getSelectedAttendeeGuests later adds entries into that map. preSelected must be non-null
        // because isEmpty is called on it.
        this.preSelectedAttendeeGuest = preSelected.isEmpty() ? new HashMap<>() : preSelected;
        this.listener = listener;
        this.limit = limit;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is a guest row and 0 is the empty-list message row; getItemViewType picks
        // one per position.
        if(viewType == GUEST_VIEW_TYPE) {
            return new ViewHolder(SocialGroupsAddMemberListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        } else {
            // A holder built from the message binding leaves its guest binding field null, so it
            // must never reach bind.
            return new ViewHolder(GenericMessageItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    public void onBindViewHolder(AttendeeGuestListAdapter.ViewHolder holder, int position) {

        if (holder.getItemViewType() == GUEST_VIEW_TYPE) {
            holder.bind(attendees.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still reports one item, which is the message row. Three guests
        // report 3.
        return attendees == null || attendees.size() == 0 ? 1 : attendees.size();
    }

    @Override
    public int getItemViewType(int position) {
        return attendees != null && attendees.size() > 0 ? GUEST_VIEW_TYPE : 0;
    }

    public class ViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener  {
        CompoundButton.OnCheckedChangeListener checkedChangeListener;
        SocialGroupsAddMemberListItemBinding binding;

        public ViewHolder(SocialGroupsAddMemberListItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
            this.binding.getRoot().setOnClickListener(this);
            // The listener is created once per holder and reattached in bind, so it reads the
            // row's current position at event time instead of keeping a captured attendee.
            this.checkedChangeListener = (buttonView, isChecked) -> {
                int position = getAdapterPosition();
                // Reading the position at event time keeps the lookup right after rows move or are
                // rebound. A change while the list is updating (NO_POSITION) is ignored.
                if (position == RecyclerView.NO_POSITION) return;
                Attendee attendee = attendees.get(position);

                if (isChecked) {
                    //check for duplicate selection
                    if (!selectedAttendeeGuest.containsKey(attendee.id)) {
                        //check max selection allowed
                        if (selectedAttendeeGuest.size() < limit) {
                            // The GUEST type is written onto the attendee object held in the list
                            // itself, not onto a copy.
                            attendee.type = AttendeeType.GUEST;
                            selectedAttendeeGuest.put(attendee.id, attendee);
                        } else {
                            // With limit 2 and two guests picked, checking a third reverts its
                            // box. That nested setChecked call re-enters this listener with
                            // isChecked false, which removes nothing, and the map stays at two.
                            binding.sgAddMemberCheckbox.setChecked(false);
                        }
                    }
                } else {
                    //if unchecked then remove from the selected list
                    selectedAttendeeGuest.remove(attendee.id);
                }

                if (listener != null) {
                    listener.attendeeGuestSelectionsUpdated(selectedAttendeeGuest);
                }
            };


        }

        public ViewHolder(GenericMessageItemBinding binding) {
            super(binding.getRoot());
            binding.setMessage("You do not currently have any registered guests. " +
                    "You can add one above.");
        }

        private void bind(Attendee attendee) {
            binding.tvMemberName.setText(attendee.getName());
            Picasso.get().cancelRequest(binding.ivMemberAvatar);
            if (Common.isStringValid(attendee.avatarPath)) {
                Picasso.get().load(attendee.avatarPath).error(R.drawable.user_profile_icon)
                        .placeholder(R.drawable.user_profile_icon).into(binding.ivMemberAvatar);
            } else {
                binding.ivMemberAvatar.setImageResource(R.drawable.user_profile_icon);
            }

            //select or preselect or show the default
            if (preSelectedAttendeeGuest.containsKey(attendee.id)) {
                // A pre-selected guest keeps its checkbox INVISIBLE, so layout space is kept, and
                // has its listener detached so it cannot be toggled.
                binding.sgAddMemberCheckbox.setVisibility(View.INVISIBLE);
                binding.tvMemberStatus.setVisibility(View.VISIBLE);
                binding.sgAddMemberCheckbox.setOnCheckedChangeListener(null);
            } else {
                binding.sgAddMemberCheckbox.setVisibility(View.VISIBLE);
                binding.tvMemberStatus.setVisibility(View.GONE);
                // The checked state comes from the selection map, so a recycled row shows the
                // choice made for its current attendee.
                binding.sgAddMemberCheckbox.setChecked(selectedAttendeeGuest.containsKey(attendee.id));
                binding.sgAddMemberCheckbox.setOnCheckedChangeListener(checkedChangeListener);
            }
        }

        @Override
        public void onClick(View v) {
            // A row tap toggles the box only while below the limit. At the limit a tap does
            // nothing, even on a checked row; the checkbox itself can still be unchecked.
            if (selectedAttendeeGuest.size() < limit) {
                binding.sgAddMemberCheckbox.setChecked(!binding.sgAddMemberCheckbox.isChecked());
            }
        }
    }
    
    public HashMap<Integer, Attendee> getSelectedAttendeeGuests() {
        // Merges into the pre-selected map, so picks accumulate across calls. A guest unchecked
        // after an earlier call remains in the returned map.
        preSelectedAttendeeGuest.putAll(selectedAttendeeGuest);
        return preSelectedAttendeeGuest;
    }

    public void refresh(ArrayList<Attendee> guests) {
        // Swaps the list and rebinds every row. The selection map is kept, so picks whose ids
        // appear in the new list show as checked again.
        this.attendees = guests;
        notifyDataSetChanged();
    }

    public interface Listener {
        /**
         * Receives the adapter's live selection map rather than a snapshot.
         */
        void attendeeGuestSelectionsUpdated(HashMap<Integer, Attendee> attendeeGuests);
    }
}
