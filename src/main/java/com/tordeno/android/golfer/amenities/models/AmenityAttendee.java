/*
 * Holds one attendee's identity and contact details. Gson fills it from JSON, or the no-argument
 * constructor builds it empty. It is flattened into a Parcel as one int followed by six strings,
 * and the Parcel constructor must read them in that same sequence.
 */
package com.tordeno.android.golfer.amenities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AmenityAttendee implements Parcelable {
    @SerializedName("golferId")
    public int golferId;

    @SerializedName("name")
    public String name;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("avatarPath")
    public String avatarPath;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    /**
     * Creates an empty attendee whose fields are then set directly; unset strings stay null and
     * golferId stays 0.
     */
    public AmenityAttendee() { }

    protected AmenityAttendee(Parcel in) {
        golferId = in.readInt();
        name = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        avatarPath = in.readString();
        phone = in.readString();
        email = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(golferId);
        // writeString accepts null and readString returns it as null, so missing names or contact
        // details survive the round trip.
        dest.writeString(name);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(avatarPath);
        dest.writeString(phone);
        dest.writeString(email);
    }

    public static final Creator<AmenityAttendee> CREATOR = new Creator<AmenityAttendee>() {
        @Override
        public AmenityAttendee createFromParcel(Parcel in) {
            return new AmenityAttendee(in);
        }

        @Override
        public AmenityAttendee[] newArray(int size) {
            return new AmenityAttendee[size];
        }
    };
}
