/*
 * Groups extra slots under one int timestamp, as read by Gson from the timestamp and slots keys.
 * The slots reuse AmenityComponent.Slot and its CREATOR, so this class parcels as an int followed
 * by a typed list, which the Parcel constructor reads back in that order.
 */
package com.tordeno.android.golfer.amenities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class AmenityFocusComponentAdditionalSlots implements Parcelable {

    @SerializedName("timestamp")
    public int timestamp;

    @SerializedName("slots")
    public ArrayList<AmenityComponent.Slot> slots;

    protected AmenityFocusComponentAdditionalSlots(Parcel in) {
        timestamp = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given null, so a null slots
        // list comes back as null.
        slots = in.createTypedArrayList(AmenityComponent.Slot.CREATOR);
    }

    public static final Creator<AmenityFocusComponentAdditionalSlots> CREATOR = new Creator<AmenityFocusComponentAdditionalSlots>() {
        @Override
        public AmenityFocusComponentAdditionalSlots createFromParcel(Parcel in) {
            return new AmenityFocusComponentAdditionalSlots(in);
        }

        @Override
        public AmenityFocusComponentAdditionalSlots[] newArray(int size) {
            return new AmenityFocusComponentAdditionalSlots[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(timestamp);
        dest.writeTypedList(slots);
    }
}
