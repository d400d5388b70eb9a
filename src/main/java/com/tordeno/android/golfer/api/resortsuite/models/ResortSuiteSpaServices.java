/*
 * Wraps the spa_services JSON array so the whole list of services can travel through a Parcel. The
 * parcel constructor rebuilds the list in the format that writeToParcel writes it.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResortSuiteSpaServices implements Parcelable {

    public static final Creator<ResortSuiteSpaServices> CREATOR = new Creator<ResortSuiteSpaServices>() {
        @Override
        public ResortSuiteSpaServices createFromParcel(Parcel in) {
            return new ResortSuiteSpaServices(in);
        }

        @Override
        public ResortSuiteSpaServices[] newArray(int size) {
            return new ResortSuiteSpaServices[size];
        }
    };
    @SerializedName("spa_services")
    public ArrayList<ResortSuiteSpaService> spaServices;

    /**
     * This empty constructor lets the object be made without a Parcel, for example by Gson or by
     * calling code.
     */
    public ResortSuiteSpaServices() {}

    protected ResortSuiteSpaServices(Parcel in) {
        // createTypedArrayList builds each element through ResortSuiteSpaService.CREATOR, which is
        // the counterpart of writeTypedList. A list written as null comes back as null.
        spaServices = in.createTypedArrayList(ResortSuiteSpaService.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(spaServices);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
