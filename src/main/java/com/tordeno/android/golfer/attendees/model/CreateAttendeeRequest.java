package com.tordeno.android.golfer.attendees.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Guest data sent when creating a guest attendee; the JSON names carry a guest prefix while the
 * fields do not.
 */
public class CreateAttendeeRequest implements Parcelable {
    /** The unique system generated ID assigned to this attendee */
    @SerializedName("id")
    public int id;

    /** The first name of the user */
    @SerializedName("guestFirstName")
    public String firstName = "";

    /** The last name of the user */
    @SerializedName("guestLastName")
    public String lastName = "";

    /** The phone number for the attendee */
    @SerializedName("guestPhone")
    public String phone;

    /** The email address for the attendee */
    @SerializedName("guestEmail")
    public String email;

    /** Constructor */
    public CreateAttendeeRequest() {}

    /** Parcelable */
    protected CreateAttendeeRequest(Parcel in) {
        // Must match the write order in writeToParcel.
        this.id = in.readInt();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must be the same as the order the Parcel constructor reads.
        dest.writeInt(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.phone);
        dest.writeString(this.email);
    }

    public static final Creator<CreateAttendeeRequest> CREATOR = new Creator<CreateAttendeeRequest>() {
        @Override
        public CreateAttendeeRequest createFromParcel(Parcel source) {
            return new CreateAttendeeRequest(source);
        }

        @Override
        public CreateAttendeeRequest[] newArray(int size) {
            return new CreateAttendeeRequest[size];
        }
    };
}
