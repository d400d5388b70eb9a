/*
 * Shows outgoing system messages with ChatKit's outgoing text holder. The constructor stores the
 * layout's messageText view in name. onBind delegates to the base class, which sets the message
 * text.
 */
package com.tordeno.android.golfer.groups.viewholders;

import android.view.View;
import android.widget.TextView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.GroupMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

public class OutcomingSystemMessageViewHolder
        extends MessageHolders.OutcomingTextMessageViewHolder<GroupMessage> {

    private TextView name;

    public OutcomingSystemMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);

        name = (TextView) itemView.findViewById(R.id.messageText);
    }

    @Override
    public void onBind(GroupMessage message) {
        super.onBind(message);
    }
}
