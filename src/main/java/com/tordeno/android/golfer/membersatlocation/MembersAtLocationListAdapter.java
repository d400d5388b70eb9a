/*
 * RecyclerView adapter for the members list, with an optional count header. When the header is
 * enabled, position 0 is a title row showing the member total and every member row shifts down one
 * position. getItemViewType, onCreateViewHolder and onBindViewHolder all test the same condition.
 * Each holder therefore has only the binding that matches its row type. refresh swaps in a new
 * list and redraws everything.
 */
package com.tordeno.android.golfer.membersatlocation;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.tordeno.android.golfer.databinding.MemberAtLocationListItemBinding;
import com.tordeno.android.golfer.databinding.ShadowTitleItemBinding;
import com.tordeno.android.golfer.entities.MemberAtLocation;

import java.util.ArrayList;

public class MembersAtLocationListAdapter extends RecyclerView.Adapter<MembersAtLocationListAdapter.MembersAtLocationListViewHolder> {

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder and the holder
     * constructor test for.
     */
    private final int MEMBER_COUNT = 0;
    private final int MEMBER = 1;

    private ArrayList<MemberAtLocation> members;
    private boolean showMemberCount;

    public MembersAtLocationListAdapter(ArrayList<MemberAtLocation> initialMembers, boolean showMemberCount) {
        this.members = initialMembers;
        this.showMemberCount = showMemberCount;
    }

    @NonNull
    @Override
    public MembersAtLocationListAdapter.MembersAtLocationListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewBinding binding;
        if (viewType == MEMBER_COUNT) {
            binding = ShadowTitleItemBinding.inflate(inflater, parent, false);
        } else {
            binding = MemberAtLocationListItemBinding.inflate(inflater, parent, false);
        }
        return new MembersAtLocationListViewHolder(binding, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MembersAtLocationListAdapter.MembersAtLocationListViewHolder holder, int position) {
        if (position == 0 && showMemberCount) {
            holder.bindMemberCount();
        } else {
            // Skips the header row; with the header on, position 3 maps to members index 2.
            int index = showMemberCount ? position - 1 : position;
            holder.bind(members.get(index));
        }
    }

    @Override
    public int getItemCount() {
        int numberOfMembers = members.size();
        // With the header on, 5 members give 6 rows, but 0 members give 0 rows, so no header
        // appears over an empty list.
        return numberOfMembers + (showMemberCount && numberOfMembers > 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return showMemberCount && position == 0 ? MEMBER_COUNT : MEMBER;
    }

    public void refresh(ArrayList<MemberAtLocation> members) {
        // Keeps the caller's list reference rather than a copy, then redraws every row because no
        // change range is known.
        this.members = members;
        notifyDataSetChanged();
    }

    /**
     * A non-static inner class, so bindMemberCount can read the adapter's current members list.
     */
    public class MembersAtLocationListViewHolder extends RecyclerView.ViewHolder {
        private ShadowTitleItemBinding shadowTitleItemBinding;
        private MemberAtLocationListItemBinding itemBinding;

        public MembersAtLocationListViewHolder(@NonNull ViewBinding binding, int viewType) {
            super(binding.getRoot());
            // Only one of the two bindings is set, and the other stays null. bind and
            // bindMemberCount are safe only because onBindViewHolder applies the same header test
            // that chose the view type.
            if (viewType == MEMBER_COUNT) {
                shadowTitleItemBinding = (ShadowTitleItemBinding) binding;
            } else {
                itemBinding = (MemberAtLocationListItemBinding) binding;
            }
        }

        public void bind(MemberAtLocation member) {
            itemBinding.setMember(member);
        }

        public void bindMemberCount() {
            shadowTitleItemBinding.setMemberCount(members.size());
        }
    }
}
