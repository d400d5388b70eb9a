/*
 * Holds one bookable room offer from the hotel rooms reply and exposes it through the HotelRoom
 * interface. Gson fills the flat rate fields plus a nested room type object, which supplies the
 * room's name and id. Only the price, the hotel name and the room type travel through a Parcel,
 * with a one-int presence flag telling the reader whether the nested room type follows.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.interfaces.hotelbookings.HotelRoom;

import java.math.BigDecimal;

/** Class for storing hotel room details */
public class ResortSuiteHotelRoom implements Parcelable, HotelRoom {

    @SerializedName("pms_rate_desc")
    public String description;

    @SerializedName("rate_type")
    public String rateType;

    @SerializedName("pms_room_type")
    public ResortSuiteHotelRoomType roomType;

    /**
     * Kept as the text from JSON and turned into a number only when getPrice is called.
     */
    @SerializedName("total_stay_rate")
    public String price;

    @SerializedName("venue_name")
    public String hotelName;

    /**
     * Only price, hotel name and room type are read from the parcel. The description and rate stay
     * null.
     */
    protected ResortSuiteHotelRoom(Parcel in) {
        this.price = in.readString();
        this.hotelName = in.readString();
        // The flag written by writeToParcel says whether the nested strings follow; reading them
        // without a flag check would shift every later read.
        if (in.readInt() != 0) {
            this.roomType = new ResortSuiteHotelRoomType(in);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(hotelName);
        // 1 means the room type's three strings come next and 0 means none, so a null room type
        // comes back as null.
        dest.writeInt(roomType != null ? 1 : 0);
        if (roomType != null) {
            roomType.writeToParcel(dest, flags);
        }
    }

    /**
     * Builds a new BigDecimal from the stored text on each call, so "249.00" gives 249.00. The
     * constructor throws on null or on text that is not a plain decimal number.
     */
    @Override
    public BigDecimal getPrice() {
        return new BigDecimal(price);
    }


    /**
     * Reads through roomType, so the room type must be present, as it is once Gson has filled
     * pms_room_type.
     */
    @Override
    public String getName() {
        return roomType.description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getHotelName() {
        return hotelName;
    }

    /**
     * Depends on roomType in the same way as getName; the value comes from pms_room_type_id.
     */
    @Override
    public String getId() {
        return roomType.id;
    }

    @Override
    public String getRate() {
        return rateType;
    }

    /**
     * Nested JSON object for the room type. Its fields go into the Parcel as description, id,
     * image, and the constructor reads them back in that same order.
     */
    class ResortSuiteHotelRoomType implements Parcelable {
        @SerializedName("pms_room_type_desc")
        public String description;

        @SerializedName("pms_room_type_id")
        public String id;

        @SerializedName("pms_room_type_image")
        public String image;

        protected ResortSuiteHotelRoomType(Parcel in) {
            this.description = in.readString();
            this.id = in.readString();
            this.image = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(description);
            dest.writeString(id);
            dest.writeString(image);
        }

        public Creator<ResortSuiteHotelRoomType> CREATOR = new Creator<ResortSuiteHotelRoomType>() {
            @Override
            public ResortSuiteHotelRoomType createFromParcel(Parcel source) {
                return new ResortSuiteHotelRoomType(source);
            }

            @Override
            public ResortSuiteHotelRoomType[] newArray(int size) {
                return new ResortSuiteHotelRoomType[size];
            }
        };
    }

    public static final Parcelable.Creator<ResortSuiteHotelRoom> CREATOR = new Parcelable.Creator<ResortSuiteHotelRoom>() {
        @Override
        public ResortSuiteHotelRoom createFromParcel(Parcel source) {
            return new ResortSuiteHotelRoom(source);
        }

        @Override
        public ResortSuiteHotelRoom[] newArray(int size) {
            return new ResortSuiteHotelRoom[size];
        }
    };
}
