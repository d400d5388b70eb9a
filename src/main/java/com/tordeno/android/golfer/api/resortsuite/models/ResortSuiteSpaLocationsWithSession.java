/*
 * Holds the spa locations returned under spas together with the active session from the same
 * reply. Gson fills both fields. A Parcel receives the list first and the session second, and the
 * Parcel constructor reads them back in that order. Each location is rebuilt with its own CREATOR,
 * so only its id and name survive.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResortSuiteSpaLocationsWithSession implements Parcelable {

    @SerializedName("spas")
    public ArrayList<ResortSuiteSpaLocation> spaLocations;

    @SerializedName("active_session")
    public ResortSuiteSession activeSession;

    /**
     * Empty constructor for creating an instance without parcel data.
     */
    public ResortSuiteSpaLocationsWithSession(){ }

    protected ResortSuiteSpaLocationsWithSession(Parcel in) {
        // A list written as null comes back null rather than empty.
        this.spaLocations = in.createTypedArrayList(ResortSuiteSpaLocation.CREATOR);
        this.activeSession = in.readParcelable(ResortSuiteSession.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.spaLocations);
        dest.writeParcelable(this.activeSession, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResortSuiteSpaLocationsWithSession> CREATOR = new Creator<ResortSuiteSpaLocationsWithSession>() {
        @Override
        public ResortSuiteSpaLocationsWithSession createFromParcel(Parcel source) {
            return new ResortSuiteSpaLocationsWithSession(source);
        }

        @Override
        public ResortSuiteSpaLocationsWithSession[] newArray(int size) {
            return new ResortSuiteSpaLocationsWithSession[size];
        }
    };
}
