/*
 * Holds one decoded response of the session-list call: the sessions shown per day, a date range,
 * the dates fed to the day picker, and class and instructor names.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ActivityData {
    public List<ActivitySession> sessions;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date")
    public String endDate;

    @SerializedName("all_dates")
    public ArrayList<String> allDates;

    public List<String> classes;

    public List<String> instructors;
}
