/*
 * One selectable duration with a display label and an int value, filled by Gson from the display
 * and value keys. It is Parcelable: writeToParcel writes value then display, and the Parcel
 * constructor reads them in that same order, so the two must change together.
 */
package com.tordeno.android.golfer.amenities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AmenityFilterDuration implements Parcelable {

    @SerializedName("display")
    public String display;

    @SerializedName("value")
    public int value;

    /**
     * The only declared constructor takes a Parcel, so instances otherwise come from Gson.
     */
    protected AmenityFilterDuration(Parcel in) {
        value = in.readInt();
        display = in.readString();
    }

    public static final Creator<AmenityFilterDuration> CREATOR = new Creator<AmenityFilterDuration>() {
        @Override
        public AmenityFilterDuration createFromParcel(Parcel in) {
            return new AmenityFilterDuration(in);
        }

        @Override
        public AmenityFilterDuration[] newArray(int size) {
            return new AmenityFilterDuration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
        dest.writeString(display);
    }
}
