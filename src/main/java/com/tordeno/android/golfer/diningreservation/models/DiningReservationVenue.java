package com.tordeno.android.golfer.diningreservation.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The Dining Reservation listing.
 * </p></p>
 */
public class DiningReservationVenue implements Parcelable {

    /** The venue's id. */
    @SerializedName("id")
    public String venueId;

    /** The group id. */
    @SerializedName("groupId")
    public String groupId;

    /** The venue name. */
    @SerializedName("name")
    public String venueName;

    /** The group name. */
    @SerializedName("groupName")
    public String groupName;

    /** The venue's internal name. */
    @SerializedName("internalName")
    public String internalName;

    /** The address. */
    @SerializedName("address")
    public String address;

    /** The zip code. */
    @SerializedName("zipCode")
    public String zipCode;

    /** Flag for whether this requires a membership. */
    @SerializedName("membershipEnabled")
    public boolean membershipEnabled;

    /** The phone number. */
    @SerializedName("phoneNumber")
    public String phoneNumber;

    /** The website. */
    @SerializedName("website")
    public String website;

    /** The set of photos. */
    @SerializedName("photos")
    public String[] photos;

    /** The policy. */
    @SerializedName("policy")
    public String policy;

    /** The primary color. */
    @SerializedName("primaryColor")
    public String primaryColor;

    /** The secondary color. */
    @SerializedName("secondaryColor")
    public String secondaryColor;

    /** The set of available times. */
    @SerializedName("times")
    public ArrayList<DiningReservationVenueAvailability> availabilities;

    /**
     * Retrieves the Creator.
     */
    public static final Creator<DiningReservationVenue> CREATOR = new Creator<DiningReservationVenue>() {
        @Override
        public DiningReservationVenue createFromParcel (Parcel in) {
            return new DiningReservationVenue(in);
        }

        @Override
        public DiningReservationVenue[] newArray (int size) {
            return new DiningReservationVenue[size];
        }
    };

    ////////////////////////////////////////////////////////////////////// Override Methods ///////////////////////////////////////////////////////////////////////
    //region Override Methods

    /** Constructs object from parcel. */
    protected DiningReservationVenue (Parcel in) {
        // The read order, id then name then groupId, must match writeToParcel. The order differs
        // from the field declaration order.
        venueId = in.readString();
        venueName = in.readString();
        groupId = in.readString();
        groupName = in.readString();
        internalName = in.readString();
        address = in.readString();
        zipCode = in.readString();
        // The boolean travels as one byte, and any non-zero value reads back as true.
        membershipEnabled = in.readByte() != 0;
        phoneNumber = in.readString();
        website = in.readString();
        // createStringArray pairs with writeStringArray, and a null array stays null.
        photos = in.createStringArray();
        policy = in.readString();
        primaryColor = in.readString();
        secondaryColor = in.readString();
        // Availabilities are written with writeTypedList and read back through their own CREATOR,
        // so that class's parcel format must stay in step with this one.
        availabilities = in.createTypedArrayList(DiningReservationVenueAvailability.CREATOR);
    }

    /**
     * Writes object to parcel.
     *
     * @param out   The Parcel.
     * @param flags The flags.
     */
    @Override
    public void writeToParcel (Parcel out, int flags) {
        out.writeString(venueId);
        out.writeString(venueName);
        out.writeString(groupId);
        out.writeString(groupName);
        out.writeString(internalName);
        out.writeString(address);
        out.writeString(zipCode);
        out.writeByte((byte) (membershipEnabled ? 1 : 0));
        out.writeString(phoneNumber);
        out.writeString(website);
        out.writeStringArray(photos);
        out.writeString(policy);
        out.writeString(primaryColor);
        out.writeString(secondaryColor);
        // This must stay the last write, matching the last read in the parcel constructor.
        out.writeTypedList(availabilities);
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
