/*
 * Holds the response body of fetchStatement: the folio items and folio payments of one billing
 * period, parcelled as two typed lists.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResortSuiteBillingStatement implements Parcelable{

    @SerializedName("folio_items")
    public ArrayList<ResortSuiteFolioItem> folioItems;

    @SerializedName("folio_payments")
    public ArrayList<ResortSuiteFolioPayment> folioPayments;

    protected ResortSuiteBillingStatement(Parcel in) {
        // Items must be read before payments, matching writeToParcel. Swapping either side would
        // hand payment data to the item CREATOR. Item charge details are not restored here.
        folioItems = in.createTypedArrayList(ResortSuiteFolioItem.CREATOR);
        folioPayments = in.createTypedArrayList(ResortSuiteFolioPayment.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(folioItems);
        dest.writeTypedList(folioPayments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResortSuiteBillingStatement> CREATOR = new Creator<ResortSuiteBillingStatement>() {
        @Override
        public ResortSuiteBillingStatement createFromParcel(Parcel in) {
            return new ResortSuiteBillingStatement(in);
        }

        @Override
        public ResortSuiteBillingStatement[] newArray(int size) {
            return new ResortSuiteBillingStatement[size];
        }
    };
}
