/*
 * Result of a hold call, carrying the two availability ids, the hold duration, the hold id, a
 * success flag and error text. Gson fills it from JSON, and it is passed between components as a
 * Parcelable. The five strings and the flag byte are written and read in one matching order.
 */
package com.tordeno.android.golfer.diningreservation.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DiningReservationHoldResponse implements Parcelable {

    @SerializedName("availabilityId")
    public String availabilityId;

    @SerializedName("availabilitySecondaryId")
    public String availabilitySecondaryId;

    /**
     * Kept as a string rather than a number, so callers must parse it before using it as a
     * duration in seconds; a missing key leaves it null.
     */
    @SerializedName("holdTimeSeconds")
    public String holdTimeSeconds; // in seconds

    @SerializedName("holdId")
    public String holdId;

    @SerializedName("success")
    public boolean success;

    @SerializedName("errorMessage")
    public String errorMessage;

    protected DiningReservationHoldResponse(Parcel in) {
        availabilityId = in.readString();
        availabilitySecondaryId = in.readString();
        holdTimeSeconds = in.readString();
        holdId = in.readString();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        success = in.readByte() != 0;
        errorMessage = in.readString();
    }

    public static final Creator<DiningReservationHoldResponse> CREATOR = new Creator<DiningReservationHoldResponse>() {
        @Override
        public DiningReservationHoldResponse createFromParcel(Parcel in) {
            return new DiningReservationHoldResponse(in);
        }

        @Override
        public DiningReservationHoldResponse[] newArray(int size) {
            return new DiningReservationHoldResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(availabilityId);
        dest.writeString(availabilitySecondaryId);
        dest.writeString(holdTimeSeconds);
        dest.writeString(holdId);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(errorMessage);
    }
}
