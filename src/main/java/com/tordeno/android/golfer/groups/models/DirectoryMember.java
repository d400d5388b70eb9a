/*
 * Models a directory member that Gson parses from JSON with short keys, and implements Parcelable
 * so it can travel between Android components in a Bundle or Intent. Besides the five strings from
 * JSON, it carries two local flags, isChecked and isInGroup. getFullName joins the name parts, and
 * getAvatarPath builds an avatar URL from the environment, a size and the member id.
 */
package com.tordeno.android.golfer.groups.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.Common;

/**
 * Represents a member's directory entity
 */
public class DirectoryMember implements Parcelable {

    /**
     * Fills the template in order with avatarEnvironment, size and memberId; a null field is
     * written as the text "null".
     */
    public String getAvatarPath(String size) {
        return String.format("https://s3.amazonaws.com/pacesetter_assets/%s/pictures/%s_g%s.jpg", avatarEnvironment, size, memberId);
    }

    @SerializedName("id")
    public String memberId;

    @SerializedName("mn")
    public String memberNumber;

    @SerializedName("fn")
    public String firstName;

    @SerializedName("ln")
    public String lastName;

    @SerializedName("a")
    public String avatarEnvironment;

    /**
     * These flags have no SerializedName and are meant for local state, but they still travel
     * through the Parcel.
     */
    public boolean isChecked;
    public boolean isInGroup;

    public static final Creator<DirectoryMember> CREATOR = new Creator<DirectoryMember>() {
        @Override
        public DirectoryMember createFromParcel(Parcel in) {
            return new DirectoryMember(in);
        }

        @Override
        public DirectoryMember[] newArray(int size) {
            return new DirectoryMember[size];
        }
    };

    /**
     * A first name is always followed by a space, so "Ann" with no last name gives "Ann "; a
     * missing first name gives only the last name, and missing both gives an empty string.
     */
    public String getFullName() {
        StringBuilder sb = new StringBuilder();
        if (Common.isStringValid(firstName)) {
            sb.append(firstName);
            sb.append(" ");
        }
        if (Common.isStringValid(lastName)) {
            sb.append(lastName);
        }
        return sb.toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one must be
     * mirrored in the other; a boolean is stored as a byte, and any nonzero byte reads as true.
     */
    protected DirectoryMember(Parcel in) {
        memberId = in.readString();
        memberNumber = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        avatarEnvironment = in.readString();
        isChecked = in.readByte() != 0;
        isInGroup = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memberId);
        dest.writeString(memberNumber);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(avatarEnvironment);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isInGroup ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
