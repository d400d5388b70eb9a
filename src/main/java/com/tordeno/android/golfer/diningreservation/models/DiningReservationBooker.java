package com.tordeno.android.golfer.diningreservation.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The Dining Reservation Booker.
 * </p></p>
 */
public class DiningReservationBooker implements Parcelable {

    /** The booker's id. */
    @SerializedName("id")
    public String bookerId;

    /** The booker's external id. */
    @SerializedName("externalUserId")
    public String externalUserId;

    /** The first name. */
    @SerializedName("firstName")
    public String firstName;

    /** The last name. */
    @SerializedName("lastName")
    public String lastName;

    /** The email address. */
    @SerializedName("emailAddress")
    public String emailAddress;

    /** The phone number. */
    @SerializedName("phoneNumber")
    public String phoneNumber;

    /** The set of tags. */
    @SerializedName("tags")
    public ArrayList<String> tags;

    /** The set of dietary restriction tags. */
    public ArrayList<String> dietaryRestrictionTags;

    /**
     * Goes through the tags and parses the dietary restrictions out.
     *
     * @return The set of parsed dietary restrictions.
     */
    public ArrayList<String> parseDietaryRestrictionTags () {

        // Check if tags have been parsed
        if (dietaryRestrictionTags == null) {
            // The result is cached on first call, so later changes to tags are not reflected
            // unless this field is set back to null.
            dietaryRestrictionTags = new ArrayList<>();

            // Parse the tag lists for dietary restrictions
            if (tags != null && tags.size() > 0) {
                for (String tag : tags) {
                    // A tag such as "Dietary restrictions:Vegan" gives "Vegan". Only the text
                    // after the last colon is kept, and any space that follows the colon stays.
                    if (tag.contains("Dietary restrictions:")) {
                        dietaryRestrictionTags.add(tag.substring(tag.lastIndexOf(":") + 1));
                    }
                }
            }
        }

        return dietaryRestrictionTags;
    }

    /**
     * Retrieves the Creator.
     */
    public static final Creator<DiningReservationBooker> CREATOR = new Creator<DiningReservationBooker>() {
        @Override
        public DiningReservationBooker createFromParcel (Parcel in) {
            return new DiningReservationBooker(in);
        }

        @Override
        public DiningReservationBooker[] newArray (int size) {
            return new DiningReservationBooker[size];
        }
    };

    ////////////////////////////////////////////////////////////////////// Override Methods ///////////////////////////////////////////////////////////////////////
    //region Override Methods

    /** Constructs object from parcel. */
    protected DiningReservationBooker (Parcel in) {
        bookerId = in.readString();
        externalUserId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        emailAddress = in.readString();
        phoneNumber = in.readString();
        // dietaryRestrictionTags is not parcelled, so a restored booker parses its tags again on
        // first use.
        tags = in.createStringArrayList();
    }

    /**
     * Writes object to parcel.
     *
     * @param out   The Parcel.
     * @param flags The flags.
     */
    @Override
    public void writeToParcel (Parcel out, int flags) {
        out.writeString(bookerId);
        out.writeString(externalUserId);
        out.writeString(firstName);
        out.writeString(lastName);
        out.writeString(emailAddress);
        out.writeString(phoneNumber);
        // The write order must match the read order in the parcel constructor exactly.
        out.writeStringList(tags);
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
