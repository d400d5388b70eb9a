/*
 * Describes one spa location from JSON: its id and name, contact details, a booking type, a gender
 * option and a text window for each weekday. Helper methods tell the screen what it can show:
 * whether there is any contact info or any opening hours, and which booking type applies. Only the
 * id and name go through a Parcel, so every other field is null or false after the object crosses
 * one.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.resortsuite.ResortSuiteSpaLocationBookingType;
import com.tordeno.android.util.Common;

/** Class for storing spa location details */
public class ResortSuiteSpaLocation implements Parcelable {

    @SerializedName("location_id")
    public String locationId;

    @SerializedName("location_name")
    public String locationName;

    @SerializedName("description")
    public String description;

    @SerializedName("address")
    public String address;

    @SerializedName("phone")
    public String phone;

    @SerializedName("email")
    public String email;

    @SerializedName("website")
    public String website;

    /**
     * Kept as raw text and private; callers read it only through getBookingType.
     */
    @SerializedName("booking_type")
    private String bookingType;

    @SerializedName("allow_gender")
    public boolean allowGender;

    /**
     * One text window per weekday, starting with Sunday; hasOpeningHours checks all seven.
     */
    @SerializedName("sunday_window")
    public String sundayWindow;

    @SerializedName("monday_window")
    public String mondayWindow;

    @SerializedName("tuesday_window")
    public String tuesdayWindow;

    @SerializedName("wednesday_window")
    public String wednesdayWindow;

    @SerializedName("thursday_window")
    public String thursdayWindow;

    @SerializedName("friday_window")
    public String fridayWindow;

    @SerializedName("saturday_window")
    public String saturdayWindow;

    @SerializedName("image")
    public String imageUrl;

    /**
     * Converts the stored text on each call through valueFromString; what an unrecognised or
     * missing value maps to is decided by that method.
     */
    public ResortSuiteSpaLocationBookingType getBookingType() {
        return ResortSuiteSpaLocationBookingType.valueFromString(bookingType);
    }

    /**
     * True when at least one of address, phone or email passes Common.isStringValid; a website
     * alone does not count as contact info.
     */
    public boolean hasContactInfo() {
        return Common.isStringValid(address) || Common.isStringValid(phone) || Common.isStringValid(email);
    }

    /**
     * True as soon as any one weekday window is valid, so a single open day is enough to show
     * opening hours.
     */
    public boolean hasOpeningHours() {
        return Common.isStringValid(sundayWindow) || Common.isStringValid(mondayWindow) ||
                Common.isStringValid(tuesdayWindow) || Common.isStringValid(wednesdayWindow) ||
                Common.isStringValid(thursdayWindow) || Common.isStringValid(fridayWindow) ||
                Common.isStringValid(saturdayWindow);
    }

    /**
     * Reads only the id and the name, matching writeToParcel; description, contact fields, windows
     * and image are not restored.
     */
    protected ResortSuiteSpaLocation(Parcel in) {
        this.locationId = in.readString();
        this.locationName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.locationId);
        dest.writeString(this.locationName);
    }

    public static final Creator<ResortSuiteSpaLocation> CREATOR = new Creator<ResortSuiteSpaLocation>() {
        @Override
        public ResortSuiteSpaLocation createFromParcel(Parcel source) {
            return new ResortSuiteSpaLocation(source);
        }

        @Override
        public ResortSuiteSpaLocation[] newArray(int size) {
            return new ResortSuiteSpaLocation[size];
        }
    };
}
