/*
 * Fills a member list row from a MemberAtLocation: the avatar, the name and a time string derived
 * from the member's update timestamp. setMember stores the member, sets a dirty bit and requests a
 * rebind. executeBindings snapshots and clears the bits, reads the member's fields and pushes them
 * to the views. Brand typefaces are applied only on the initial bind.
 */
package com.tordeno.android.golfer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tordeno.android.golfer.BR;

public class MemberAtLocationListItemBindingImpl extends MemberAtLocationListItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public MemberAtLocationListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the CardView root at 0, the avatar at 1, the top text at 2 and the bottom
        // text at 3; there are no id-only views or included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MemberAtLocationListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is tracked, so onFieldChange returns
        // false.
        super(bindingComponent, root, 0
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.avatarImageView.setTag(null);
        this.bottomTextView.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.topTextView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the initial-bind bit 0x2 alone. 0x2 matches both 0x3
                // blocks and the typeface block, so the first pass fills every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.member == variableId) {
            setMember((com.tordeno.android.golfer.entities.MemberAtLocation) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMember(@Nullable com.tordeno.android.golfer.entities.MemberAtLocation Member) {
        this.mMember = Member;
        synchronized(this) {
            // Flag 0 marks the member. The lock pairs with the snapshot in executeBindings, so a
            // member set during a bind is picked up on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.member);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy, then clear under the lock, so bits set during this pass are not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when member is null: a timestamp of 0, and a null name and avatar URL.
        int memberUpdatedAtInt = 0;
        com.tordeno.android.golfer.entities.MemberAtLocation member = mMember;
        java.lang.String memberName = null;
        java.net.URL memberAvatarPathURL = null;
        java.lang.String memberUpdatedAtInContextalString = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null member the fields keep their defaults, and contextualStringFromTimestamp
            // is still called, with 0, so the bottom text shows what that helper returns for 0.
            if (member != null) {
                // read member.avatarPath
                memberAvatarPathURL = member.avatarPath;
                // read member.updatedAt
                memberUpdatedAtInt = member.updatedAt;
                // read member.name
                memberName = member.name;
            }
            // read Common.contextualStringFromTimestamp(member.updatedAt)
            memberUpdatedAtInContextalString = com.tordeno.android.util.Common.contextualStringFromTimestamp(memberUpdatedAtInt);
        }
        // Uses the same 0x3 mask as the read block: a member change or the initial bind.
        // TextViewBindingAdapter.setText compares with the current text and skips identical
        // values.
        if ((dirtyFlags & 0x3L) != 0) {
            com.tordeno.android.golfer.membersatlocation.MembersAtLocationBindingAdapter.setItemAvatarImageUrl(this.avatarImageView, memberAvatarPathURL);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bottomTextView, memberUpdatedAtInContextalString);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.topTextView, memberName);
        }
        // Typefaces rely on no variable, so they are set only when the initial-bind bit is
        // present: regular for the bottom text and bold for the top.
        if ((dirtyFlags & 0x2L) != 0) {
            this.bottomTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.REGULAR));
            this.topTextView.setTypeface(com.tordeno.android.util.BrandAttribute.brandTypeface(com.tordeno.android.util.FontType.BOLD));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): member
        flag 1 (0x2L): initial bind
    flag mapping end*/
}
