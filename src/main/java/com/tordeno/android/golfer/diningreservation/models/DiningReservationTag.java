package com.tordeno.android.golfer.diningreservation.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The available tags for a dining reservation.
 * </p></p>
 */
public class DiningReservationTag implements Parcelable {

    /**
     * The possible association types for a tag.
     */
    public enum AssociationType {

        /**
         * Gson maps these JSON strings to the constants, and any other value leaves the field
         * null.
         */
        @SerializedName("client")
        CLIENT,

        @SerializedName("reservation")
        RESERVATION
    }

    /**
     * THe possible group types for a tag.
     */
    public enum GroupType {

        @SerializedName("dietaryRestrictions")
        DIETARY_RESTRICTION,

        @SerializedName("specialOccasions")
        SPECIAL_OCCASION,

        @SerializedName("misc")
        MISCELLANEOUS
    }

    /** The name of the group. */
    @SerializedName("group_name")
    public String groupName;

    /** The name of the tag. */
    @SerializedName("tag_name")
    public String name;

    /** Flag for whether the tag is currently selected. */
    public boolean selected;

    /** The type of tag association. */
    @SerializedName("tag_association")
    public AssociationType associationType;

    /** The group type. */
    @SerializedName("tag_key")
    public GroupType groupType;

    /**
     * Returns the parsed value of the tag.
     *
     * @return The parsed value.
     */
    public String getCompiledValue () {
        // This builds "group:name", for example "Dietary restrictions:Vegan", the same form that
        // DiningReservationBooker splits on its last colon.
        return groupName + ":" + name;
    }

    /**
     * Retrieves the Creator.
     */
    public static final Creator<DiningReservationTag> CREATOR = new Creator<DiningReservationTag>() {
        @Override
        public DiningReservationTag createFromParcel (Parcel in) {
            return new DiningReservationTag(in);
        }

        @Override
        public DiningReservationTag[] newArray (int size) {
            return new DiningReservationTag[size];
        }
    };

    ////////////////////////////////////////////////////////////////////// Override Methods ///////////////////////////////////////////////////////////////////////
    //region Override Methods

    /** Constructs object from parcel. */
    protected DiningReservationTag (Parcel in) {
        groupName = in.readString();
        name = in.readString();
        // The parcel holds only groupName, name and selected. associationType and groupType come
        // back null after a round trip.
        selected = in.readByte() != 0;
    }

    /**
     * Writes object to parcel.
     *
     * @param out   The Parcel.
     * @param flags The flags.
     */
    @Override
    public void writeToParcel (Parcel out, int flags) {
        out.writeString(groupName);
        out.writeString(name);
        // The boolean is stored as one byte, 1 or 0, and read back as any non-zero value meaning
        // true.
        out.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Returns the number of contents.
     *
     * @return The contents value.
     */
    @Override
    public int describeContents () {
        return 0;
    }

    //endregion
}
