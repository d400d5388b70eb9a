/*
 * Holds the folio details returned for a spa booking: the folio and item ids plus the folio's
 * money amounts. Gson fills all nine fields from JSON. Only the two ids go into a Parcel, so after
 * a Parcel round trip the amounts are null and only the ids are set.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class ResortSuiteSpaBooking implements Parcelable {

    @SerializedName("spa_folio_id")
    public String spaFolioId;

    @SerializedName("spa_folio_item_id")
    public String spaFolioItemId;

    /**
     * BigDecimal keeps each amount from JSON exactly, with no floating-point rounding.
     */
    @SerializedName("spa_folio_total")
    public BigDecimal spaFolioTotal;

    @SerializedName("spa_folio_subtotal")
    public BigDecimal spaFolioSubtotal;

    @SerializedName("spa_folio_surcharges")
    public BigDecimal spaFolioSurcharges;

    @SerializedName("spa_folio_payments")
    public BigDecimal spaFolioPayments;

    @SerializedName("spa_folio_balance")
    public BigDecimal spaFolioBalance;

    @SerializedName("spa_folio_item_price_with_surcharge")
    public BigDecimal spaFolioItemPriceWithSurcharge;

    @SerializedName("spa_folio_item_price")
    public BigDecimal spaFolioItemPrice;


    /**
     * Reads the two ids in the order writeToParcel writes them. A field added to the Parcel must
     * be added to both methods in the same position.
     */
    protected ResortSuiteSpaBooking(Parcel in) {
        this.spaFolioId = in.readString();
        this.spaFolioItemId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spaFolioId);
        dest.writeString(this.spaFolioItemId);
    }

    public static final Creator<ResortSuiteSpaBooking> CREATOR = new Creator<ResortSuiteSpaBooking>() {
        @Override
        public ResortSuiteSpaBooking createFromParcel(Parcel source) {
            return new ResortSuiteSpaBooking(source);
        }

        @Override
        public ResortSuiteSpaBooking[] newArray(int size) {
            return new ResortSuiteSpaBooking[size];
        }
    };
}
