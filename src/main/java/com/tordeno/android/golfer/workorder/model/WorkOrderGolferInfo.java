/*
 * Holds a golfer's location and phone as read from JSON by Gson, and implements Parcelable so an
 * instance can be passed through a Parcel, for example inside a Bundle.
 */
package com.tordeno.android.golfer.workorder.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WorkOrderGolferInfo implements Parcelable {
    @SerializedName("location")
    public String location;
    @SerializedName("phone")
    public String phone;

    public WorkOrderGolferInfo() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side would swap
     * location and phone.
     */
    protected WorkOrderGolferInfo(Parcel in) {
        this.location = in.readString();
        this.phone = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.location);
        dest.writeString(this.phone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<WorkOrderGolferInfo> CREATOR = new Parcelable.Creator<WorkOrderGolferInfo>() {
        @Override
        public WorkOrderGolferInfo createFromParcel(Parcel source) {
            return new WorkOrderGolferInfo(source);
        }

        @Override
        public WorkOrderGolferInfo[] newArray(int size) {
            return new WorkOrderGolferInfo[size];
        }
    };
}
