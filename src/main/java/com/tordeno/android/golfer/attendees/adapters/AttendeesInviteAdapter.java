/*
 * Shows a fixed number of invite slots, maxGuest. The first slots hold chosen attendees and the
 * rest show an add prompt whose member and guest buttons depend on inviteType. Attendees are kept
 * in two id-keyed maps, golfers and guests, and mergeHashmaps rebuilds the displayed list from
 * both maps after each addition. New people arrive through addMembers and addAttendeeGuests, and
 * the add buttons only notify the Listener. Deletion goes through removeAttendee, which updates
 * the matching map and the list and then calls the Listener.
 */
package com.tordeno.android.golfer.attendees.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.enums.AttendeeType;
import com.tordeno.android.golfer.attendees.fragments.AttendeesInviteFragment;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.databinding.GuestInviteItemBinding;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.util.BrandAttribute;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.SwipeViewHolder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendeesInviteAdapter extends RecyclerView.Adapter<AttendeesInviteAdapter.ViewHolder> {
    private final HashMap<Integer, Attendee> attendeeGolfers = new HashMap<>();  //Golfers / Members Attendee
    private final int maxGuest;
    private final String title;
    private final Listener listener;
    private final AttendeesInviteFragment.AttendeesInviteEnableType inviteType;
    /**
     * List order is slot order. A non-empty list passed to the constructor is used directly, not
     * copied.
     */
    private ArrayList<Attendee> attendees = new ArrayList<>();
    private HashMap<Integer, Attendee> attendeeGuests = new HashMap<>();   //Guest Attendee

    public AttendeesInviteAdapter(int guestMax,
                                  String title,
                                  ArrayList<Attendee> attendees,
                                  AttendeesInviteFragment.AttendeesInviteEnableType type,
                                  Listener listener) {
        this.maxGuest = guestMax;
        this.title = title;
        this.inviteType = type;
        this.listener = listener;

        // A null or empty list leaves every slot empty. Otherwise any type other than GOLFER is
        // filed as a guest.
        if (attendees != null && attendees.size() > 0) {

            this.attendees = attendees;
            for (Attendee attendee : attendees) {
                if (attendee.type == AttendeeType.GOLFER) {
                    attendeeGolfers.put(attendee.id, attendee);
                } else {
                    attendeeGuests.put(attendee.id, attendee);
                }

            }
        }

    }

    @NonNull
    @Override
    public AttendeesInviteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        GuestInviteItemBinding binding = GuestInviteItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewHolder viewHolder = new ViewHolder(binding);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull AttendeesInviteAdapter.ViewHolder holder, int position) {

        // Positions past the list bind null, which shows an empty slot. With maxGuest 4 and one
        // attendee, slot 0 is filled and slots 1 to 3 show add prompts.
        if (attendees.size() > 0 && position < attendees.size()) {
            holder.bind(attendees.get(position), position);
        } else {
            holder.bind(null, position);
        }

    }

    @Override
    public int getItemCount() {
        // The count is always maxGuest. If there are more attendees than that, the extra ones get
        // no slot.
        return maxGuest;
    }

    private void setupAddButton(Button button) {
        button.setTextColor(BrandAttribute.brandFontColor());
        button.setTypeface(BrandAttribute.brandTypeface(FontType.MEDIUM));
        button.setBackgroundTintList(Common.getCustomBackgroundTintList());
    }

    private void mergeHashmaps() {
        //Merge Golf / Guests
        attendees.clear();
        // Golfers come before guests. Each group follows HashMap iteration order, not the order in
        // which people were added. All maxGuest slots are refreshed because filled and empty slots
        // can shift.
        attendees.addAll(attendeeGolfers.values());
        attendees.addAll(attendeeGuests.values());
        notifyItemRangeChanged(0, maxGuest);
    }

    private void toggleAddAttendees(GuestInviteItemBinding binding, boolean show) {
        binding.guestInviteAddText.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.guestInviteAddMemberButton.setVisibility(show && inviteType != AttendeesInviteFragment.AttendeesInviteEnableType.GUEST_ONLY ? View.VISIBLE : View.GONE);
        binding.guestInviteAddGuestButton.setVisibility(show && inviteType != AttendeesInviteFragment.AttendeesInviteEnableType.MEMBERS_ONLY ? View.VISIBLE : View.GONE);
    }

    public void addMembers(ArrayList<LightMember> members) {

        // Replaces every existing golfer with the given members, so earlier members absent from
        // the new list are dropped.
        attendeeGolfers.clear(); //clear existing members first
        for (LightMember member : members) {
            Attendee attendee = new Attendee();
            attendee.id = member.golferId;
            attendee.firstName = member.firstName;
            attendee.lastName = member.lastName;
            attendee.avatarPath = member.avatarPath;
            attendee.type = AttendeeType.GOLFER;
            attendeeGolfers.put(attendee.id, attendee);
        }
        mergeHashmaps();
    }

    public void addAttendeeGuests(HashMap<Integer, Attendee> guests) {
        // Keeps the caller's map object, so later removals and single additions change that same
        // map.
        attendeeGuests = guests; //reset complete list
        mergeHashmaps();
    }

    public void addAttendeeGuests(Attendee guest) {
        // A guest whose id is already present replaces the earlier entry instead of filling
        // another slot.
        attendeeGuests.put(guest.id, guest); //add single item
        mergeHashmaps();
    }

    public void removeAttendee(int adapterPosition) {

        if (adapterPosition >= 0 && adapterPosition < attendees.size()) {
            Attendee attendee = attendees.get(adapterPosition);

            if (attendee.type == AttendeeType.GOLFER) {
                attendeeGolfers.remove(attendee.id);
            } else {
                attendeeGuests.remove(attendee.id);
            }

            // Removes the attendee by position without rebuilding from the maps. Because the slot
            // count never changes, the whole range is refreshed instead of a single removal, and
            // the last filled slot becomes an empty prompt.
            attendees.remove(adapterPosition);
            notifyItemRangeChanged(0, maxGuest);
            if (listener != null) {
                listener.guestRemoved();
            }
        }

    }

    public class ViewHolder extends SwipeViewHolder {
        private final GuestInviteItemBinding binding;

        public ViewHolder(GuestInviteItemBinding binding) {
            super(binding.getRoot());

            this.binding = binding;
            setupUI();
        }

        private void setupUI() {
            binding.guestInviteNameTv.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 20f);
            binding.guestInviteTypeTv.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18f);
            binding.guestInviteDeleteTv.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18f);
            // getAdapterPosition can be NO_POSITION (-1) during layout changes; removeAttendee
            // ignores any out-of-range position.
            binding.guestInviteDeleteTv.setOnClickListener(view -> removeAttendee(getAdapterPosition()));

            binding.guestInviteAddText.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 18f);
            binding.guestInviteAddText.enableAutoSize();

            setupAddButton(binding.guestInviteAddMemberButton);
            binding.guestInviteAddMemberButton.setOnClickListener( view -> {
                if (listener != null) {
                    listener.addMemberSelected();
                }
            });

            setupAddButton(binding.guestInviteAddGuestButton);
            binding.guestInviteAddGuestButton.setOnClickListener(view -> {
                if (listener != null) {
                    listener.addGuestSelected();
                }
            });

        }

        public void bind(Attendee attendee, int position) {
            if (attendee != null) {

                binding.guestInviteFilledGroup.setVisibility(View.VISIBLE);
                toggleAddAttendees(binding, false);

                binding.guestInviteNameTv.setText(String.format("%s %s", attendee.firstName, attendee.lastName));
                Picasso.get().cancelRequest(binding.guestInviteAvatarIv);
                if(Common.isStringValid(attendee.avatarPath)) {
                    Picasso.get().load(attendee.avatarPath).placeholder(R.drawable.user_profile_icon).into(binding.guestInviteAvatarIv);
                } else {
                    binding.guestInviteAvatarIv.setImageResource(R.drawable.user_profile_icon);
                }
                binding.guestInviteTypeTv.setText(attendee.type == AttendeeType.GOLFER ? "Member" : "Guest");

            } else {

                binding.guestInviteFilledGroup.setVisibility(View.GONE);
                toggleAddAttendees(binding, true);

                // The empty-slot label is the title, or "Guest" when the title is not a valid
                // string, plus the 1-based slot number. With title "Player" at position 2, the
                // label reads "Player 3".
                String titleValue = Common.isStringValid(title) ? title : "Guest";
                binding.guestInviteAddText.setText(String.format("%s %s", titleValue, position + 1));
            }
        }

        @Override
        public boolean enableSwipe() {
            // Only filled slots can be swiped, because empty slots sit at positions at or past the
            // list size.
            return getAdapterPosition() < attendees.size();
        }
    }

    public interface Listener {
        void guestRemoved();
        void addMemberSelected();
        void addGuestSelected();
    }

    public String getAttendeeName(int adapterPosition) {
        // Falls back to the text "attendee" when the position no longer points into the list.
        return adapterPosition >= 0 && adapterPosition < attendees.size() ? attendees.get(adapterPosition).getName() : "attendee";
    }

    public HashMap<Integer, Attendee> getAttendeeGuests() {
        // Returns the live map rather than a copy, so changes made by the caller show up in the
        // adapter's state.
        return attendeeGuests;
    }

    public HashMap<Integer, Attendee> getAttendeeGolfers() {
        return attendeeGolfers;
    }

    public ArrayList<Attendee> getAttendees() {
        return attendees;
    }
}
