// Stand-in for the chatkit library (com.stfalcon.chatkit), not served here.
package com.stfalcon.chatkit.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The view holders of chat messages, incoming and outgoing, text and image. Each is made from
 * its item view and a payload; an ImageLoader given as payload loads avatars and images.
 * Views are found by id name: "messageText", "messageTime", "messageUserAvatar" and, for images,
 * "chatkit_image"; a view the layout lacks is skipped.
 */
public class MessageHolders {

    public abstract static class BaseMessageViewHolder<M extends IMessage> extends RecyclerView.ViewHolder {
        protected Object payload;
        protected ImageLoader imageLoader;
        protected TextView text;
        protected TextView time;

        public BaseMessageViewHolder(View itemView, Object payload) {
            super(itemView);
            this.payload = payload;
            // Here the loader comes only from the payload, while in chatkit the adapter sets each
            // holder's loader itself.
            if (payload instanceof ImageLoader) {
                this.imageLoader = (ImageLoader) payload;
            }
            text = findView("messageText");
            time = findView("messageTime");
        }

        @SuppressWarnings("unchecked")
        protected <V extends View> V findView(String idName) {
            int id = itemView.getResources().getIdentifier(idName, "id", itemView.getContext().getPackageName());
            return id != 0 ? (V) itemView.findViewById(id) : null;
        }

        /**
         * Shows the message's text and its time of day.
         */
        public void onBind(M message) {
            if (text != null) {
                text.setText(message.getText());
            }
            if (time != null && message.getCreatedAt() != null) {
                time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt()));
            }
        }

        protected void loadImage(ImageView imageView, String url) {
            if (imageView != null && imageLoader != null && url != null && !url.isEmpty()) {
                imageLoader.loadImage(imageView, url, payload);
            }
        }
    }

    /**
     * Also shows the author's avatar.
     */
    public static class IncomingTextMessageViewHolder<M extends IMessage> extends BaseMessageViewHolder<M> {
        protected ImageView userAvatar;

        public IncomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            userAvatar = findView("messageUserAvatar");
        }

        @Override
        public void onBind(M message) {
            super.onBind(message);
            // An absent avatar URL leaves the avatar view showing in this stub, while chatkit
            // hides the avatar view then.
            if (message.getUser() != null) {
                loadImage(userAvatar, message.getUser().getAvatar());
            }
        }
    }

    public static class OutcomingTextMessageViewHolder<M extends IMessage> extends BaseMessageViewHolder<M> {

        public OutcomingTextMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
        }
    }

    /**
     * Shows the message's image, and the author's avatar.
     */
    public static class IncomingImageMessageViewHolder<M extends MessageContentType.Image> extends IncomingTextMessageViewHolder<M> {
        protected ImageView image;

        public IncomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            image = findView("chatkit_image");
        }

        @Override
        public void onBind(M message) {
            super.onBind(message);
            loadImage(image, message.getImageUrl());
        }
    }

    /**
     * Shows the message's image.
     */
    public static class OutcomingImageMessageViewHolder<M extends MessageContentType.Image> extends BaseMessageViewHolder<M> {
        protected ImageView image;

        public OutcomingImageMessageViewHolder(View itemView, Object payload) {
            super(itemView, payload);
            image = findView("chatkit_image");
        }

        @Override
        public void onBind(M message) {
            super.onBind(message);
            loadImage(image, message.getImageUrl());
        }
    }
}
