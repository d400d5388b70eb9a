/*
 * Lets the user build a party of attendees, starting from the party in the AttendeeInviteConfig
 * read from the fragment arguments. Members are picked in MemberListActivity and come back through
 * an activity-result launcher. Guests come from a child AttendeeGuestListFragment that calls back
 * into this class. Swiping a row left asks for confirmation and then removes it. After each
 * addition the continue controls are shown or hidden against minAttendees, and the continue action
 * hands the adapter's list to the Listener.
 */
package com.tordeno.android.golfer.attendees.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.adapters.AttendeesInviteAdapter;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.attendees.model.AttendeeInviteConfig;
import com.tordeno.android.golfer.databinding.FragmentGuestsInviteBinding;
import com.tordeno.android.golfer.groups.MemberListActivity;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.SwipeItemTouchCallback;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;
import java.util.HashMap;

public class AttendeesInviteFragment extends ProgressDialogFragment implements
        ToolbarView.ToolbarViewListener,
        AttendeesInviteAdapter.Listener,
        AttendeeGuestListFragment.Listener,
        SwipeItemTouchCallback.SwipeItemTouchCallbackListener {

    /**
     * Bundle key for the config: newInstance stores it in the arguments and onCreate reads it
     * back.
     */
    private static final String CONFIG_KEY = "attendees_invite_config";

    /**
     * Chooses the cancel message in leftOptionClicked: INVITE shows the attendee count, UPDATE
     * shows a fixed message.
     */
    public enum AttendeesInviteType {
        INVITE,
        UPDATE;
    }

    /**
     * Passed to the adapter through config.enableType; AttendeeInviteConfig.setInviteEnableType
     * derives it from its member and guest flags.
     */
    public enum AttendeesInviteEnableType {
        ALL,
        MEMBERS_ONLY,
        GUEST_ONLY,
        NONE;
    }

    private FragmentGuestsInviteBinding binding;
    private AttendeeInviteConfig config;
    private AttendeesInviteAdapter adapter;
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Kept only in this field and not in the arguments, so an instance built with the no-argument
     * constructor has no listener until setListener is called; until then rightOptionClicked does
     * nothing.
     */
    private Listener listener;

    public interface Listener {
        void partySelected(int maxGuest, ArrayList<Attendee> attendees);
    }

    /**
     * The public no-argument constructor lets the FragmentManager re-create this fragment; it then
     * finds its config in the saved arguments.
     */
    public AttendeesInviteFragment() {
    }

    private AttendeesInviteFragment(Listener listener) {
        this.listener = listener;
    }

    public static AttendeesInviteFragment newInstance(AttendeeInviteConfig config, Listener listener) {
        AttendeesInviteFragment fragment = new AttendeesInviteFragment(listener);
        Bundle args = new Bundle();
        args.putParcelable(CONFIG_KEY, config);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            config = getArguments().getParcelable(CONFIG_KEY);
        }
        // The builder can store a null party, so it is replaced with an empty list before the
        // adapter receives it.
        if (config.party == null) {
            config.party = new ArrayList<>();
        }
        // Falls back to "Next" when Common.isStringValid rejects the title; the title labels both
        // the toolbar's right option and the continue button.
        if (!Common.isStringValid(config.actionTitle)) {
            config.actionTitle = "Next";
        }
        // Registered in onCreate because a fragment must register for activity results before it
        // is started. Only RESULT_OK with data is handled: the "selected_members" list is added to
        // the adapter and the continue controls are refreshed.
        launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                        ArrayList<LightMember> attendees = result.getData().getParcelableArrayListExtra("selected_members");
                        adapter.addMembers(attendees);
                        updateNextButtonVisibility();
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentGuestsInviteBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The callback is tied to the view lifecycle, so it goes away with the view; every back
        // press goes through the same confirmation as the toolbar's left option.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                leftOptionClicked();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);

        binding.guestsInviteToolbar.setToolbarTitle("Party");
        binding.guestsInviteToolbar.setToolbarViewListener(this);
        binding.guestsInviteToolbar.setRightOptionText(config.actionTitle);

        adapter = new AttendeesInviteAdapter(config.maxAttendees, config.title, config.party, config.enableType, this);
        binding.guestsInviteRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        binding.guestsInviteRecyclerView.addItemDecoration(new SpacingItemDecoration(30));
        binding.guestsInviteRecyclerView.setAdapter(adapter);

        // Drag directions are 0 and the only swipe direction is LEFT, so rows can be swiped left
        // but not dragged; onSwiped handles the swipe.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeItemTouchCallback(0, ItemTouchHelper.LEFT, view.getContext(), this));
        itemTouchHelper.attachToRecyclerView(binding.guestsInviteRecyclerView);

        binding.guestsInviteContinueButton.setOnClickListener(v -> rightOptionClicked());
        binding.guestsInviteContinueButton.setText(config.actionTitle);

        // Sets the first visibility from the starting party, before any additions.
        updateNextButtonVisibility();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
        listener = null;
    }

    /**
     * Wrapped in a method so it can be passed as the dialog's callback in leftOptionClicked.
     */
    private void navigateBack() {
        goBack();
    }

    private void updateNextButtonVisibility() {
        // Hides the toolbar action and the continue button together while the party is below the
        // minimum. For example, with minAttendees 2, one attendee gives GONE and two give VISIBLE.
        int visibility = adapter.getAttendees().size() < config.minAttendees ? View.GONE : View.VISIBLE;
        binding.guestsInviteToolbar.setRightOptionVisibility(visibility);
        binding.guestsInviteContinueButton.setVisibility(visibility);
    }

    /**
     * Number of slots still free. For example, maxAttendees 4 with 3 attendees leaves 1.
     */
    private int getMaxGuest() {
        return config.maxAttendees - adapter.getAttendees().size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Toolbar Listener */
    @Override
    public void leftOptionClicked() {
        // Asks for confirmation only when a context exists and the party has at least one
        // attendee; otherwise it leaves at once. navigateBack is the only non-null action passed
        // to the dialog.
        if (getContext() != null && adapter.getAttendees().size() > 0) {
            String message = config.type == AttendeesInviteType.INVITE
                    ? getContext().getString(R.string.attendees_invite_cancel_message, adapter.getAttendees().size(), Common.pluralize("attendee", adapter.getAttendees().size()))
                    : getContext().getString(R.string.attendees_update_cancel_message);
            Common.showAlertDialog(getContext(), "Please confirm", message,
                    "Stay", "Go Back", null, this::navigateBack, null);
        } else {
            navigateBack();
        }
    }

    @Override
    public void rightOptionClicked() {
        if (listener != null) {
            // Sends config.maxAttendees, not the remaining count from getMaxGuest, together with
            // the adapter's current attendee list.
            listener.partySelected(config.maxAttendees, adapter.getAttendees());
        }
    }
    /** End Toolbar Listener */


    /** Attendees Adapter Listener */
    @Override
    public void addMemberSelected() {
        // The member picker gets the allowed group ids and the ids of members already chosen. Its
        // limit is the free slots plus those already chosen. For example, maxAttendees 4 with 3
        // attendees, 2 of them members, gives a limit of 1 + 2 = 3 members.
        Intent intent = new Intent(getContext(), MemberListActivity.class);
        intent.putExtra("mode", MemberListMode.ATTENDEES);
        intent.putExtra("member_group_ids", config.allowedGolferGroupIds);

        ArrayList<Integer> selectedIds = new ArrayList<>(adapter.getAttendeeGolfers().keySet());
        intent.putIntegerArrayListExtra("selected_golfer_ids", selectedIds);
        intent.putExtra("limit", getMaxGuest() + selectedIds.size());
        launcher.launch(intent);
    }

    @Override
    public void addGuestSelected() {
        // The guest list is added over this view's own container rather than replacing it, and
        // goes on the child back stack so it can be popped. It receives the number of free slots
        // and the current guests.
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_left_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_out_right);
        transaction.add(binding.guestsInviteFragmentContainer.getId(),
                AttendeeGuestListFragment.newInstance(getMaxGuest(), adapter.getAttendeeGuests()),
                "guest_list_fragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void guestRemoved() {
        updateNextButtonVisibility();
    }
    /** End Attendees Adapter Listener */


    /** Guests List Fragment Listener */
    @Override
    public void attendeeGuestCreated(Attendee attendee) {
        adapter.addAttendeeGuests(attendee);
        // Popping with a null name and POP_BACK_STACK_INCLUSIVE clears the whole child back stack,
        // closing every guest screen stacked there. attendeeGuestsAdded pops only the top entry.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        updateNextButtonVisibility();
    }

    @Override
    public void attendeeGuestsAdded(HashMap<Integer, Attendee> addedAttendees) {
        adapter.addAttendeeGuests(addedAttendees);
        getChildFragmentManager().popBackStack();
        updateNextButtonVisibility();
    }
    /** End Guests List Fragment Listener */

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Positions are read from the view holder when each dialog action runs. On cancel the row
        // is redrawn with notifyItemChanged so it slides back into place instead of staying
        // swiped.
        Common.showAlertDialog(viewHolder.itemView.getContext(), null,
                String.format("Remove %s?", adapter.getAttendeeName(viewHolder.getAdapterPosition())), getString(R.string.ok),
                "Cancel", () -> adapter.removeAttendee(viewHolder.getAdapterPosition()),
                () -> adapter.notifyItemChanged(viewHolder.getAdapterPosition()), null);
    }
}
