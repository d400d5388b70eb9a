/*
 * Converts one schedule_details entry into a day record, marking whether the day is active and
 * mapping its name to a number from 1 for Sunday to 7 for Saturday.
 */
package com.tordeno.android.golfer.resource.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceDay {

    public String dayOfWeek;
    public String startTime;
    public String stopTime;
    public Boolean active;
    public Integer dayNum;

    /**
     * Throws JSONException if day_of_week, start_time or stop_time is missing, which in Resource
     * ends the day loop.
     */
    public static ResourceDay resourceDayWithJSON(JSONObject jobject) throws JSONException {
        ResourceDay newDay = new ResourceDay();
        newDay.dayOfWeek = jobject.getString("day_of_week");
        newDay.startTime = jobject.getString("start_time");
        newDay.stopTime = jobject.getString("stop_time");
        // A day is inactive when either time equals "inactive", ignoring case; any other pair of
        // times counts as active.
        if(newDay.startTime.toLowerCase().contentEquals("inactive") || newDay.stopTime.toLowerCase().contentEquals("inactive")) {
            newDay.active = false;
        } else { newDay.active = true; }

        String dayLower = newDay.dayOfWeek.toLowerCase();
        // Matching ignores case; a name other than the seven listed leaves dayNum null.
        if(dayLower.contentEquals("sunday")) {
            newDay.dayNum = 1;
        } else if (dayLower.contentEquals("monday")) {
            newDay.dayNum = 2;
        } else if (dayLower.contentEquals("tuesday")) {
            newDay.dayNum = 3;
        } else if (dayLower.contentEquals("wednesday")) {
            newDay.dayNum = 4;
        } else if (dayLower.contentEquals("thursday")) {
            newDay.dayNum = 5;
        } else if (dayLower.contentEquals("friday")) {
            newDay.dayNum = 6;
        } else if (dayLower.contentEquals("saturday")) {
            newDay.dayNum = 7;
        }
        return newDay;
    }

}
