package com.tordeno.android.golfer.diningreservation.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The dining reservation that has been tied to the user but has yet to get tied to a booking.
 * </p></p>
 */
public class PendingDiningReservation implements Parcelable {

    /** The reservation id. */
    @SerializedName("reservationId")
    public String reservationId;

    /** The venue. */
    @SerializedName("venue")
    public String venue;

    /** The date. */
    @SerializedName("date")
    public String date;

    /** The time. */
    @SerializedName("time")
    public String time;

    /** The party size. */
    @SerializedName("partySize")
    public int partySize;

    /** The note. */
    @SerializedName("note")
    public String note;

    /**
     * Retrieves the date as a date object of this object.
     *
     * @return The date and time.
     */
    public Date getDateTime () {

        // Check the date time string
        if (Common.isStringValid(date)) {
            // The date must be "MM/dd/yyyy", for example "03/05/2024". A parse failure returns
            // null.
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", DateUtil.getLocale());

            try {
                return formatter.parse(date);
            }
            catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        else {
            return null;
        }
    }

    /**
     * Retrieves the date of this object as a formatted string.
     *
     * @return The date string in the format "EEE, MMM d, yyyy".
     */
    public String getDateString () {

        // Check the date time string
        if (Common.isStringValid(date)) {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", DateUtil.getLocale());
            // When parsing fails, d stays as the current date, so the text shows today rather than
            // null.
            Date d = new Date();
            try {
                d = formatter.parse(date);
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            // "03/05/2024" becomes, for example, "Tue, Mar 5, 2024", in the device's language.
            return DateFormat.format("EEE, MMM d, yyyy", d).toString();
        }
        else {
            return null;
        }
    }

    /**
     * Retrieves the Creator.
     */
    public static final Creator<PendingDiningReservation> CREATOR = new Creator<PendingDiningReservation>() {
        @Override
        public PendingDiningReservation createFromParcel (Parcel in) {
            return new PendingDiningReservation(in);
        }

        @Override
        public PendingDiningReservation[] newArray (int size) {
            return new PendingDiningReservation[size];
        }
    };

    ////////////////////////////////////////////////////////////////////// Override Methods ///////////////////////////////////////////////////////////////////////
    //region Override Methods

    /** Constructs object from parcel. */
    protected PendingDiningReservation (Parcel in) {
        reservationId = in.readString();
        venue = in.readString();
        date = in.readString();
        time = in.readString();
        // partySize is an int in the middle of the string fields, so it must keep this place in
        // both the read and the write.
        partySize = in.readInt();
        note = in.readString();
    }

    /**
     * Writes object to parcel.
     *
     * @param out   The Parcel.
     * @param flags The flags.
     */
    @Override
    public void writeToParcel (Parcel out, int flags) {
        out.writeString(reservationId);
        out.writeString(venue);
        out.writeString(date);
        out.writeString(time);
        out.writeInt(partySize);
        out.writeString(note);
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
