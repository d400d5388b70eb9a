/*
 * Models a group member parsed by Gson and exposes it as a chatkit IUser. getName combines the
 * name parts, and a static factory builds the placeholder sender for system messages.
 */
package com.tordeno.android.golfer.groups.models;

import com.google.gson.annotations.SerializedName;
import com.stfalcon.chatkit.commons.models.IUser;

public class SocialGroupMember implements IUser {

    @SerializedName("golfer_id")
    public String memberId;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("avatar_path")
    public String avatarPath;

    @SerializedName("invited_at")
    public int invitedAt;

    @SerializedName("invited_at_local")
    public String invitedAtLocal;

    @SerializedName("joined_at")
    public int joinedAt;

    @SerializedName("joined_at_local")
    public String joinedAtLocal;

    /**
     * Returns a new instance on every call, so a caller can change it without affecting others;
     * its empty first name makes getName return just "System".
     */
    public static SocialGroupMember getSystemMember() {
        SocialGroupMember member = new SocialGroupMember();

        member.memberId = "-1";
        member.firstName = "";
        member.lastName = "System";
        member.avatarPath = "";

        return member;
    }

    @Override
    public String getId() {
        return this.memberId;
    }

    @Override
    public String getName() {
        // An empty first name yields only the last name; otherwise the two are joined with one
        // space. firstName must be non-null or this throws NullPointerException.
        return this.firstName.length() == 0 ? this.lastName : String.format("%s %s", this.firstName, this.lastName);
    }

    @Override
    public String getAvatar() {
        return this.avatarPath;
    }
}
