/*
 * Shows a pageable list of members in a RecyclerView and tracks which of them the user has picked.
 * While endReached is false, one extra progress-spinner row follows the last member. Outside
 * MEMBER_DIRECTORY mode each row has a checkbox that adds or removes its member in
 * selectedMembers, capped by limit (except in WATC mode). Members whose golferId is in
 * selectedBaseMembersId are shown as already added and cannot be picked. In MEMBER_DIRECTORY mode
 * a row tap is passed straight to the listener instead.
 */
package com.tordeno.android.golfer.groups.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.CustomField;
import com.tordeno.android.golfer.entities.LightMember;
import com.tordeno.android.golfer.groups.enums.CustomFieldLocation;
import com.tordeno.android.golfer.groups.enums.MemberListMode;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.ViewHolder> {
    /**
     * View-type codes: returned by getItemViewType and checked again in onCreateViewHolder and the
     * ViewHolder constructor.
     */
    final private int MEMBER = 0;
    final private int SPINNER = 1;

    private final Context context;
    public ArrayList<LightMember> members;
    /**
     * Members who count toward limit but are not shown as checked; allMembers lists them ahead of
     * the picks.
     */
    public ArrayList<LightMember> baseMembers = new ArrayList<>();
    public ArrayList<LightMember> selectedMembers = new ArrayList<>();
    /**
     * Golfer ids that onBindViewHolder marks as already present, with the checkbox hidden.
     */
    public ArrayList<Integer> selectedBaseMembersId = new ArrayList<>();
    private final MemberListAdapterListener listener;
    private final MemberListMode mode;
    private final int limit;
    public Boolean endReached = false;

    public MemberListAdapter(Context context, ArrayList<LightMember> items, MemberListAdapterListener listener, MemberListMode mode, int limit) {
        this.context = context;
        this.members = items;
        this.listener = listener;
        this.mode = mode;
        this.limit = limit;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of members is the trailing spinner row, e.g. position 20
        // with 20 members.
        return (position >= members.size()) ? SPINNER : MEMBER;
    }

    @Override
    public MemberListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == MEMBER) {
            view = LayoutInflater.from(context).inflate(R.layout.social_groups_add_member_list_item, parent, false);
            return new MemberListAdapter.ViewHolder(view, viewType);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false);
            return new MemberListAdapter.ViewHolder(view, viewType);
        }

    }

    @Override
    public void onBindViewHolder(final MemberListAdapter.ViewHolder holder, int position) {
        if (holder.viewType == MEMBER) {
            LightMember member = members.get(position);

            //load member's image
            Picasso.get().cancelRequest(holder.avatar);

            // With a usable path Picasso shows the default icon while loading and on error;
            // otherwise the icon is set directly.
            if (Common.isStringValid(member.avatarPath)) {
                Picasso.get()
                        .load(member.avatarPath)
                        .error(R.drawable.user_profile_icon)
                        .placeholder(R.drawable.user_profile_icon)
                        .into(holder.avatar);
            } else {
                holder.avatar.setImageResource(R.drawable.user_profile_icon);
            }

            holder.memberName.setText(member.fullName());
            setupCustomFieldTextViews(holder, member.customFields);

            if (mode == MemberListMode.MEMBER_DIRECTORY) {
                holder.checkBox.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The old listener is removed first so that setChecked on a recycled holder does
                // not fire the previous row's callback and change selectedMembers.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(selectedMembers.contains(member));
                holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // Unchecking is always accepted. Checking is accepted in WATC mode, or while
                    // base plus selected members are under limit. Example: limit 5, two base
                    // members and three picks gives 5, so the check is refused.
                    // notifyDataSetChanged rebinds the row, and the box shows unchecked again
                    // because the member was never added.
                    if(!isChecked || (mode == MemberListMode.WATC || selectedMemberCount() < limit)) {
                        if (isChecked) selectedMembers.add(member);
                        else selectedMembers.remove(member);

                        listener.onMemberItemClicked(holder.itemView, position, members.get(position));
                    }else{
                        notifyDataSetChanged();
                    }
                });
            }

            if(mode == MemberListMode.MEMBER_DIRECTORY){
                holder.memberStatus.setVisibility(View.GONE);
            }else{
                holder.memberStatus.setVisibility(View.VISIBLE);
                // Already-present members get a status line, an invisible checkbox and no row
                // click. INVISIBLE keeps the checkbox's space in the layout.
                if(selectedBaseMembersId.contains(member.golferId)) {
                    holder.memberStatus.setText(mode == MemberListMode.WATC ? "Already a friend." : "Already in group.");
                    holder.memberStatus.setVisibility(View.VISIBLE);
                    holder.checkBox.setVisibility(View.INVISIBLE);
                    holder.itemView.setOnClickListener(null);
                } else {
                    holder.memberStatus.setVisibility(View.GONE);
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // A row tap toggles the checkbox, which runs the checked-change listener
                    // above, including the limit check.
                    holder.itemView.setOnClickListener(view -> {
                        holder.checkBox.setChecked(!selectedMembers.contains(member));
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one to the count for the spinner row until endReached is set, e.g. 20 members gives
        // 21 items.
        return members.size() + (!endReached ? 1 : 0);
    }
    private Integer selectedMemberCount(){ return baseMembers.size() + selectedMembers.size(); }

    /**
     * Clears views left from a recycled row before adding this member's fields. Only fields
     * located in LIST or BOTH are shown.
     */
    private void setupCustomFieldTextViews(@Nullable MemberListAdapter.ViewHolder holder, ArrayList<CustomField> customFields) {
        if(holder != null){
            holder.customFieldsLinearLayout.removeAllViews();
        }

        if (holder != null && customFields != null && customFields.size() != 0) {

            for (int i = 0; i < customFields.size(); i++) {
                CustomField customField = customFields.get(i);
                if (customField.getLocation() == CustomFieldLocation.BOTH || customField.getLocation() == CustomFieldLocation.LIST) {
                    CustomTextView customTextView = new CustomTextView(context);
                    customTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 14);
                    // i counts every field, including those skipped as DETAIL or UNKNOWN. Fields
                    // at indices 0 to 2 get two lines and later ones get one.
                    customTextView.setLines((i) > 2 ? 1 : 2);
                    customTextView.setText(customField.value);
                    customTextView.setTextColor(holder.itemView.getResources().getColor(R.color.grey, null));
                    customTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    holder.customFieldsLinearLayout.addView(customTextView);
                }
            }

            // Fields are added after the row was first laid out, so a new layout pass is
            // requested.
            holder.itemView.invalidate();
            holder.itemView.requestLayout();
        }
    }

    /**
     * Returns a new list with base members first, then picks. A member found in both lists appears
     * twice.
     */
    public ArrayList<LightMember> allMembers(){
        ArrayList<LightMember> members = new ArrayList<>();
        members.addAll(baseMembers);
        members.addAll(selectedMembers);
        return members;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        ProgressBar progressBar;
        CircleImageView avatar;
        TextView memberName, memberStatus;
        CheckBox checkBox;
        LinearLayout customFieldsLinearLayout;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == MEMBER) {
                checkBox = itemView.findViewById(R.id.sg_add_member_checkbox);

                // WATC mode replaces the checkbox graphic with the rounded selector.
                if(mode == MemberListMode.WATC) {
                    checkBox.setButtonDrawable(context.getDrawable(R.drawable.rounded_checkbox_selector));
                }
                avatar = itemView.findViewById(R.id.ivMemberAvatar);
                memberName = itemView.findViewById(R.id.tvMemberName);
                memberStatus = itemView.findViewById(R.id.tvMemberStatus);
                customFieldsLinearLayout = itemView.findViewById(R.id.llCustomFieldsContainer);
            }
            else if (viewType == SPINNER) {
                progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
                progressBar.getIndeterminateDrawable().setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
            }

            this.viewType = viewType;

            // Only MEMBER_DIRECTORY rows get a tap handler here; in other modes onBindViewHolder
            // sets row taps. The position is checked against NO_POSITION because a holder can be
            // unbound while a tap is pending.
            if(listener != null && viewType == MEMBER && mode == MemberListMode.MEMBER_DIRECTORY){
                itemView.setOnClickListener(v -> {
                    if (getBindingAdapterPosition() != RecyclerView.NO_POSITION)
                        listener.onMemberItemClicked(v, getBindingAdapterPosition(), members.get(getBindingAdapterPosition()));
                });
            }
        }
    }

    public interface MemberListAdapterListener {
        void onMemberItemClicked(View view, int position, LightMember member);
    }
}
