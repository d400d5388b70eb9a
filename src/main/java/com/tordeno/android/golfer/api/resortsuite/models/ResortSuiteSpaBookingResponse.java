/*
 * Wraps the spa booking found under booking_response in the booking reply. It passes through a
 * Parcel as a single nested parcelable, which carries only what ResortSuiteSpaBooking itself
 * writes.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResortSuiteSpaBookingResponse implements Parcelable {

    @SerializedName("booking_response")
    public ResortSuiteSpaBooking spaBooking;

    /**
     * Public no-argument constructor for creating an empty response without parcel data.
     */
    public ResortSuiteSpaBookingResponse() {}

    protected ResortSuiteSpaBookingResponse(Parcel in) {
        // The booking class's loader lets readParcelable find ResortSuiteSpaBooking.CREATOR; a
        // booking written as null reads back as null.
        this.spaBooking = in.readParcelable(ResortSuiteSpaBooking.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.spaBooking, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResortSuiteSpaBookingResponse> CREATOR = new Parcelable.Creator<ResortSuiteSpaBookingResponse>() {
        @Override
        public ResortSuiteSpaBookingResponse createFromParcel(Parcel source) {
            return new ResortSuiteSpaBookingResponse(source);
        }

        @Override
        public ResortSuiteSpaBookingResponse[] newArray(int size) {
            return new ResortSuiteSpaBookingResponse[size];
        }
    };
}
