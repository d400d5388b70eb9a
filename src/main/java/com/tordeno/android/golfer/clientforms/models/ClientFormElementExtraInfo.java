/*
 * Holds the type-specific settings of a form field as Gson reads them: time range, options, lead
 * days, member and photo limits, and display text. Some raw strings become richer values when
 * read. Times become Date objects, the options string is split once and cached, and the
 * day-of-week flag becomes a boolean.
 */
package com.tordeno.android.golfer.clientforms.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

public class ClientFormElementExtraInfo implements Serializable
{
    @SerializedName("startTime")
    private String mStartTimeString;
    @SerializedName("endTime")
    private String mEndTimeString;
    @SerializedName("options")
    private String mOptionsString;
    @SerializedName("placeholder")
    private String mPlaceholder;
    @SerializedName("subtitle")
    private String mSubtitle;
    @SerializedName("content")
    private String mContent;
    /**
     * Numeric settings missing from the JSON keep the int default of 0.
     */
    @SerializedName("minLeadDays")
    private int mMinLeadDays;
    @SerializedName("maxLeadDays")
    private int mMaxLeadDays;
    @SerializedName("showDayOfWeek")
    private String mShowDayOfWeekString;
    @SerializedName("interval")
    private int mInterval;
    @SerializedName("minMembers")
    private int mMinMembers;
    @SerializedName("maxMembers")
    private int mMaxMembers;
    @SerializedName("min")
    private int mMinimumPhotos;
    @SerializedName("max")
    private int mMaximumPhotos;
    @SerializedName("memberGroupId")
    private int mMemberGroupId;

    /**
     * Cache of the split options string, filled on the first getOptions call.
     */
    private String[] mOptions;

    /**
     * Parses an "HH:mm" string. When the string fails Common.isStringValid or DateUtil returns
     * null, the current date and time is returned, so callers never get null.
     */
    private Date getDateFromString(String dateString) {
        if (!Common.isStringValid(dateString)) return new Date();

        Date date = DateUtil.convertStringToDateTime(dateString, "HH:mm", null);
        return date == null ? new Date() : date;
    }

    public Date getStartTime() {
        return this.getDateFromString(mStartTimeString);
    }
    public Date getEndTime() {
        return this.getDateFromString(mEndTimeString);
    }

    public String[] getOptions() {

        if (mOptions == null) {
            // Splits on commas without trimming, so "Red, Blue" gives "Red" and " Blue"; trailing
            // empty entries are dropped by String.split.
            mOptions = mOptionsString.split(",");
        }
        return mOptions;
    }

    public String getSubtitle() {
        return mSubtitle;
    }
    public String getContent() {
        return mContent;
    }
    public String getPlaceholder() {
        return mPlaceholder;
    }
    public int getMinLeadDays() {
        return mMinLeadDays;
    }
    public int getMaxLeadDays() {
        return mMaxLeadDays;
    }

    public Boolean getShowDayOfWeek() {
        // True only for "1" in any case; null or empty gives false.
        return Common.isStringValid(mShowDayOfWeekString) && mShowDayOfWeekString.equalsIgnoreCase("1");
    }
    public int getInterval() {
        return mInterval;
    }
    public int getMinMembers() {
        return mMinMembers;
    }
    public int getMaxMembers() {
        return mMaxMembers;
    }
    public int getMinimumPhotos() { return mMinimumPhotos; }
    public int getMaximumPhotos() { return mMaximumPhotos; }
    public int getMemberGroupId() { return mMemberGroupId; }
}
