/*
 * Wraps the appointment availabilities returned for a spa service. Gson fills the list from the
 * availabilities key. For a Parcel the list is written as a typed list, and the Parcel constructor
 * rebuilds each entry with ResortSuiteSpaServiceAvailability.CREATOR. A list written as null comes
 * back null, not empty.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Class for storing ResortSuite Appointment availabilities */
public class ResortSuiteSpaServiceAvailabilities implements Parcelable {

    @SerializedName("availabilities")
    public ArrayList<ResortSuiteSpaServiceAvailability> availabilities;

    /**
     * Empty constructor for creating an instance without parcel data.
     */
    public ResortSuiteSpaServiceAvailabilities() {}

    protected ResortSuiteSpaServiceAvailabilities(Parcel in) {
        this.availabilities = in.createTypedArrayList(ResortSuiteSpaServiceAvailability.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.availabilities);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResortSuiteSpaServiceAvailabilities> CREATOR = new Creator<ResortSuiteSpaServiceAvailabilities>() {
        @Override
        public ResortSuiteSpaServiceAvailabilities createFromParcel(Parcel source) {
            return new ResortSuiteSpaServiceAvailabilities(source);
        }

        @Override
        public ResortSuiteSpaServiceAvailabilities[] newArray(int size) {
            return new ResortSuiteSpaServiceAvailabilities[size];
        }
    };
}
