/*
 * Holds one choice within a modifier group: its name, the price change it adds, and whether it is
 * picked. Parceling and the copy constructor carry only those three fields, so modifierPosition
 * and isLastOption fall back to their defaults. There is no equals override, so list lookups match
 * by object identity.
 */
package com.tordeno.android.golfer.fnb.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FNBItemModifierOption implements Parcelable {

    public String optionName;
    public double priceAdjustment;
    public boolean selected;
    public int modifierPosition;
    public boolean isLastOption;


    public FNBItemModifierOption() {
        priceAdjustment = 0d;
    }

    /**
     * Field order must match writeToParcel.
     */
    protected FNBItemModifierOption(Parcel in) {
        optionName = in.readString();
        priceAdjustment = in.readDouble();
        selected = in.readByte() != 0;
    }

    public FNBItemModifierOption(FNBItemModifierOption option) {
        optionName = option.optionName;
        priceAdjustment = option.priceAdjustment;
        selected = option.selected;
    }

    public static final Creator<FNBItemModifierOption> CREATOR = new Creator<FNBItemModifierOption>() {
        @Override
        public FNBItemModifierOption createFromParcel(Parcel in) {
            return new FNBItemModifierOption(in);
        }

        @Override
        public FNBItemModifierOption[] newArray(int size) {
            return new FNBItemModifierOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(optionName);
        dest.writeDouble(priceAdjustment);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
