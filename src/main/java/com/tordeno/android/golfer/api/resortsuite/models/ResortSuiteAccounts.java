/*
 * Wraps the "accounts" array that fetchAccounts returns and parcels it as a typed list of
 * ResortSuiteAccount.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResortSuiteAccounts implements Parcelable{

    @SerializedName("accounts")
    public ArrayList<ResortSuiteAccount> accounts;

    public ResortSuiteAccounts() { }

    protected ResortSuiteAccounts(Parcel in) {
        // createTypedArrayList rebuilds each element through ResortSuiteAccount.CREATOR, and a
        // null list written by writeTypedList is read back as null.
        accounts = in.createTypedArrayList(ResortSuiteAccount.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(accounts);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResortSuiteAccounts> CREATOR = new Creator<ResortSuiteAccounts>() {
        @Override
        public ResortSuiteAccounts createFromParcel(Parcel in) {
            return new ResortSuiteAccounts(in);
        }

        @Override
        public ResortSuiteAccounts[] newArray(int size) {
            return new ResortSuiteAccounts[size];
        }
    };
}
