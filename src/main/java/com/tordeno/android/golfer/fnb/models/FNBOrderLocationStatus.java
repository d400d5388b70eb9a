/*
 * Pairs an order id with its delivery status, for JSON exchange and for passing between components
 * as a Parcelable.
 */
package com.tordeno.android.golfer.fnb.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.fnb.enums.FNBOrderStatus;

public class FNBOrderLocationStatus implements Parcelable {

    @SerializedName("orderId")
    public int orderId;

    @SerializedName("orderStatus")
    public FNBOrderStatus orderStatus;

    public FNBOrderLocationStatus(int orderId, FNBOrderStatus orderStatus) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
    }

    /**
     * Only orderId crosses a Parcel: writeToParcel writes just that int and this constructor reads
     * it back, so orderStatus is null after unparcelling. Any field added to one side must be
     * added to the other in the same order.
     */
    protected FNBOrderLocationStatus(Parcel in) {
        orderId = in.readInt();
    }

    public static final Creator<FNBOrderLocationStatus> CREATOR = new Creator<FNBOrderLocationStatus>() {
        @Override
        public FNBOrderLocationStatus createFromParcel(Parcel in) {
            return new FNBOrderLocationStatus(in);
        }

        @Override
        public FNBOrderLocationStatus[] newArray(int size) {
            return new FNBOrderLocationStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(orderId);
    }
}
