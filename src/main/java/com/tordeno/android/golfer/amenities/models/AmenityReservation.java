/*
 * A booked amenity component with times in epoch seconds, check-in state, guests and the booker's
 * name and avatar. The boolean helpers and string formatters read startsAt, endsAt, checkedInAt
 * and enableCheckIn, multiplying times by 1000 to get milliseconds. For a Parcel, scalars and
 * strings are written directly, guests go as one Gson JSON string and avatarURL as a Serializable,
 * and the Parcel constructor reads them back in the exact write order.
 */
package com.tordeno.android.golfer.amenities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("unused")
public class AmenityReservation implements Parcelable {

    @SerializedName("componentBookingId")
    public int id;

    @SerializedName("componentName")
    public String componentName;

    @SerializedName("amenityName")
    public String amenityName;

    /**
     * Seconds since the epoch; every helper multiplies by 1000 before building a Date or
     * comparing.
     */
    @SerializedName("startsAt")
    public long startsAt;

    @SerializedName("endsAt")
    public long endsAt;

    /**
     * Zero means not checked in; isCheckedIn and canCheckIn both rely on this.
     */
    @SerializedName("checkedInAt")
    public long checkedInAt;

    /**
     * Only the value 1 allows check-in in canCheckIn; any other number refuses it.
     */
    @SerializedName("enableCheckIn")
    public int enableCheckIn;

    @SerializedName("guests")
    public ArrayList<AmenityGuest> guests;

    @SerializedName("avatarPath")
    public URL avatarURL;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    public boolean isStartTimePassed() {
        // Strictly greater, so at the exact start millisecond this still returns false.
        return new Date().getTime() > this.startsAt * 1000;
    }

    public boolean isCheckedIn() {
        return this.checkedInAt != 0;
    }

    public boolean canCheckIn() {
        return this.enableCheckIn == 1 && this.checkedInAt == 0;
    }

    public String getStartDateTimeString() {
        Date date = new Date(this.startsAt * 1000);
        // Uses the default locale and time zone, with an unpadded month, padded day and 12-hour
        // clock with AM/PM.
        SimpleDateFormat format = new SimpleDateFormat("M/dd/yy, h:mm a");
        return format.format(date);
    }

    public String getEndTimeString() {
        Date date = new Date(this.endsAt * 1000);
        SimpleDateFormat format = new SimpleDateFormat("h:mm a");
        return format.format(date);
    }

    /**
     * All fields survive a Parcel; the guests are carried as JSON.
     */
    protected AmenityReservation(Parcel in) {
        id = in.readInt();
        componentName = in.readString();
        startsAt = in.readLong();
        checkedInAt = in.readLong();
        enableCheckIn = in.readInt();
        amenityName = in.readString();
        endsAt = in.readLong();
        // Gson turns a null list into the text null and parses it back to null, so a missing guest
        // list survives the round trip.
        guests = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<AmenityGuest>>() {}.getType());
        // java.net.URL is Serializable, so the avatar link is restored as a URL object.
        avatarURL = (URL) in.readSerializable();
        firstName = in.readString();
        lastName = in.readString();
    }

    public static final Creator<AmenityReservation> CREATOR = new Creator<AmenityReservation>() {
        @Override
        public AmenityReservation createFromParcel(Parcel in) {
            return new AmenityReservation(in);
        }

        @Override
        public AmenityReservation[] newArray(int size) {
            return new AmenityReservation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(componentName);
        dest.writeLong(startsAt);
        dest.writeLong(checkedInAt);
        dest.writeInt(enableCheckIn);
        dest.writeString(amenityName);
        dest.writeLong(endsAt);
        dest.writeString(new Gson().toJson(guests));
        dest.writeSerializable(avatarURL);
        dest.writeString(firstName);
        dest.writeString(lastName);
    }
}
