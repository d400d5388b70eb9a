package com.tordeno.android.golfer.diningreservation.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The available tags for a dining reservation.
 * </p></p>
 */
public class DiningReservationTags implements Parcelable {

    /** The set of dietary restrictions that has been tagged to the client. */
    public ArrayList<DiningReservationTag> primaryDietaryRestrictions;

    /** The set of dietary restrictions that have been tagged to the reservation. */
    public ArrayList<DiningReservationTag> secondaryDietaryRestrictions;

    /** The set of dietary restrictions. */
    @SerializedName("dietaryRestrictions")
    public ArrayList<DiningReservationTag> dietaryRestrictions;

    /** The set of special occasions. */
    @SerializedName("specialOccasions")
    public ArrayList<DiningReservationTag> specialOccasions;

    /** The set of miscellaneous occasions. */
    @SerializedName("misc")
    public ArrayList<DiningReservationTag> miscellaneous;

    /**
     * Constructor.
     *
     * @param tags    The set of DiningReservationTags to reference.
     */
    public DiningReservationTags(DiningReservationTags tags) {
        // The lists are shared with the source object, not copied, so changes to tags show in both
        // objects.
        this.dietaryRestrictions = tags.dietaryRestrictions;
        this.specialOccasions = tags.specialOccasions;
        this.miscellaneous = tags.miscellaneous;

        // The dietaryRestrictions field must be set before these two calls, which filter it.
        setPrimaryDietaryRestrictions();
        setSecondaryDietaryRestrictions();
    }

    /**
     * Sets the primary dietary restrictions.
     */
    private void setPrimaryDietaryRestrictions () {

        // Check for the set of dietary restrictions
        if (dietaryRestrictions != null && dietaryRestrictions.size() > 0) {
            ArrayList<DiningReservationTag> tags = new ArrayList<>();

            // Get only those that are tagged to the client
            for (DiningReservationTag tag : dietaryRestrictions) {
                // Tags with a null associationType end up in neither the primary nor the secondary
                // list.
                if (tag.associationType == DiningReservationTag.AssociationType.CLIENT) {
                    tags.add(tag);
                }
            }

            primaryDietaryRestrictions = tags;
        }
    }

    /**
     * Sets the secondary dietary restrictions.
     */
    private void setSecondaryDietaryRestrictions () {

        // Check for the set of dietary restrictions
        if (dietaryRestrictions != null && dietaryRestrictions.size() > 0) {
            ArrayList<DiningReservationTag> tags = new ArrayList<>();

            // Get only those that are tagged to the reservation
            for (DiningReservationTag tag : dietaryRestrictions) {
                if (tag.associationType == DiningReservationTag.AssociationType.RESERVATION) {
                    tags.add(tag);
                }
            }

            secondaryDietaryRestrictions = tags;
        }
    }

    /**
     * Parses the set of tags down to a set of tag names.
     *
     * @param tags    The set of tags to parse.
     *
     * @return The set of parsed tag names.
     */
    public ArrayList<String> parseTags (ArrayList<DiningReservationTag> tags) {
        // This always returns a list, empty when tags is null or nothing is selected.
        ArrayList<String> parsedTags = new ArrayList<>();

        // Check for the list of tags
        if (tags != null && tags.size() > 0) {
            for (DiningReservationTag tag : tags) {
                if (tag.selected) {
                    // Only the name is kept, not the "group:name" form from getCompiledValue.
                    parsedTags.add(tag.name);
                }
            }
        }

        return parsedTags;
    }

    /**
     * Retrieves the Creator.
     */
    public static final Creator<DiningReservationTags> CREATOR = new Creator<DiningReservationTags>() {
        @Override
        public DiningReservationTags createFromParcel (Parcel in) {
            return new DiningReservationTags(in);
        }

        @Override
        public DiningReservationTags[] newArray (int size) {
            return new DiningReservationTags[size];
        }
    };

    ////////////////////////////////////////////////////////////////////// Override Methods ///////////////////////////////////////////////////////////////////////
    //region Override Methods

    /** Constructs object from parcel. */
    protected DiningReservationTags (Parcel in) {
    }

    /**
     * Writes object to parcel.
     *
     * @param out   The Parcel.
     * @param flags The flags.
     */
    @Override
    public void writeToParcel (Parcel out, int flags) {
    }

    /**
     * Returns the number of contents.
     *
     * @return The contents value.
     */
    @Override
    public int describeContents () {
        // Nothing is written to the parcel, so an instance rebuilt from a parcel has every list
        // null.
        return 0;
    }

    //endregion
}
