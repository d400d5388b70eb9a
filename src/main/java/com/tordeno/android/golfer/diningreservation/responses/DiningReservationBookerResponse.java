/*
 * Carries a booker lookup result: the booker model, a success flag, an error message and whether a
 * booker can be created automatically. Gson fills it from JSON. As a Parcelable it writes the four
 * fields in a fixed order, and the Parcel constructor reads them back in that same order, so
 * adding a field means changing both methods in step.
 */
package com.tordeno.android.golfer.diningreservation.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationBooker;

public class DiningReservationBookerResponse implements Parcelable {

    @SerializedName("booker")
    public DiningReservationBooker booker;

    @SerializedName("success")
    public boolean success;

    @SerializedName("errorMessage")
    public String errorMessage;

    @SerializedName("canAutoCreateBooker")
    public boolean canAutoCreateBooker;

    protected DiningReservationBookerResponse(Parcel in) {
        // readParcelable needs the booker class's loader to rebuild the nested object, and a null
        // booker written by writeParcelable comes back as null.
        booker = in.readParcelable(DiningReservationBooker.class.getClassLoader());
        success = in.readByte() != 0;
        errorMessage = in.readString();
        canAutoCreateBooker = in.readByte() != 0;
    }

    public static final Creator<DiningReservationBookerResponse> CREATOR = new Creator<DiningReservationBookerResponse>() {
        @Override
        public DiningReservationBookerResponse createFromParcel(Parcel in) {
            return new DiningReservationBookerResponse(in);
        }

        @Override
        public DiningReservationBookerResponse[] newArray(int size) {
            return new DiningReservationBookerResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(booker, flags);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(errorMessage);
        dest.writeByte((byte) (canAutoCreateBooker ? 1 : 0));
    }
}
