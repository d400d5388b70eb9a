/*
 * Shows incoming text messages. The base ChatKit holder fills in the message text, and this class
 * then makes the avatar visible and adds the sender name and local send time. Name and time are
 * only written when present, and the time is styled small and grey.
 */
package com.tordeno.android.golfer.groups.viewholders;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.GroupMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomIncomingMessageViewHolder
        extends MessageHolders.IncomingTextMessageViewHolder<GroupMessage> {

    private TextView name, date;
    private CircleImageView avatar;

    public CustomIncomingMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        name  = (TextView) itemView.findViewById(R.id.messageTitle);
        date  = (TextView) itemView.findViewById(R.id.messageTime);
        avatar = (CircleImageView) itemView.findViewById(R.id.messageUserAvatar);

    }

    @Override
    public void onBind(GroupMessage message) {
        super.onBind(message);

        // The avatar is made visible on every bind, but no image is loaded into it in this class.
        avatar.setVisibility(View.VISIBLE);

        // findViewById returns null when the layout has no messageTitle view, so name is checked
        // before it is used.
        if (name != null && message.getUser().getName() != null) {
            name.setText(message.getUser().getName());
        }

        // With no send time, the time view keeps its earlier text and style.
        if (message.sentAtLocal != null) {
            date.setText(message.sentAtLocal);
            date.setTextSize(12);
            date.setTextColor(Color.GRAY);
        }
    }

}
