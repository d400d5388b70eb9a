/*
 * Holds a member card's spending limit as a BigDecimal parsed by Gson from the "limit" key. This
 * keeps decimal amounts exact instead of using binary floating point. The class implements
 * Parcelable through the standard CREATOR, describeContents and writeToParcel members.
 */
package com.tordeno.android.golfer.aspen.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class AspenMemberCardInfo implements Parcelable {
    @SerializedName("limit")
    public BigDecimal limit;

    protected AspenMemberCardInfo(Parcel in) {

    }

    public static final Creator<AspenMemberCardInfo> CREATOR = new Creator<AspenMemberCardInfo>() {
        @Override
        public AspenMemberCardInfo createFromParcel(Parcel in) {
            return new AspenMemberCardInfo(in);
        }

        @Override
        public AspenMemberCardInfo[] newArray(int size) {
            return new AspenMemberCardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
