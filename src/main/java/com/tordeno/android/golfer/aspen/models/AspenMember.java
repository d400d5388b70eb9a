/*
 * Card number and display name of an Aspen member, filled by Gson from JSON. The member is
 * parcelable, so it can travel between Android components as two strings.
 */
package com.tordeno.android.golfer.aspen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AspenMember implements Parcelable {

    @SerializedName("card_number")
    public String cardNumber;
    @SerializedName("name")
    public String name;

    /**
     * Reads the fields in the order writeToParcel writes them, card number then name; changing one
     * order without the other swaps the two values.
     */
    protected AspenMember(Parcel in) {
        cardNumber = in.readString();
        name = in.readString();
    }

    public static final Creator<AspenMember> CREATOR = new Creator<AspenMember>() {
        @Override
        public AspenMember createFromParcel(Parcel in) {
            return new AspenMember(in);
        }

        @Override
        public AspenMember[] newArray(int size) {
            return new AspenMember[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(name);
    }

}
