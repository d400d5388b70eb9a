/*
 * Maps one folio payment from JSON and presents it as a statement transaction item of type
 * payment, so payments can be listed beside other statement entries. Gson fills the four public
 * fields, and the interface getters read them, parsing the date text on each call. The same four
 * fields go through a Parcel in a fixed order so the object can pass between Android components.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.enums.statements.StatementTransactionItemType;
import com.tordeno.android.golfer.api.interfaces.statements.StatementTransactionItem;
import com.tordeno.android.util.DateUtil;

import java.math.BigDecimal;
import java.util.Date;

/** Class for storing a payment on a folio */
public class ResortSuiteFolioPayment implements Parcelable, StatementTransactionItem {

    /**
     * Expected as a four-digit year, month and day separated by hyphens, the pattern getDate
     * parses.
     */
    @SerializedName("date")
    public String date;

    @SerializedName("label")
    public String label;

    /**
     * Kept and parcelled, but getType does not read it; every instance reports PAYMENT.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("amount")
    public BigDecimal amount;

    /**
     * A payment carries no quantity and no sub-items, so both counts are fixed at zero.
     */
    @Override
    public int getQuantity() {
        return 0;
    }

    @Override
    public String getName() {
        return label;
    }

    @Override
    public int getSubItemCount() {
        return 0;
    }

    /**
     * Parses the stored text on each call with the yyyy-MM-dd pattern. When the conversion gives
     * null, the current moment is used instead, so callers always get a non-null Date and a
     * missing or unparseable date shows as now.
     */
    @Override
    public Date getDate() {
        Date myDate = DateUtil.convertStringToDateTime(this.date, "yyyy-MM-dd", null);

        if (myDate == null) {
            myDate = new Date();
        }

        return myDate;
    }

    @Override
    public BigDecimal getTotal() {
        return amount;
    }

    @Override
    public StatementTransactionItemType getType() {
        return StatementTransactionItemType.PAYMENT;
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: date, label, type, then amount.
     */
    protected ResortSuiteFolioPayment(Parcel in) {
        this.date = in.readString();
        this.label = in.readString();
        this.type = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.label);
        dest.writeString(this.type);
        // The Parcel constructor reads amount with readSerializable in this last position, so the
        // order here and there must stay the same.
        dest.writeSerializable(this.amount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResortSuiteFolioPayment> CREATOR = new Parcelable.Creator<ResortSuiteFolioPayment>() {
        @Override
        public ResortSuiteFolioPayment createFromParcel(Parcel source) {
            return new ResortSuiteFolioPayment(source);
        }

        @Override
        public ResortSuiteFolioPayment[] newArray(int size) {
            return new ResortSuiteFolioPayment[size];
        }
    };
}
