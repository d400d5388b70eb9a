/*
 * Result of a slot search made of two lists taken from the exactSlots and additionalSlots keys,
 * the second grouping further slots by timestamp. It parcels as two typed lists, each decoded with
 * its own element CREATOR.
 */
package com.tordeno.android.golfer.amenities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class AmenityFocusSearchResponse implements Parcelable {

    @SerializedName("exactSlots")
    public ArrayList<AmenityComponent.Slot> exactSlots;

    @SerializedName("additionalSlots")
    public ArrayList<AmenityFocusComponentAdditionalSlots> additionalSlots;

    /**
     * exactSlots must be read first, as written; swapping the order would decode each list with
     * the wrong CREATOR.
     */
    protected AmenityFocusSearchResponse(Parcel in) {
        exactSlots = in.createTypedArrayList(AmenityComponent.Slot.CREATOR);
        additionalSlots = in.createTypedArrayList(AmenityFocusComponentAdditionalSlots.CREATOR);
    }

    public static final Creator<AmenityFocusSearchResponse> CREATOR = new Creator<AmenityFocusSearchResponse>() {
        @Override
        public AmenityFocusSearchResponse createFromParcel(Parcel in) {
            return new AmenityFocusSearchResponse(in);
        }

        @Override
        public AmenityFocusSearchResponse[] newArray(int size) {
            return new AmenityFocusSearchResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(exactSlots);
        dest.writeTypedList(additionalSlots);
    }
}
