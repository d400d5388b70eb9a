/*
 * Holds the response body of fetchBillings, the "billing_periods" array, and parcels it as a typed
 * list of ResortSuiteBillingPeriod.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResortSuiteBillingPeriods implements Parcelable {

    @SerializedName("billing_periods")
    public ArrayList<ResortSuiteBillingPeriod> billingPeriods;

    protected ResortSuiteBillingPeriods(Parcel in) {
        // Each element goes through ResortSuiteBillingPeriod.CREATOR, which restores only its bill
        // date and period start date, so charges do not survive a parcel round trip.
        billingPeriods = in.createTypedArrayList(ResortSuiteBillingPeriod.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(billingPeriods);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResortSuiteBillingPeriods> CREATOR = new Creator<ResortSuiteBillingPeriods>() {
        @Override
        public ResortSuiteBillingPeriods createFromParcel(Parcel in) {
            return new ResortSuiteBillingPeriods(in);
        }

        @Override
        public ResortSuiteBillingPeriods[] newArray(int size) {
            return new ResortSuiteBillingPeriods[size];
        }
    };
}
