/*
 * Holds the user's amenity search criteria: a base date, an interval index, guest and component
 * counts for advanced search, and attribute selections. getStartDateTime rounds the stored date up
 * to the next multiple of startTimeIncrement minutes, and getEndDateTime, the timestamp and both
 * string getters build on that rounded value rather than on date itself. Only
 * intervalSelectedIndex, attributes and filtered travel through a Parcel; the Parcel constructor
 * runs the no-arg constructor first, so every other field holds its default afterwards. clone
 * copies most scalar fields but shares the same Date objects with its source.
 */
package com.tordeno.android.golfer.amenities.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.tordeno.android.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressWarnings("unused")
public class AmenityFilter implements Parcelable {

    /**
     * Base moment for the search; it is never rounded in place, only when read through
     * getStartDateTime.
     */
    public Date date;
    public Date endDate;
    public int intervalSelectedIndex;
    /**
     * Step in minutes that start times snap to; a value of zero or below is replaced by 30 the
     * next time getStartDateTime runs.
     */
    public int startTimeIncrement;
    public boolean filtered;
    public boolean includeReservationTime;
    public boolean advancedSearchEnabled;
    public AdvancedSearchMode advancedSearchMode;
    public int maxGuestCapacity;
    public int guestCapacity; // number of guests to filter by
    public int maxNumberOfComponents;
    public int numberOfComponents;
    public String numberOfComponentsPrompt;
    public ArrayList<AmenityFilterAttribute> attributes;

    public enum AdvancedSearchMode {
        PARTY_SIZE("partySize"),
        COMPONENT_COUNT("componentCount");

        public final String value;

        AdvancedSearchMode(String value) {
            this.value = value;
        }
    }

    /**
     * Resets date, endDate, interval index, guest count and the filtered flag only; advanced
     * search mode, component count, increment and attributes keep their values. New Date objects
     * are assigned rather than mutated, so a clone sharing the old dates is not affected.
     */
    public void reset() {
        this.date = new Date();
        this.endDate = new Date();
        this.intervalSelectedIndex = 0;
        this.guestCapacity = 0;
        this.filtered = false;
    }

    /**
     * Rounds date up to the next increment boundary, keeping seconds and milliseconds, and may
     * write startTimeIncrement as a side effect.
     */
    public Date getStartDateTime() {
        // add minutes to the start time because the first booking option
        // should be close to the date specified, not in the past
        if (startTimeIncrement <= 0) {
            startTimeIncrement = 30;
        }
        Calendar startDateTime = Calendar.getInstance();
        startDateTime.setTime(this.date);
        // With increment 30 and minute 47: 47 % 30 = 17, so minutes = 13 and 10:47 becomes 11:00;
        // at minute 30, 30 % 30 = 0 gives minutes = 30.
        int minutes = startTimeIncrement - (startDateTime.get(Calendar.MINUTE) % startTimeIncrement);
        // minutes equals the increment exactly when the minute already sits on a boundary, so no
        // time is added in that case.
        if (minutes != startTimeIncrement) {
            // round up when the minute is not already on an increment
            startDateTime.add(Calendar.MINUTE, minutes);
        }
        return startDateTime.getTime();
    }

    /**
     * Adds duration minutes to the rounded start, so a start of 10:47 with increment 30 and
     * duration 90 gives 12:30.
     */
    public Date getEndDateTime(int duration) {
        Calendar startDateTime = Calendar.getInstance();
        startDateTime.setTime(this.getStartDateTime());
        startDateTime.add(Calendar.MINUTE, duration);
        return startDateTime.getTime();
    }

    /**
     * Returns the starting date as a string in the format "yyyy-MM-dd"
     */
    public String getStartDateString() {
        // Because it uses the rounded start, 23:47 with increment 30 rolls to 00:00 and yields the
        // following day's date.
        return DateUtil.convertTimestampToString(this.getStartDateTimestamp(), "yyyy-MM-dd", null);
    }

    /**
     * Returns the starting date and time as a string in the format "yyyy-MM-dd'T'HH:mm:00ZZZZ"
     */
    public String getStartDateTimeString() {
        return DateUtil.convertTimestampToString(this.getStartDateTimestamp(), "yyyy-MM-dd'T'HH:mm:00ZZZZ", null);
    }

    /**
     * Returns the starting date as a timestamp in seconds.
     */
    private int getStartDateTimestamp() {
        // Milliseconds are divided by 1000 with the remainder dropped, giving the seconds value
        // DateUtil expects.
        return (int)(this.getStartDateTime().getTime() / 1000);
    }

    public AmenityFilter() {
        this.date = new Date();
        this.endDate = new Date();
        this.intervalSelectedIndex = 0;
        this.startTimeIncrement = 30;
        this.filtered = false;
        this.includeReservationTime = true;
        this.advancedSearchEnabled = false;
        this.advancedSearchMode = AdvancedSearchMode.PARTY_SIZE;
        this.maxGuestCapacity = 0;
        this.guestCapacity = 0;
        this.maxNumberOfComponents = 0;
        this.numberOfComponents = 0;
        this.numberOfComponentsPrompt = "";
    }

    /**
     * Reads interval index, attribute list and filtered byte in the same order writeToParcel
     * writes them.
     */
    protected AmenityFilter(Parcel in) {
        this();
        this.intervalSelectedIndex = in.readInt();
        this.attributes = in.createTypedArrayList(AmenityFilterAttribute.CREATOR);
        this.filtered = in.readByte() != 0;
    }

    public static final Creator<AmenityFilter> CREATOR = new Creator<AmenityFilter>() {
        @Override
        public AmenityFilter createFromParcel(Parcel in) {
            return new AmenityFilter(in);
        }

        @Override
        public AmenityFilter[] newArray(int size) {
            return new AmenityFilter[size];
        }
    };

    /**
     * The copy references the same date and endDate objects as the source; attributes,
     * startTimeIncrement and includeReservationTime keep the constructor defaults.
     */
    public static AmenityFilter clone(AmenityFilter filter) {
        AmenityFilter copy = new AmenityFilter();

        copy.date = filter.date;
        copy.endDate = filter.endDate;
        copy.intervalSelectedIndex = filter.intervalSelectedIndex;
        copy.filtered = filter.filtered;
        copy.advancedSearchEnabled = filter.advancedSearchEnabled;
        copy.advancedSearchMode = filter.advancedSearchMode;
        copy.numberOfComponents = filter.numberOfComponents;
        copy.maxNumberOfComponents = filter.maxNumberOfComponents;
        copy.numberOfComponentsPrompt = filter.numberOfComponentsPrompt;
        copy.guestCapacity = filter.guestCapacity;
        copy.maxGuestCapacity = filter.maxGuestCapacity;

        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes interval index, then the typed attribute list, then filtered as one byte; the Parcel
     * constructor depends on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.intervalSelectedIndex);
        dest.writeTypedList(this.attributes);
        dest.writeByte((byte) (this.filtered ? 1 : 0));
    }
}
