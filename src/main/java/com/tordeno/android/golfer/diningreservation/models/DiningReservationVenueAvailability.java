package com.tordeno.android.golfer.diningreservation.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;

import java.util.Date;

/**
 * The Dining Reservation version of a Venue and Availability.
 * </p></p>
 */
public class DiningReservationVenueAvailability implements Parcelable {

    /** The venue's id. */
    @SerializedName("id")
    public String venueId;

    /** The secondary id. */
    @SerializedName("secondaryId")
    public String secondaryId;

    /** The venue's name. */
    @SerializedName("name")
    public String venueName;

    /** The cancellation policy. */
    @SerializedName("cancellationPolicy")
    public String cancellationPolicy;

    /** The policy. */
    @SerializedName("policy")
    public String policy;

    /** The date time string. */
    @SerializedName("datetime")
    public String dateTime;

    /**
     * Retrieves the date time of this object.
     *
     * @return The date and time.
     */
    public Date getDateTime () {

        // Check the date time string
        if (Common.isStringValid(dateTime)) {
            // The string must look like "2024-03-05 18:30:00". How a mismatch is handled depends
            // on DateUtil.
            return DateUtil.convertStringToDateTime(dateTime, "yyyy-MM-dd HH:mm:ss", null);
        }
        else {
            return null;
        }
    }

    /**
     * Retrieves the confirmation message for this reservation.
     *
     * @param context          The context to associate the message with.
     * @param formattedTime    The formatted time for the message.
     *
     * @return The confirmation message.
     */
    public String confirmationMessage (Context context, String formattedTime) {
        // The message is taken from policy first, then cancellationPolicy, then a fixed default.
        // The time text is added only when formattedTime is valid.
        String message = "";

        // Determine message based on policy or cancellation policy
        if (Common.isStringValid(policy)) {
            message = policy;
        }
        else if (Common.isStringValid(cancellationPolicy)) {
            message = cancellationPolicy;
        }
        else {
            message = "Your reservation has been booked!";
        }

        // Append date and time to message
        if (Common.isStringValid(formattedTime)) {
            // The resource string is a format pattern whose placeholder gets formattedTime, and
            // the result is added straight after the policy text.
            message += String.format(context.getString(R.string.dr_summary_confirmation_message), formattedTime);
        }

        return message;
    }

    /**
     * Retrieves the Creator.
     */
    public static final Creator<DiningReservationVenueAvailability> CREATOR = new Creator<DiningReservationVenueAvailability>() {
        @Override
        public DiningReservationVenueAvailability createFromParcel (Parcel in) {
            return new DiningReservationVenueAvailability(in);
        }

        @Override
        public DiningReservationVenueAvailability[] newArray (int size) {
            return new DiningReservationVenueAvailability[size];
        }
    };

    ////////////////////////////////////////////////////////////////////// Override Methods ///////////////////////////////////////////////////////////////////////
    //region Override Methods

    /** Constructs object from parcel. */
    protected DiningReservationVenueAvailability (Parcel in) {
        // The six strings are read in the same order writeToParcel writes them.
        venueId = in.readString();
        secondaryId = in.readString();
        venueName = in.readString();
        cancellationPolicy = in.readString();
        policy = in.readString();
        dateTime = in.readString();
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
        out.writeString(secondaryId);
        out.writeString(venueName);
        out.writeString(cancellationPolicy);
        out.writeString(policy);
        out.writeString(dateTime);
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
