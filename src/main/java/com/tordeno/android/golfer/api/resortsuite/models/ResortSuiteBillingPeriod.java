/*
 * Represents one entry of the "billing_periods" array and presents it as a Statement whose date
 * comes from bill_date and whose total comes from charges.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.interfaces.statements.Statement;
import com.tordeno.android.util.DateUtil;

import java.math.BigDecimal;
import java.util.Date;

public class ResortSuiteBillingPeriod implements Parcelable, Statement {

    @SerializedName("bill_date")
    public String billDate;

    @SerializedName("period_start_date")
    public String periodStartDate;

    @SerializedName("charges")
    public BigDecimal charges;

    /**
     * Only the two date strings are parcelled, so charges is null after unparcelling and getTotal
     * then returns null.
     */
    protected ResortSuiteBillingPeriod(Parcel in) {
        billDate = in.readString();
        periodStartDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billDate);
        dest.writeString(periodStartDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResortSuiteBillingPeriod> CREATOR = new Creator<ResortSuiteBillingPeriod>() {
        @Override
        public ResortSuiteBillingPeriod createFromParcel(Parcel in) {
            return new ResortSuiteBillingPeriod(in);
        }

        @Override
        public ResortSuiteBillingPeriod[] newArray(int size) {
            return new ResortSuiteBillingPeriod[size];
        }
    };

    @Override
    public String getId() {
        // Always null, because this model has no identifier field of its own.
        return null;
    }

    @Override
    public Date getDate() {
        // Parses billDate with the pattern yyyy-MM-dd. When the parse returns null, the method
        // substitutes the current time, so callers never receive a null Date.
        Date billDate = DateUtil.convertStringToDateTime(this.billDate, "yyyy-MM-dd", null);
        return billDate != null ? billDate : new Date();
    }

    @Override
    public BigDecimal getTotal() {
        return charges;
    }
}
