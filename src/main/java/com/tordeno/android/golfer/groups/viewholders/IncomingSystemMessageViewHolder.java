/*
 * Shows incoming system messages with ChatKit's incoming text holder. The constructor stores the
 * layout's messageText view in name. onBind passes straight to the base class, which fills in the
 * message text.
 */
package com.tordeno.android.golfer.groups.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.GroupMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

public class IncomingSystemMessageViewHolder
        extends MessageHolders.IncomingTextMessageViewHolder<GroupMessage> {

    private TextView name;

    ImageView avatar;

    public IncomingSystemMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);
        name = (TextView) itemView.findViewById(R.id.messageText);

    }

    @Override
    public void onBind(GroupMessage message) {
        super.onBind(message);
    }

}
