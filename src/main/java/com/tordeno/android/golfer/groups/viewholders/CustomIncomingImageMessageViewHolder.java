/*
 * Shows incoming messages that carry an image in a ChatKit message list. The base image holder
 * draws the image, and this class then writes the sender's name and local send time. The time is
 * styled as small grey text. Views are looked up once in the constructor and reused on each bind.
 */
package com.tordeno.android.golfer.groups.viewholders;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.GroupMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

/**
 * Default view holder for incoming messages with an image
 */
public class CustomIncomingImageMessageViewHolder
        extends MessageHolders.IncomingImageMessageViewHolder<GroupMessage> {

    private TextView name, date;

    public CustomIncomingImageMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);

        name  = (TextView) itemView.findViewById(R.id.messageTitle);
        date  = (TextView) itemView.findViewById(R.id.messageTime);
    }

    @Override
    public void onBind(GroupMessage message) {
        super.onBind(message);
        // The name is only written when it is present, so a null name leaves whatever text the
        // view already held.
        if (message.getUser().getName() != null) {
            name.setText(message.getUser().getName());
        }
        date.setText(message.sentAtLocal);
        // The single-argument setTextSize takes scale-independent pixels, so 12 follows the user's
        // font scale.
        date.setTextSize(12);
        date.setTextColor(Color.GRAY);
    }
}
