/*
 * Holds one custom field (code, value, name and location text) as mapped by Gson from JSON and
 * carried through a Parcel, where the parcel constructor reads the four strings in the order
 * writeToParcel writes them. getLocation turns the location text into a CustomFieldLocation.
 */
package com.tordeno.android.golfer.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.groups.enums.CustomFieldLocation;
import com.tordeno.android.util.Common;

public class CustomField implements Parcelable {

    @SerializedName("code")
    public String code;

    @SerializedName("value")
    public String value;

    @SerializedName("name")
    public String name;

    @SerializedName("location")
    public String locationString;

    /**
     * Returns UNKNOWN whenever Common.isStringValid rejects the location text, so valueFromString
     * only sees strings that pass that check.
     */
    public CustomFieldLocation getLocation() {
        if(!Common.isStringValid(locationString)) return CustomFieldLocation.UNKNOWN;
        return CustomFieldLocation.valueFromString(locationString);
    }

    protected CustomField(Parcel in) {
        code = in.readString();
        value = in.readString();
        name = in.readString();
        locationString = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(value);
        dest.writeString(name);
        dest.writeString(locationString);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomField> CREATOR = new Creator<CustomField>() {
        @Override
        public CustomField createFromParcel(Parcel in) {
            return new CustomField(in);
        }

        @Override
        public CustomField[] newArray(int size) {
            return new CustomField[size];
        }
    };
}
