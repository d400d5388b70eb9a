package com.tordeno.android.golfer.groups.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.SocialGroup;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.StickyHeaderItemDecoration;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Shows a flat list where each String entry is a section header and each SocialGroup entry is a
 * group row; entries of any other type render as group rows left unbound. Also serves the
 * sticky-header decoration with header positions and data.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.ViewHolder> implements StickyHeaderItemDecoration.StickyHeaderListener {

    private Context mContext;
    private GroupListClickListener mListener;
    /**
     * Mixed list of header Strings and SocialGroup objects; the adapter keeps the caller's list,
     * so changes made outside must be followed by a notify call or refresh().
     */
    private ArrayList<Object> mGroups;

    private static final int HEADER = 1;
    private static final int GROUP = 2;

    public GroupListAdapter(Context context, GroupListClickListener listener, ArrayList<Object> groups) {
        this.mContext = context;
        this.mGroups = groups;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        if(viewType == HEADER) {
            View header = LayoutInflater.from(mContext).inflate(R.layout.header_item, parent, false);
            return new ViewHolder(header, HEADER);
        }
        else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.social_groups_list_item, parent, false);
            return new ViewHolder(v, GROUP);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Type checks guard against a view type that no longer matches the entry, so a mismatched
        // entry leaves the row untouched instead of throwing a ClassCastException.
        if(holder.getItemViewType() == HEADER) {
            if(mGroups.get(position) instanceof String) {
                String headerText = (String) mGroups.get(position);
                holder.title.setText(headerText);
            }
        }
        else {
            SocialGroup group = null;

            if(mGroups.get(position) instanceof SocialGroup) {
                group = (SocialGroup) mGroups.get(position);
            }

            if(group != null) {

                // Every branch sets both action texts and the mute icon, because recycled holders
                // would otherwise keep the values of the previous group.
                if(group.isInvite()) {
                    holder.backgroundActionText.setBackgroundColor(mContext.getColor(R.color.gray));
                    holder.backgroundActionText.setText(mContext.getString(R.string.sg_list_invite_action_text));
                    holder.secondBackgroundActionText.setText(mContext.getString(R.string.sg_list_invite_ignore));
                    holder.muteIcon.setVisibility(View.GONE);
                }
                else {
                    holder.backgroundActionText.setBackgroundColor(mContext.getColor(R.color.errorred));
                    holder.backgroundActionText.setText(mContext.getString(R.string.sg_list_action_text));

                    if(group.isMuted) {
                        holder.muteIcon.setVisibility(View.VISIBLE);
                        holder.secondBackgroundActionText.setText(mContext.getString(R.string.sg_list_unmute));
                    }
                    else {
                        holder.muteIcon.setVisibility(View.GONE);
                        holder.secondBackgroundActionText.setText(mContext.getString(R.string.sg_list_mute));
                    }
                }

                // mutate() gives this row its own drawable state, so the tint does not spread to
                // other views sharing the same background.
                holder.indicator.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);

                // INVISIBLE rather than GONE keeps the indicator's space, so the row layout does
                // not shift when unread messages appear.
                if(group.unreadCount > 0)
                    holder.indicator.setVisibility(View.VISIBLE);
                else
                    holder.indicator.setVisibility(View.INVISIBLE);


                // With no avatar URL the row shows up to two initials from the first two
                // space-separated words, e.g. "Weekend Golf Crew" gives "WG".
                if(group.avatarUrl == null) {
                    if(group.groupName != null && group.groupName.length() > 0) {
                        String[] nameValues = group.groupName.split(" ");
                        StringBuilder builder = new StringBuilder();
                        // Only the first two parts are examined, so " Golf" yields just "G"
                        // because the empty leading part uses one of the two slots.
                        for(int i = 0; i < Math.min(nameValues.length, 2); i++) {
                            // Consecutive or leading spaces yield empty parts
                            if(nameValues[i].isEmpty())
                                continue;
                            char firstChar = nameValues[i].charAt(0);
                            builder.append(firstChar);
                        }

                        holder.avatarPlaceHolder.setAllCaps(true);
                        holder.avatarPlaceHolder.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
                        holder.avatarPlaceHolder.setVisibility(View.VISIBLE);
                        holder.avatarPlaceHolder.setText(builder.toString());
                    }
                    holder.avatar.setVisibility(View.GONE);
                    holder.avatarContainer.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.SRC);
                }
                else {
                    holder.avatarPlaceHolder.setVisibility(View.GONE);
                    holder.avatar.setVisibility(View.VISIBLE);
                    Picasso.get()
                            .load(group.avatarUrl)
                            .placeholder(R.drawable.users_120)
                            .into(holder.avatar);
                }

                holder.groupName.setText(group.groupName);

                // Priority order: last message for joined groups, then last-updated time, then
                // invite time for invites, then join time. If none applies, the text stays
                // whatever the recycled view last showed.
                if(!group.isInvite() && Common.isStringValid(group.lastMessageBody))
                    holder.lastUpdated.setText(mContext.getString(R.string.sg_detail_last_message, group.lastMessageSenderFirstName, group.lastMessageBody));
                else if(Common.isStringValid(group.lastUpdatedLocal))
                    holder.lastUpdated.setText(group.lastUpdatedLocal);
                else if(group.isInvite())
                    holder.lastUpdated.setText(mContext.getString(R.string.sg_detail_invited, group.invitedAtLocal));
                else if(Common.isStringValid(group.joinedAtLocal))
                    holder.lastUpdated.setText(mContext.getString(R.string.sg_detail_joined, group.joinedAtLocal));

                holder.memberCount.setText(String.valueOf(group.memberCount));

                //Divider
                int pos = position + 1;
                // pos equals the item count only for the final row; the getItemCount() > 0 check
                // always holds here, since a row is being bound.
                if(pos == getItemCount() && getItemCount() > 0)
                    holder.divider.setVisibility(View.VISIBLE);
                else if(pos < getItemCount() && mGroups.get(pos) instanceof String)
                    holder.divider.setVisibility(View.GONE);
                else
                    holder.divider.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mGroups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a String is treated as a group row, including nulls.
        if(mGroups.get(position) instanceof  String)
            return HEADER;
        else
            return GROUP;
    }

    /**
     * Walks backwards from the item to the nearest header. Returns 0 when no header precedes it,
     * so position 0 is assumed to be a header whenever one exists.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;

        do {
            if (this.isHeader(itemPosition)) {
                headerPosition = itemPosition;
                break;
            }
            itemPosition -= 1;
        } while (itemPosition >= 0);

        return headerPosition;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        return R.layout.header_item;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // The size check alone does not cover headerPosition being out of range; it only avoids
        // reading from an empty list.
        if(mGroups.size() > 0 && mGroups.get(headerPosition) instanceof  String) {
            String text = (String) mGroups.get(headerPosition);
            ((TextView)header.findViewById(R.id.header_textview)).setText(text);
            ((TextView)header.findViewById(R.id.header_textview)).setTextSize(15);
            ((TextView)header.findViewById(R.id.header_textview)).setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        }
    }

    @Override
    public boolean isHeader(int itemPosition) {
        // Returns false for an empty list so the sticky-header decoration can query it before data
        // arrives.
        if(mGroups.size() > 0)
            return mGroups.get(itemPosition) instanceof  String;
        return false;
    }

    /**
     * One holder class serves both row types; only the fields for its type are looked up, so
     * header holders have null group fields and group holders have a null title.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomTextView title;

        View indicator;
        FrameLayout avatarContainer;
        CircleImageView avatar;
        TextView avatarPlaceHolder;
        TextView groupName;
        TextView lastUpdated;
        ImageView muteIcon;
        ImageView userIcon;
        TextView memberCount;
        View divider;
        public RelativeLayout foregroundView;
        ConstraintLayout backgroundView;
        TextView backgroundActionText;
        TextView secondBackgroundActionText;

        /**
         * type must match the layout inflated in onCreateViewHolder, or findViewById returns views
         * of the wrong kind or null.
         */
        public ViewHolder(View itemView, int type) {
            super(itemView);

            if(type == HEADER) {
                title = itemView.findViewById(R.id.header_textview);
                title.setTextSizeMultiplierWithCustomFont(FontType.MEDIUM, 15.0f);
            }
            else {
                indicator = itemView.findViewById(R.id.sg_list_new_message_indicator);
                avatarContainer = itemView.findViewById(R.id.sg_list_avatar_container);
                avatar = itemView.findViewById(R.id.sg_list_avatar);
                avatarPlaceHolder = itemView.findViewById(R.id.sg_list_avatar_placeholder);
                avatarPlaceHolder.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
                groupName = itemView.findViewById(R.id.sg_list_group_name);
                groupName.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
                lastUpdated = itemView.findViewById(R.id.sg_list_last_updated);
                lastUpdated.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
                muteIcon = itemView.findViewById(R.id.sg_list_mute_icon);
                userIcon = itemView.findViewById(R.id.sg_list_user_icon);
                memberCount = itemView.findViewById(R.id.sg_list_member_count);
                divider = itemView.findViewById(R.id.sg_list_divider);
                foregroundView = itemView.findViewById(R.id.sg_list_item_foreground_option_container);
                backgroundView = itemView.findViewById(R.id.sg_list_item_background_option_container);
                backgroundActionText = itemView.findViewById(R.id.sg_list_item_background_action);
                secondBackgroundActionText = itemView.findViewById(R.id.sg_list_item_second_background_action);
                itemView.setOnClickListener(this);
            }
        }

        /**
         * Only group rows register this listener. getAdapterPosition() can be NO_POSITION (-1)
         * while a change is pending, and mGroups.get would then throw.
         */
        @Override
        public void onClick(View view) {
            if(getAdapterPosition() != RecyclerView.NO_POSITION && mGroups.get(getAdapterPosition()) instanceof SocialGroup)
                mListener.onGroupClicked((SocialGroup) mGroups.get(getAdapterPosition()), getAdapterPosition());
        }

        /**
         * LEFT shows the primary action (leave/accept) behind the row; any other direction shows
         * the second action (mute/ignore).
         */
        public void updateSwipeActionView(int action) {
            if(action == ItemTouchHelper.LEFT) {
                backgroundActionText.setVisibility(View.VISIBLE);
                secondBackgroundActionText.setVisibility(View.GONE);
            }
            else {
                backgroundActionText.setVisibility(View.GONE);
                secondBackgroundActionText.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface GroupListClickListener {
        void onGroupClicked(SocialGroup group, int position);
    }

    /**
     * Replaces the list reference rather than copying it, and redraws every row.
     */
    public void refresh(ArrayList<Object> items) {
        mGroups = items;
        notifyDataSetChanged();
    }
}
