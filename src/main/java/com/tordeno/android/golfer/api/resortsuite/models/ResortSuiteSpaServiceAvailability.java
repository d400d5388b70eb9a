/*
 * Holds one bookable spa time slot read by Gson from JSON and turns its compact start timestamp
 * into display text. Each getter parses startTime with the pattern yyyy-MM-ddHHmmss, in which the
 * date runs straight into the time. getMonthString gives the abbreviated month, getDayString gives
 * the day, and getTimeRangeString gives a short start or start-to-end time. A null, unparsable or
 * failing start time makes these getters return null instead of throwing. The parcel constructor
 * reads the four strings in the same order writeToParcel writes them.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.DateUtil;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ResortSuiteSpaServiceAvailability implements Parcelable {

    public static final Creator<ResortSuiteSpaServiceAvailability> CREATOR = new Creator<ResortSuiteSpaServiceAvailability>() {
        @Override
        public ResortSuiteSpaServiceAvailability createFromParcel(Parcel in) {
            return new ResortSuiteSpaServiceAvailability(in);
        }

        @Override
        public ResortSuiteSpaServiceAvailability[] newArray(int size) {
            return new ResortSuiteSpaServiceAvailability[size];
        }
    };
    @SerializedName("availability_id")
    public String availabilityId;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("spa_staff_id")
    public String spaStaffId;
    @SerializedName("price")
    public String price;

    public String getMonthString() {
        if (startTime == null) {
            return null;
        }

        // There is no separator between the day and the hour, so a start time in any other shape
        // throws inside the try and the method returns null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHHmmss");
        SimpleDateFormat monthStringFormat = new SimpleDateFormat("MMM");

        try {
            Date startDate = dateFormat.parse(startTime);
            return monthStringFormat.format(startDate);
        } catch (Exception ex) {

        }

        return null;
    }

    public String getDayString() {
        if (startTime == null) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHHmmss");
        // The "dd" pattern pads single-digit days, so day 5 is shown as "05".
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

        try {
            Date startDate = dateFormat.parse(startTime);
            return dayFormat.format(startDate);
        } catch (Exception ex) {

        }

        return null;
    }

    public String getTimeRangeString(int serviceTimeMinutes) {
        if (startTime == null) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-ddHHmmss");
        // The short time style follows the locale from DateUtil, so that locale decides whether
        // the output is 12-hour or 24-hour.
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, DateUtil.getLocale());

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat.parse(startTime));

            Calendar endCalendar = Calendar.getInstance();
            // The end time is the start plus the duration in milliseconds, so 45 minutes adds 45 *
            // 60 * 1000 = 2,700,000 ms.
            endCalendar.setTimeInMillis(calendar.getTimeInMillis() + serviceTimeMinutes * 60 * 1000);

            String startTimeString = timeFormat.format(calendar.getTime());
            String endTimeString = timeFormat.format(endCalendar.getTime());

            // A zero duration gives only the start time, not a range whose two ends are equal.
            if (serviceTimeMinutes == 0) {
                return startTimeString;
            } else {
                return String.format("%s - %s", startTimeString, endTimeString);
            }
        } catch (Exception ex) {

        }

        return null;
    }

    public BigDecimal getPrice() {
        // BigDecimal(String) needs plain numeric text, such as "85.00". A null price throws
        // NullPointerException, and other text throws NumberFormatException.
        return new BigDecimal(price);
    }

    /**
     * The read order must match writeToParcel exactly, because parcel values have no names and
     * swapping either side would mix up the fields.
     */
    protected ResortSuiteSpaServiceAvailability(Parcel in) {
        availabilityId = in.readString();
        startTime = in.readString();
        spaStaffId = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(availabilityId);
        dest.writeString(startTime);
        dest.writeString(spaStaffId);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
