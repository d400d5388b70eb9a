/*
 * Wraps an advanced-search result: a list of availability entries, each holding a start time, an
 * end time and a component count. Gson fills it from JSON, and it travels through Parcels. The
 * outer object writes the list with writeTypedList and rebuilds it with createTypedArrayList,
 * which calls each item's CREATOR. For that reason the list handling and each item's own field
 * order must match on both sides.
 */
package com.tordeno.android.golfer.amenities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AmenityAdvancedSearchResponse implements Parcelable {
    @SerializedName("availability")
    public ArrayList<AmenityAdvancedSearchItem> availabililty;

    protected AmenityAdvancedSearchResponse(Parcel in) {
        // A null list written by writeTypedList reads back as null here, and an empty list reads
        // back as an empty list.
        availabililty = in.createTypedArrayList(AmenityAdvancedSearchItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(availabililty);
    }

    public static final Creator<AmenityAdvancedSearchResponse> CREATOR = new Creator<AmenityAdvancedSearchResponse>() {
        @Override
        public AmenityAdvancedSearchResponse createFromParcel(Parcel in) {
            return new AmenityAdvancedSearchResponse(in);
        }

        @Override
        public AmenityAdvancedSearchResponse[] newArray(int size) {
            return new AmenityAdvancedSearchResponse[size];
        }
    };

    public static class AmenityAdvancedSearchItem implements Parcelable {
        @SerializedName("startTime")
        public int startTime;

        @SerializedName("endTime")
        public int endTime;

        @SerializedName("componentCount")
        public int componentCount;

        /**
         * The three ints come back in the same start, end, count sequence that writeToParcel uses.
         * Any change to one method must be mirrored in the other.
         */
        protected AmenityAdvancedSearchItem(Parcel in) {
            startTime = in.readInt();
            endTime = in.readInt();
            componentCount = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(startTime);
            dest.writeInt(endTime);
            dest.writeInt(componentCount);
        }

        public static final Creator<AmenityAdvancedSearchItem> CREATOR = new Creator<AmenityAdvancedSearchItem>() {
            @Override
            public AmenityAdvancedSearchItem createFromParcel(Parcel in) {
                return new AmenityAdvancedSearchItem(in);
            }

            @Override
            public AmenityAdvancedSearchItem[] newArray(int size) {
                return new AmenityAdvancedSearchItem[size];
            }
        };
    }
}
