/*
 * Models one filterable attribute type of an amenity, filled by Gson through the SerializedName
 * keys, with its selectable choices in the nested Option class. Both classes implement Parcelable
 * by writing their ints and name in a fixed order that their Parcel constructors read back in the
 * same order. The outer Parcel form carries typeId, amenityId and name only, so an instance
 * rebuilt from a Parcel has options set to null.
 */
package com.tordeno.android.golfer.amenities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class AmenityFilterAttribute implements Parcelable {

    @SerializedName("attributeTypeId")
    public int typeId;

    @SerializedName("amenityId")
    public int amenityId;

    @SerializedName("attributeTypeName")
    public String name;

    @SerializedName("options")
    public ArrayList<Option> options;

    /**
     * One selectable choice, with its own option id, a type id and a display name read from
     * attributeTypeOption.
     */
    public static class Option implements Parcelable {

        @SerializedName("attributeTypeOptionId")
        public int optionId;

        @SerializedName("attributeTypeId")
        public int typeId;

        @SerializedName("attributeTypeOption")
        public String name;

        /**
         * Reads optionId, typeId, then name, mirroring writeToParcel; changing one side requires
         * changing the other.
         */
        protected Option(Parcel in) {
            optionId = in.readInt();
            typeId = in.readInt();
            name = in.readString();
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(optionId);
            dest.writeInt(typeId);
            dest.writeString(name);
        }
    }

    /**
     * Reads typeId, amenityId, then name to match writeToParcel; options are left unset.
     */
    protected AmenityFilterAttribute(Parcel in) {
        typeId = in.readInt();
        amenityId = in.readInt();
        name = in.readString();
    }

    public static final Creator<AmenityFilterAttribute> CREATOR = new Creator<AmenityFilterAttribute>() {
        @Override
        public AmenityFilterAttribute createFromParcel(Parcel in) {
            return new AmenityFilterAttribute(in);
        }

        @Override
        public AmenityFilterAttribute[] newArray(int size) {
            return new AmenityFilterAttribute[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeId);
        dest.writeInt(amenityId);
        dest.writeString(name);
    }
}
