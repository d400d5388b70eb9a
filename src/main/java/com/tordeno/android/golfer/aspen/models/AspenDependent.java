/*
 * Pairs a dependent's member details with their card details, which Gson fills from the "member"
 * and "card" keys. It implements Parcelable through the usual CREATOR, describeContents and
 * writeToParcel trio, and toString gives a display string for the dependent.
 */
package com.tordeno.android.golfer.aspen.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class AspenDependent implements Parcelable {

    @SerializedName("member")
    public AspenMember memberInfo;

    @SerializedName("card")
    public AspenMemberCardInfo cardInfo;

    protected AspenDependent(Parcel in) {
    }

    public static final Creator<AspenDependent> CREATOR = new Creator<AspenDependent>() {
        @Override
        public AspenDependent createFromParcel(Parcel in) {
            return new AspenDependent(in);
        }

        @Override
        public AspenDependent[] newArray(int size) {
            return new AspenDependent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Returns the member's name, or "N/A" when memberInfo is absent, for example when the JSON had
     * no "member" key.
     */
    @NonNull
    @Override
    public String toString() {
        return memberInfo != null ? memberInfo.name : "N/A";
    }

}
