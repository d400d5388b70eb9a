/*
 * Describes an add-on type and its selectable options, filled by Gson from JSON and passed between
 * Android components as a Parcelable. The outer type and the nested Option each write their values
 * to a Parcel and read them back in their Parcel constructor in the same sequence. The CREATOR
 * constants are how Android rebuilds instances from a Parcel.
 */
package com.tordeno.android.golfer.amenities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AmenityAddOn implements Parcelable {
    @SerializedName("addOnTypeId")
    public int addOnTypeId;

    @SerializedName("addOnTypeName")
    public String addOnTypeName;

    @SerializedName("addOnTypeIsRequired")
    public boolean addOnTypeIdRequired;

    /**
     * Has no SerializedName, so Gson would fill it only from a key spelled selectedOptionId;
     * otherwise it stays 0 until the app sets it.
     */
    public int selectedOptionId;

    @SerializedName("options")
    public ArrayList<Option> options;

    /**
     * A Parcel carries no field names, so the values must be read in exactly the order
     * writeToParcel writes them.
     */
    protected AmenityAddOn(Parcel in) {
        addOnTypeId = in.readInt();
        addOnTypeName = in.readString();
        // A boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        addOnTypeIdRequired = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addOnTypeId);
        dest.writeString(addOnTypeName);
        dest.writeByte((byte) (addOnTypeIdRequired ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AmenityAddOn> CREATOR = new Creator<AmenityAddOn>() {
        @Override
        public AmenityAddOn createFromParcel(Parcel in) {
            return new AmenityAddOn(in);
        }

        @Override
        public AmenityAddOn[] newArray(int size) {
            return new AmenityAddOn[size];
        }
    };

    public static class Option implements Parcelable {
        @SerializedName("addOnTypeId")
        public int typeId;

        @SerializedName("addOnTypeOptionId")
        public int optionId;

        @SerializedName("addOnTypeOption")
        public String typeOption;

        @SerializedName("addOnTypeOptionIsDefault")
        public boolean isDefault;

        /**
         * Reads optionId before typeId, matching writeToParcel. Swapping the order on only one
         * side would silently exchange the two ints.
         */
        protected Option(Parcel in) {
            optionId = in.readInt();
            typeId = in.readInt();
            typeOption = in.readString();
            isDefault = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(optionId);
            dest.writeInt(typeId);
            dest.writeString(typeOption);
            dest.writeByte((byte) (isDefault ? 1 : 0));
        }

        public static final Creator<Option> CREATOR = new Creator<Option>() {
            @Override
            public Option createFromParcel(Parcel in) {
                return new Option(in);
            }

            @Override
            public Option[] newArray(int size) {
                return new Option[size];
            }
        };
    }
}
