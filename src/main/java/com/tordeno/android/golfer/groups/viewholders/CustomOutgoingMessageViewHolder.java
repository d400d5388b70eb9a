/*
 * Shows the user's own text messages, built on ChatKit's incoming text holder. It recolours each
 * bubble with the menu section colours taken from ApplicationPS.sharedInstance. Each bind makes
 * the avatar visible and sets the send time when known. It then tints the bubble background and
 * sets the text colour, so colour changes apply the next time a row is bound.
 */
package com.tordeno.android.golfer.groups.viewholders;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.groups.models.GroupMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

import de.hdodenhof.circleimageview.CircleImageView;

public class CustomOutgoingMessageViewHolder
        extends MessageHolders.IncomingTextMessageViewHolder<GroupMessage> {

    private TextView date, messageText;
    private CircleImageView avatar;

    public CustomOutgoingMessageViewHolder(View itemView, Object payload) {
        super(itemView, payload);

        date  = (TextView) itemView.findViewById(R.id.messageTime);
        messageText = (TextView) itemView.findViewById(R.id.messageText);
        avatar = (CircleImageView) itemView.findViewById(R.id.messageUserAvatar);
    }

    @Override
    public void onBind(GroupMessage message) {
        super.onBind(message);

        avatar.setVisibility(View.VISIBLE);

        if (message.sentAtLocal != null) {
            date.setText(message.sentAtLocal);
            date.setTextSize(12);
            date.setTextColor(Color.GRAY);
        }

        // mutate() gives this view its own drawable state, so the colour filter does not carry
        // over to other views that share the same background resource. SRC mode uses the menu
        // colour in place of the drawable's own colours rather than blending with them.
        messageText.getBackground().mutate().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(),
                PorterDuff.Mode.SRC);
        // The text colour comes from the matching font colour setting, so it is read from the same
        // settings object as the background.
        messageText.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
    }
}
