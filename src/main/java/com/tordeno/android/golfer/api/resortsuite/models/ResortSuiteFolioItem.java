/*
 * Represents one entry of a statement's "folio_items", shown as an ITEM row whose sub-items are
 * its charge_details entries. It is parcelled as part of ResortSuiteBillingStatement.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.enums.statements.StatementTransactionItemType;
import com.tordeno.android.golfer.api.interfaces.statements.StatementTransactionItem;
import com.tordeno.android.util.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

public class ResortSuiteFolioItem implements Parcelable, StatementTransactionItem {

    @SerializedName("date")
    public String date;

    @SerializedName("discount")
    public int discount;

    @SerializedName("name")
    public String name;

    @SerializedName("price")
    public BigDecimal price;

    @SerializedName("quantity")
    public int quantity;

    /**
     * This is the value getTotal reports, which is separate from the price field.
     */
    @SerializedName("total_price")
    public BigDecimal totalPrice;

    @SerializedName("charge_details")
    public ArrayList<ResortSuiteFolioChargedItem> chargeDetails;

    /**
     * chargeDetails is not parcelled, so after unparcelling the sub-item count is 0. The read order
     * must match writeToParcel.
     */
    protected ResortSuiteFolioItem(Parcel in) {
        date = in.readString();
        discount = in.readInt();
        name = in.readString();
        quantity = in.readInt();
        // BigDecimal values pass through writeSerializable and readSerializable, so a null price
        // or totalPrice is restored as null.
        price = (BigDecimal) in.readSerializable();
        totalPrice = (BigDecimal) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeInt(discount);
        dest.writeString(name);
        dest.writeInt(quantity);
        dest.writeSerializable(price);
        dest.writeSerializable(totalPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResortSuiteFolioItem> CREATOR = new Creator<ResortSuiteFolioItem>() {
        @Override
        public ResortSuiteFolioItem createFromParcel(Parcel in) {
            return new ResortSuiteFolioItem(in);
        }

        @Override
        public ResortSuiteFolioItem[] newArray(int size) {
            return new ResortSuiteFolioItem[size];
        }
    };

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Date getDate() {
        // A null parse result falls back to the current time instead of null.
        Date date = DateUtil.convertStringToDateTime(this.date, "yyyy-MM-dd", null);
        return date != null ? date : new Date();
    }

    @Override
    public BigDecimal getTotal() {
        // Reports the server's total_price directly and never computes it from price, quantity or
        // discount.
        return totalPrice;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    @Override
    public StatementTransactionItemType getType() {
        return StatementTransactionItemType.ITEM;
    }

    @Override
    public int getSubItemCount() {
        // A missing charge_details list gives 0, the same as an empty list, and after unparcelling
        // the count is always 0.
        return chargeDetails != null ? chargeDetails.size() : 0;
    }
}
