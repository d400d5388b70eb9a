/*
 * Data-binding adapters for the members-at-location layouts: one loads a member avatar URL into an
 * ImageView with Picasso and falls back to a default profile icon, and the other formats a
 * member-count caption.
 */
package com.tordeno.android.golfer.membersatlocation;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import java.net.URL;

public class MembersAtLocationBindingAdapter {

    @BindingAdapter("app:itemAvatarImageUrl")
    public static void setItemAvatarImageUrl(ImageView view, URL avatarImageUrl) {
        // Cancels any earlier Picasso load on this view first, so a recycled row cannot later
        // receive a stale image meant for another member.
        Picasso.get().cancelRequest(view);
        if (avatarImageUrl == null || !Common.isStringValid(avatarImageUrl.toString())) {
            view.setImageResource(R.drawable.user_profile_icon);
            return;
        }
        Picasso.get()
                .load(avatarImageUrl.toString())
                .placeholder(R.drawable.user_profile_icon)
                .error(R.drawable.user_profile_icon)
                .into(view);
    }

    @BindingAdapter({"app:memberCountText"})
    public static void setMemberCountText(CustomTextView customTextView, int memberCount) {
        // Only exactly 1 is singular: 1 gives "1 Member Total", 0 gives "0 Members Total", 12
        // gives "12 Members Total".
        String subTitle = String.format("%d %s Total", memberCount, memberCount == 1 ? "Member" : "Members");
        customTextView.setText(subTitle);
    }
}
