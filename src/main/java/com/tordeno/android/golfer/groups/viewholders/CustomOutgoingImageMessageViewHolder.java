/*
 * Shows the user's own image messages. The base holder draws the image, and this class then loads
 * the sender's avatar and writes the local send time. The avatar is loaded through the imageLoader
 * inherited from ChatKit. Views are found once in the constructor, with the avatar taken from the
 * oavatar id.
 */
package com.tordeno.android.golfer.groups.viewholders;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.GroupMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Default view holder for outcoming messages with an image
 */
public class CustomOutgoingImageMessageViewHolder
        extends MessageHolders.OutcomingImageMessageViewHolder<GroupMessage> {

    private TextView date;
    private CircleImageView avatar;

    public CustomOutgoingImageMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);

        date  = (TextView) itemView.findViewById(R.id.messageTime);
        avatar  = (CircleImageView) itemView.findViewById(R.id.oavatar);
    }

    @Override
    public void onBind(GroupMessage message) {
        super.onBind(message);
        avatar.setVisibility(View.VISIBLE);
        // Loading is skipped when there is no loader or the avatar string is null or empty. In
        // that case the avatar stays visible with whatever drawable it already had.
        String img = message.getUser().getAvatar();
        if (imageLoader != null && img != null && !img.isEmpty())
        imageLoader.loadImage(avatar, img, null);

        // The time is only written and restyled when a local send time exists.
        if (message.sentAtLocal != null) {
            date.setText(message.sentAtLocal);
            date.setTextSize(12);
            date.setTextColor(Color.GRAY);
        }
    }
}
