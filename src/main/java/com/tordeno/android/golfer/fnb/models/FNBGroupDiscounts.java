/*
 * Describes one group discount as a percentage received from the server and turns it into a money
 * amount for the cart, which FNBCart sums into the deducted discount. Only groupName and discount
 * travel through a Parcel.
 */
package com.tordeno.android.golfer.fnb.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FNBGroupDiscounts implements Parcelable
{
    @SerializedName("groupName") public String groupName;
    @SerializedName("groupDiscount") public double discount;
    public BigDecimal calculatedDiscount = BigDecimal.ZERO;

    /**
     * calculatedDiscount is not read back here, so it keeps its ZERO initializer until
     * getCalculatedDiscount runs.
     */
    protected FNBGroupDiscounts(Parcel in)
    {
        groupName = in.readString();
        discount = in.readDouble();
    }

    public BigDecimal getDiscount()
    {
        return new BigDecimal(discount);
    }

    public BigDecimal getCalculatedDiscount(BigDecimal subtotal)
    {
        // Divides the percentage by 100 at ten decimals, multiplies by the subtotal, rounds to
        // cents and caches the result in calculatedDiscount. For example, 10 and a subtotal of
        // 19.99 give 0.1000000000, then 1.999, then 2.00.
        return calculatedDiscount = subtotal.multiply(getDiscount().divide(new BigDecimal(100), 10, RoundingMode.HALF_UP)).setScale(2, RoundingMode.HALF_EVEN);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(groupName);
        dest.writeDouble(discount);
    }

    public static final Creator<FNBGroupDiscounts> CREATOR = new Creator<FNBGroupDiscounts>()
    {
        @Override
        public FNBGroupDiscounts createFromParcel(Parcel in)
        {
            return new FNBGroupDiscounts(in);
        }

        @Override
        public FNBGroupDiscounts[] newArray(int size)
        {
            return new FNBGroupDiscounts[size];
        }
    };
}
