/*
 * A guest picker. It loads the member's saved guests into a list whose adapter tracks selections,
 * starting from the passed selection and capped at the passed maximum. The invite button, shown
 * only while something is selected, reports the selection to a Listener. The toolbar's right
 * option stacks an AttendeeAddEditFragment on top as a child fragment, and that child's guestAdded
 * is forwarded as attendeeGuestCreated. The Listener is resolved in onAttach: the host activity
 * first, then the parent fragment.
 */
package com.tordeno.android.golfer.attendees.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.attendees.adapters.AttendeeGuestListAdapter;
import com.tordeno.android.golfer.attendees.model.Attendee;
import com.tordeno.android.golfer.attendees.services.AttendeesServices;
import com.tordeno.android.golfer.databinding.FragmentGuestsListBinding;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.DividerItemDecoration;
import com.tordeno.android.widget.ProgressDialogFragment;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendeeGuestListFragment extends ProgressDialogFragment implements AttendeeGuestListAdapter.Listener, AttendeeAddEditFragment.Listener {

    private static final String SELECTED_ATTENDEES_KEY = "selected_attendees_key";
    private static final String MAX_ATTENDEES_KEY = "max_attendees_key";

    private FragmentGuestsListBinding binding;
    private AttendeeGuestListAdapter adapter;

    private Listener listener;

    private HashMap<Integer, Attendee> selectedAttendees;
    private int maxAttendees;

    public AttendeeGuestListFragment() {
    }

    /**
     * Stores both values in the arguments bundle so they come back on recreation. The map is
     * stored as Serializable, so its Attendee values are serialized with it when the bundle is
     * saved.
     */
    public static AttendeeGuestListFragment newInstance(final int maxAttendees, final HashMap<Integer, Attendee> selectedAttendees) {
        AttendeeGuestListFragment fragment = new AttendeeGuestListFragment();
        Bundle args = new Bundle();

        args.putSerializable(SELECTED_ATTENDEES_KEY, (HashMap<Integer, Attendee>) selectedAttendees);
        args.putInt(MAX_ATTENDEES_KEY, maxAttendees);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, selectedAttendees stays null and maxAttendees stays 0, and both
            // go to the adapter as they are.
            selectedAttendees = (HashMap<Integer, Attendee>) getArguments().getSerializable(SELECTED_ATTENDEES_KEY);
            maxAttendees = getArguments().getInt(MAX_ATTENDEES_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGuestsListBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.guestListToolbar.setToolbarTitle("Guests");
        binding.guestListToolbar.setToolbarViewListener(new ToolbarView.ToolbarViewListener() {
            @Override
            public void leftOptionClicked() {
                goBack();
            }

            @Override
            public void rightOptionClicked() {
                // Uses the child manager, so the form's getParentFragment() returns this fragment.
                // The form's onAttach checks the host activity before its parent, though, so an
                // activity that implements AttendeeAddEditFragment.Listener would take the
                // callback first.
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();

                ft.setCustomAnimations(R.anim.slide_up_anim, R.anim.no_change_anim, R.anim.no_change_anim, R.anim.slide_down_anim);
                // add rather than replace stacks the form over the list. The back stack entry lets
                // back dismiss it with the slide-down animation.
                ft.add(binding.guestListFragmentContainer.getId(), new AttendeeAddEditFragment());

                ft.addToBackStack(null);

                ft.commit();
            }
        });

        // Starts with an empty list, which refresh fills once the fetch succeeds.
        adapter = new AttendeeGuestListAdapter(new ArrayList<>(), selectedAttendees, maxAttendees, this);

        binding.guestListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        binding.guestListRecyclerView.setAdapter(adapter);

        final DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);

        binding.guestListRecyclerView.addItemDecoration(dividerItemDecoration);

        // The fetch needs the client and member ids from a context; without one the list stays
        // empty.
        if (getContext() != null) {
            startProgress(null);

            Common.getRetrofit().create(AttendeesServices.class)
                    .getAttendeeGuests(Common.getClientID(getContext()), Common.getMemberID(getContext()), false)
                    .enqueue(new Callback<ArrayList<Attendee>>() {
                        @Override
                        public void onResponse(Call<ArrayList<Attendee>> call, Response<ArrayList<Attendee>> response) {
                            endProgress();
                            if (response.isSuccessful() && response.body() != null) {
                                adapter.refresh(response.body());
                            }
                        }

                        @Override
                        public void onFailure(Call<ArrayList<Attendee>> call, Throwable t) {
                            // On failure the list stays empty and no message is shown.
                            endProgress();
                        }
                    });
        }

        binding.guestListInviteButton.setOnClickListener(view1 -> {
            if (listener != null) {
                // Sends the adapter's current selection map; the button only appears while that
                // map is non-empty.
                listener.attendeeGuestsAdded(adapter.getSelectedAttendeeGuests());
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Listener) {
            listener = (Listener) context;
        } else if (getParentFragment() != null && getParentFragment() instanceof Listener) {
            listener = (Listener) getParentFragment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;

        listener = null;
    }

    @Override
    public void attendeeGuestSelectionsUpdated(HashMap<Integer, Attendee> selectedGuests) {

        // For example, 3 selected guests show the button with the text "Invite 3 guest(s)", and 0
        // hides it.
        if (selectedGuests.size() > 0) {
            binding.guestListInviteButton.setVisibility(View.VISIBLE);
            binding.guestListInviteButton.setText("Invite " + selectedGuests.size() + " guest(s)");
        } else {
            binding.guestListInviteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void guestAdded(Attendee attendee) {
        if (listener != null) {
            listener.attendeeGuestCreated(attendee);
        }
    }


    /**
     * Implemented by the host activity or the parent fragment. It gets single newly created guests
     * and the final selection map, keyed by Integer.
     */
    public interface Listener {
        void attendeeGuestCreated(final @NonNull Attendee attendee);

        void attendeeGuestsAdded(final @NonNull HashMap<Integer, Attendee> attendees);
    }
}
