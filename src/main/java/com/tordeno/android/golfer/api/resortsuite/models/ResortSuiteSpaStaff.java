/*
 * Holds a spa staff member read by Gson: an id, a gender, a name and two optional integers,
 * clean_time and service_time. The Parcelable methods write and read the three strings and then
 * the two boxed integers in one fixed order. Both integers keep null through a parcel round trip.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResortSuiteSpaStaff implements Parcelable {

    public static final Creator<ResortSuiteSpaStaff> CREATOR = new Creator<ResortSuiteSpaStaff>() {
        @Override
        public ResortSuiteSpaStaff createFromParcel(Parcel in) {
            return new ResortSuiteSpaStaff(in);
        }

        @Override
        public ResortSuiteSpaStaff[] newArray(int size) {
            return new ResortSuiteSpaStaff[size];
        }
    };
    @SerializedName("id")
    public String id;
    @SerializedName("gender")
    public String gender;
    @SerializedName("name")
    public String name;
    @SerializedName("clean_time")
    public Integer cleanTime;
    @SerializedName("service_time")
    public Integer serviceTime;

    /**
     * The fields are read in the same order writeToParcel writes them. readValue is given the
     * Integer class loader and cast back to Integer, so a null written by writeValue is restored
     * as null.
     */
    protected ResortSuiteSpaStaff(Parcel in) {
        id = in.readString();
        gender = in.readString();
        name = in.readString();
        cleanTime = (Integer) in.readValue(Integer.class.getClassLoader());
        serviceTime = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(gender);
        dest.writeString(name);
        // cleanTime and serviceTime may be absent from the JSON, so both are written as
        // nullable values.
        dest.writeValue(cleanTime);
        dest.writeValue(serviceTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
