/*
 * Holds the paging and filter settings for a newsfeed list query and turns them into a map of
 * string query parameters. Callers start from the constructor's defaults, set the public fields,
 * then call queryParameters. Tags, startDate and endDate go into the map only when set, and dates
 * are sent as whole seconds since the epoch.
 */
package com.tordeno.android.golfer.newsfeed;

import com.tordeno.android.util.Common;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class NewsfeedListRequest {
    public Integer pageNumber;
    public Integer pageSize;
    public String tags;
    public Boolean onlyIncludeReservable;
    public Boolean onlyIncludeGuestsAllowed;
    public Boolean reverse;
    public Date startDate;
    public Date endDate;
    public Boolean includeTags;

    /**
     * The defaults ask for the first page of 60 items, in forward order, with no tag or date
     * filter and no reservable or guests-allowed restriction.
     */
    public NewsfeedListRequest() {
        this.pageNumber = 1;
        this.pageSize = 60;
        this.tags = null;
        this.startDate = null;
        this.endDate = null;
        this.onlyIncludeReservable = false;
        this.onlyIncludeGuestsAllowed = false;
        this.reverse = false;
        this.includeTags = true;
    }

    public Map<String,String> queryParameters() {
        Map<String,String> parameters = new HashMap<>();
        // Tags are sent only when Common.isStringValid accepts them.
        if (Common.isStringValid(this.tags)) {
            parameters.put("tags", this.tags);
        }
        // These boxed fields are unboxed through toString, so setting any of them to null makes
        // this throw NullPointerException.
        parameters.put("page", this.pageNumber.toString());
        parameters.put("pageSize", this.pageSize.toString());
        parameters.put("onlyIncludeReservable", this.onlyIncludeReservable.toString());
        parameters.put("onlyIncludeGuestsAllowed", this.onlyIncludeGuestsAllowed.toString());
        parameters.put("reverse", this.reverse.toString());

        if (this.startDate != null) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            startCalendar.setTime(this.startDate);
            // Date.getTime is milliseconds since the epoch whatever the calendar's time zone, so
            // the UTC calendar leaves the instant unchanged. Dividing by 1000 truncates it to Unix
            // seconds: 1700000000123 ms is sent as "1700000000".
            parameters.put("startDate", Long.toString(startCalendar.getTime().getTime() / 1000));
        }

        if (this.endDate != null) {
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            endCalendar.setTime(this.endDate);
            parameters.put("endDate", Long.toString(endCalendar.getTime().getTime() / 1000));
        }
        return parameters;
    }
}
