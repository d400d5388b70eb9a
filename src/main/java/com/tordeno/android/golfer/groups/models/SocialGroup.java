/*
 * Models a social group that Gson parses from JSON and that is also sent as the body of create,
 * update and option requests, with group, owner, membership and last-message details. Helper
 * methods classify the group by its type string, tell whether the current user has a pending
 * invite, and compare the owner id with the member id the app has stored.
 */
package com.tordeno.android.golfer.groups.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.Common;

public class SocialGroup {

    @SerializedName("social_group_id")
    public int socialGroupId;

    @SerializedName("group_name")
    public String groupName;

    @SerializedName("group_description")
    public String groupDescription;

    @SerializedName("group_type")
    public String groupType;

    @SerializedName("owner")
    public SocialGroupMember owner;

    @SerializedName("last_updated")
    public int lastUpdated;

    @SerializedName("last_updated_local")
    public String lastUpdatedLocal;

    @SerializedName("member_count")
    public int memberCount;

    @SerializedName("member")
    public SocialGroupMember member;

    @SerializedName("avatar_url")
    public String avatarUrl;

    @SerializedName("invited_at")
    public String invitedAt;

    @SerializedName("invited_at_local")
    public String invitedAtLocal;

    @SerializedName("joined_at")
    public String joinedAt;

    @SerializedName("joined_at_local")
    public String joinedAtLocal;

    @SerializedName("is_muted")
    public boolean isMuted;

    @SerializedName("is_pinned")
    public boolean isPinned;

    @SerializedName("last_message_body")
    public String lastMessageBody;

    @SerializedName("unread_count")
    public int unreadCount;

    @SerializedName("last_message_sender_first_name")
    public String lastMessageSenderFirstName;

    @SerializedName("owner_first_name")
    public String ownerFirstName;
    @SerializedName("owner_last_name")
    public String ownerLastName;
    @SerializedName("owner_id")
    public int ownerId;
    @SerializedName("owner_avatar_path")
    public String ownerAvatarPath;
    @SerializedName("owner_on_property")
    public boolean ownerOnProperty;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;

    /**
     * Case-insensitive comparison; groupType must be non-null or this throws NullPointerException,
     * and the same holds for isWATC.
     */
    public boolean isAdHoc() {

        return this.groupType.equalsIgnoreCase("AD_HOC");
    }

    public boolean isWATC() {

        return this.groupType.equalsIgnoreCase("ON_LOCATION");
    }

    /**
     * True when the user was invited but has not joined: invitedAtLocal passes
     * Common.isStringValid and joinedAtLocal is null or empty. For example, an invite time with a
     * joinedAtLocal of "" gives true.
     */
    public boolean isInvite() {
        return Common.isStringValid(this.invitedAtLocal) && (this.joinedAtLocal == null || this.joinedAtLocal.length() == 0);
    }

    /**
     * ownerId is turned into text to compare it with the string from Common.getMemberID; an
     * ownerId of 42 matches only "42", and a null stored id gives false.
     */
    public boolean isOwner(Context context) {

        return String.valueOf(this.ownerId).equals(Common.getMemberID(context));
    }
}
