/*
 * Holds one account id read from the "account_id" key, lets it pass between Android components as
 * a Parcelable, and exposes it through StatementsAccount.getId.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.interfaces.statements.StatementsAccount;

public class ResortSuiteAccount implements Parcelable, StatementsAccount{

    @SerializedName("account_id")
    public String accountId;

    /**
     * Reads back the single string that writeToParcel writes. The only constructor is this
     * protected one, so outside the class instances come from CREATOR or JSON deserialization.
     */
    protected ResortSuiteAccount(Parcel in) {
        accountId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResortSuiteAccount> CREATOR = new Creator<ResortSuiteAccount>() {
        @Override
        public ResortSuiteAccount createFromParcel(Parcel in) {
            return new ResortSuiteAccount(in);
        }

        @Override
        public ResortSuiteAccount[] newArray(int size) {
            return new ResortSuiteAccount[size];
        }
    };

    @Override
    public String getId() {
        return accountId;
    }
}
