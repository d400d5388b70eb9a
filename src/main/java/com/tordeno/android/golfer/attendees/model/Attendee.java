package com.tordeno.android.golfer.attendees.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.attendees.enums.AttendeeType;

/** Represents a given attendee */
public class Attendee implements Parcelable {
    /** The unique system generated ID assigned to this attendee */
    @SerializedName("id")
    public int id;

    /** The type of attendee */
    @SerializedName("type")
    public AttendeeType type;

    /** The first name of the user */
    @SerializedName("firstName")
    public String firstName = "";

    /** The last name of the user */
    @SerializedName("lastName")
    public String lastName = "";

    /** The phone number for the attendee */
    @SerializedName("phone")
    public String phone;

    /** The email address for the attendee */
    @SerializedName("email")
    public String email;

    /** The avatar path for the attendee */
    @SerializedName("avatarPath")
    public String avatarPath;

    /** Constructor */
    public Attendee() {}

    /** Parcelable */
    protected Attendee(Parcel in) {
        // Reads must follow the same order as writeToParcel; changing one without the other mixes
        // up the fields.
        this.id = in.readInt();
        this.type = in.readParcelable(AttendeeType.class.getClassLoader());
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.avatarPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeParcelable(this.type, flags);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.avatarPath);
    }

    public static final Creator<Attendee> CREATOR = new Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel source) {
            return new Attendee(source);
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };

    /**
     * Joins with a single space, so a missing name leaves a leading or trailing space, and a null
     * part prints as "null".
     */
    public String getName() {
        return firstName + " " + lastName;
    }
}
