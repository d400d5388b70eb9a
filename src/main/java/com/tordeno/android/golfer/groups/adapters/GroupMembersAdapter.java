/*
 * Shows a group's members as rows of avatar plus first and last name, in either a plain mode or an
 * edit mode. setEditMode flips the flag and rebinds every row, and onBindViewHolder decides per
 * row what edit mode shows. In edit mode row 0 trades its avatar for an add-member view. Every row
 * whose memberId differs, ignoring case, from the id given to the constructor gets a click that
 * calls the listener's removeMember with that row's position, and those past row 0 also show a
 * remove icon. The member list is kept by reference, so changes the caller makes to it show after
 * the next notify.
 */
package com.tordeno.android.golfer.groups.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.SocialGroupMember;
import com.tordeno.android.util.FontType;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class GroupMembersAdapter extends RecyclerView.Adapter<GroupMembersAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Compared case-insensitively against each member's memberId, so the member with this id never
     * gets a remove click or icon in edit mode.
     */
    private String mMemberId;
    private ArrayList<SocialGroupMember> mMembers;
    private boolean mIsEditMode = false;
    private GroupMembersOnClickListener mListener;

    public GroupMembersAdapter(Context context, String memberId, ArrayList<SocialGroupMember> members, GroupMembersOnClickListener listener) {
        mContext = context;
        mMemberId = memberId;
        mMembers = members;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.social_group_members_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // position indexes mMembers directly, so it must be below getItemCount.
        SocialGroupMember member = mMembers.get(position);

        // The avatar is loaded from avatarPath. When it is null the placeholder is shown so a
        // recycled holder does not keep a previously loaded image.
        if(member.avatarPath != null)
            Picasso.get().load(member.avatarPath)
                .placeholder(R.drawable.user_profile_icon)
                .into(holder.avatar);
        else {
            Picasso.get().cancelRequest(holder.avatar);
            holder.avatar.setImageResource(R.drawable.user_profile_icon);
        }

        // Names are set in the medium font only when present; the holder starts them in the
        // regular font.
        if(member.firstName != null) {
            holder.firstName.setText(member.firstName);
            holder.firstName.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        }

        if(member.lastName != null) {
            holder.lastName.setText(member.lastName);
            holder.lastName.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        }

        if(mIsEditMode) {
            // The lambda captures this bind's position, so a click reports the index the row had
            // when last bound; member.memberId must be non-null here since equalsIgnoreCase is
            // called on it.
            if(!member.memberId.equalsIgnoreCase(mMemberId))
                holder.itemView.setOnClickListener(view -> mListener.removeMember(position));
            else
                holder.itemView.setOnClickListener(null);
            holder.removeIcon.setVisibility(View.GONE);

            // In edit mode row 0 is the add-member slot: its avatar is hidden and its remove icon
            // stays hidden, whatever member sits there.
            if(position == 0) {
                holder.addMemberView.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.GONE);
            }
            else {
                // In edit mode, visibility and the click listener are reset on every bind so a
                // recycled holder keeps nothing from an earlier bind.
                holder.addMemberView.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.VISIBLE);
                // The member's own row keeps the icon hidden, matching the null click listener set
                // above.
                if(!member.memberId.equalsIgnoreCase(mMemberId))
                    holder.removeIcon.setVisibility(View.VISIBLE);
            }
        }
        else {
            // Outside edit mode every edit-only view and the click are reset, so a holder last
            // bound in edit mode looks plain.
            holder.itemView.setOnClickListener(null);
            holder.removeIcon.setVisibility(View.GONE);
            holder.addMemberView.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

    /**
     * Every row must be rebound because each row's icon, click and avatar slot depend on this
     * flag.
     */
    public void setEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        View addMemberView;
        TextView firstName;
        TextView lastName;
        ImageView removeIcon;

        /**
         * Views are looked up once per holder, and the regular font set here is the base that
         * onBindViewHolder overrides for names.
         */
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.sg_members_avatar);
            addMemberView = itemView.findViewById(R.id.sg_member_add);
            firstName = itemView.findViewById(R.id.sg_members_first_name);
            firstName.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            lastName = itemView.findViewById(R.id.sg_members_last_name);
            lastName.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
            removeIcon = itemView.findViewById(R.id.sg_members_remove_icon);
        }
    }

    /**
     * Receives the adapter position of a row the user tapped to remove; the adapter itself does
     * not change the list.
     */
    public interface GroupMembersOnClickListener {
        void removeMember(int position);
    }
}
