/*
 * Holds a list of pending reservations with a success flag and error text, filled by Gson from the
 * annotated JSON keys and carried between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order (list, then flag, then message), because
 * the parcel stores no field names.
 */
package com.tordeno.android.golfer.diningreservation.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.diningreservation.models.PendingDiningReservation;

import java.util.ArrayList;

public class PendingDiningReservationResponse implements Parcelable {

    @SerializedName("reservations")
    public ArrayList<PendingDiningReservation> reservations;

    @SerializedName("success")
    public boolean success;

    @SerializedName("errorMessage")
    public String errorMessage;

    protected PendingDiningReservationResponse(Parcel in) {
        reservations = in.createTypedArrayList(PendingDiningReservation.CREATOR);
        // The boolean travels as one byte, and writeToParcel writes 1 for true and 0 for false.
        success = in.readByte() != 0;
        errorMessage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(reservations);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(errorMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PendingDiningReservationResponse> CREATOR = new Creator<PendingDiningReservationResponse>() {
        @Override
        public PendingDiningReservationResponse createFromParcel(Parcel in) {
            return new PendingDiningReservationResponse(in);
        }

        @Override
        public PendingDiningReservationResponse[] newArray(int size) {
            return new PendingDiningReservationResponse[size];
        }
    };
}
