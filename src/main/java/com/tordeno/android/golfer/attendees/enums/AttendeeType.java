/*
 * Defines the two attendee kinds: Gson reads and writes them as "golfer" and "guest", and a Parcel
 * carries them as their ordinal.
 */
package com.tordeno.android.golfer.attendees.enums;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public enum AttendeeType implements Parcelable {
    @SerializedName("golfer")
    GOLFER,
    @SerializedName("guest")
    GUEST;

    public static final Creator<AttendeeType> CREATOR = new Creator<AttendeeType>() {
        @Override
        public AttendeeType createFromParcel(Parcel in) {
            // Reads back the ordinal that writeToParcel wrote, so reordering the constants changes
            // what existing parcels decode to. An int outside 0..1 throws
            // ArrayIndexOutOfBoundsException.
            return AttendeeType.values()[in.readInt()];
        }

        @Override
        public AttendeeType[] newArray(int size) {
            return new AttendeeType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
