/*
 * Wraps the room offers returned by a room search together with the session that came back with
 * them. Gson fills both fields from room_types and active_session. A Parcel receives the typed
 * list first and the session second, and the Parcel constructor reads them back in that order.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** Class for storing ResortSuite hotel rooms with the active session */
public class ResortSuiteHotelRooms implements Parcelable {

    @SerializedName("room_types")
    public ArrayList<ResortSuiteHotelRoom> hotelRooms;

    @SerializedName("active_session")
    public ResortSuiteSession activeSession;

    protected ResortSuiteHotelRooms(Parcel in) {
        // Rebuilds each room with ResortSuiteHotelRoom.CREATOR; a list written as null by
        // writeTypedList comes back as null, not as an empty list.
        this.hotelRooms = in.createTypedArrayList(ResortSuiteHotelRoom.CREATOR);
        // The session class's loader lets readParcelable find its CREATOR; a session written as
        // null reads back as null.
        this.activeSession = in.readParcelable(ResortSuiteSession.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.hotelRooms);
        dest.writeParcelable(this.activeSession, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ResortSuiteHotelRooms() {}

    public static final Parcelable.Creator<ResortSuiteHotelRooms> CREATOR = new Parcelable.Creator<ResortSuiteHotelRooms>() {
        @Override
        public ResortSuiteHotelRooms createFromParcel(Parcel source) {
            return new ResortSuiteHotelRooms(source);
        }

        @Override
        public ResortSuiteHotelRooms[] newArray(int size) {
            return new ResortSuiteHotelRooms[size];
        }
    };
}
