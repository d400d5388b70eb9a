/*
 * Success flag and error text for a cancel call, parsed by Gson and passed as a Parcelable.
 * success is a boxed Boolean, so an absent JSON value stays null, and the parcel code preserves
 * that third state.
 */
package com.tordeno.android.golfer.diningreservation.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PendingDiningReservationCancelResponse implements Parcelable {

    @SerializedName("success")
    public Boolean success;

    @SerializedName("errorMessage")
    public String errorMessage;

    protected PendingDiningReservationCancelResponse(Parcel in) {
        // 0 = null, 1 = true, 2 = false
        byte tmpSuccess = in.readByte();
        success = tmpSuccess == 0 ? null : tmpSuccess == 1;
        errorMessage = in.readString();
    }

    public static final Creator<PendingDiningReservationCancelResponse> CREATOR = new Creator<PendingDiningReservationCancelResponse>() {
        @Override
        public PendingDiningReservationCancelResponse createFromParcel(Parcel in) {
            return new PendingDiningReservationCancelResponse(in);
        }

        @Override
        public PendingDiningReservationCancelResponse[] newArray(int size) {
            return new PendingDiningReservationCancelResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Encodes null as 0, true as 1 and false as 2 in one byte. The constructor decodes with
        // the same table, so any other nonzero byte reads as false.
        dest.writeByte((byte) (success == null ? 0 : success ? 1 : 2));
        dest.writeString(errorMessage);
    }
}
