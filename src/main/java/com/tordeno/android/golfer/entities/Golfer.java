/*
 * Holds a golfer's account data (ids, group list, salt, invitation and organization codes,
 * password) as mapped by Gson from JSON, and moves it between components through a Parcel.
 */
package com.tordeno.android.golfer.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Golfer implements Parcelable {

    @SerializedName("golfer_id")
    public String golfer_id;

    @SerializedName("client_id")
    public String client_id;

    @SerializedName("group_list")
    public String group_list;

    @SerializedName("salt")
    public String salt;

    @SerializedName("invitationCode")
    public String invitationCode;

    @SerializedName("organization_code")
    public String organization_code;

    @SerializedName("password")
    public String password;

    /**
     * No-argument constructor for building an instance in code and then filling the public fields.
     */
    public Golfer(){}

    /**
     * Reads the seven strings in the exact order writeToParcel writes them, with salt before
     * group_list unlike the field declarations; changing either side alone would shift every later
     * field.
     */
    protected Golfer(Parcel in) {
        golfer_id = in.readString();
        client_id = in.readString();
        salt = in.readString();
        group_list = in.readString();
        invitationCode = in.readString();
        organization_code = in.readString();
        password = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(golfer_id);
        dest.writeString(client_id);
        dest.writeString(salt);
        dest.writeString(group_list);
        dest.writeString(invitationCode);
        dest.writeString(organization_code);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Golfer> CREATOR = new Creator<Golfer>() {
        @Override
        public Golfer createFromParcel(Parcel in) {
            return new Golfer(in);
        }

        @Override
        public Golfer[] newArray(int size) {
            return new Golfer[size];
        }
    };
}
