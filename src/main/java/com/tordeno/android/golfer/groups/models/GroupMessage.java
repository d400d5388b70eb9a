/*
 * Models one chat message parsed by Gson and adapts it to chatkit's IMessage and image content
 * interfaces so a message list can display it. The type string chooses the behaviour: "attachment"
 * messages expose no text and give an image URL instead, and "system" messages report a fixed
 * system user rather than the sender. Metadata carries the image and thumbnail sizes for
 * attachments.
 */
package com.tordeno.android.golfer.groups.models;

import com.google.gson.annotations.SerializedName;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;

/**
 * Represents a message for chat in a message list
 */
public class GroupMessage implements
        IMessage,
        MessageContentType.Image,
        MessageContentType {

    @SerializedName("social_group_message_id")
    public int socialGroupMessageId;

    @SerializedName("sent_by")
    public SocialGroupMember sentBy;

    @SerializedName("sent_at")
    public long sentAt;

    @SerializedName("sent_at_local")
    public String sentAtLocal;

    @SerializedName("social_group_id")
    public int socialGroupId;

    @SerializedName("message_type")
    public String type;

    @SerializedName("message_text")
    public String text;

    @SerializedName("is_pinned")
    public boolean isPinned;

    @SerializedName("is_new")
    public boolean isNew;

    @SerializedName("is_archived")
    public boolean isArchived;

    /**
     * Has no SerializedName, so Gson maps it from a JSON key named metadata.
     */
    public MessageMeta metadata;

    @SerializedName("sent_by_id")
    public String sentById;
    @SerializedName("sent_by_first_name")
    public String sentByFirstName;
    @SerializedName("sent_by_last_name")
    public String sentByLastName;
    @SerializedName("sent_by_avatar_path")
    public String sentByAvatarPath;
    @SerializedName("sent_by_joined_at")
    public String sentByJoinedAt;
    @SerializedName("sent_by_invited_at")
    public String sentByInvitedAt;

    @Override
    public String getId() {
        return Integer.toString(socialGroupMessageId);
    }

    @Override
    public String getText() {
        // Attachment messages return null so that their text, which getImageUrl may use as the
        // image URL, is not shown as text; type must be non-null or this throws
        // NullPointerException.
        return type.equalsIgnoreCase("attachment") ? null : text;
    }

    @Override
    public IUser getUser() {
        // A system message gets the synthetic member from getSystemMember, built anew on each
        // call, instead of sentBy.
        return type.equalsIgnoreCase("system") ? SocialGroupMember.getSystemMember() : sentBy;
    }

    @Override
    public Date getCreatedAt() {
        // sentAt is in seconds while Date expects milliseconds, so a sentAt of 90 becomes 90000
        // ms.
        return new Date(sentAt * 1000);
    }

    @Override
    public String getImageUrl() {
        if (!type.equalsIgnoreCase("attachment")) return null;
        // Prefers a non-empty thumbnail URL from metadata; with no metadata, or a null or empty
        // thumbnail, it falls back to the message text.
        return metadata != null && metadata.thumbnailUrl != null && metadata.thumbnailUrl.length() > 0 ? metadata.thumbnailUrl : text;
    }

    public class MessageMeta {
        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("tn_url")
        public String thumbnailUrl;

        @SerializedName("tn_width")
        public int thumbnailWidth;

        @SerializedName("tn_height")
        public int thumbnailHeight;
    }
}
