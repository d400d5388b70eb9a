/*
 * Gson model of a signup for one activity session: party size, attendees, form response id, and
 * for grid reservations the cell identifier and position.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.attendees.model.Attendee;

import java.util.ArrayList;

public class SessionSignup {

    @SerializedName("client_activity_id")
    public int activityId;

    @SerializedName("client_activity_session_id")
    public int activitySessionId;

    @SerializedName("party_size")
    public int partySize;

    @SerializedName("attendees")
    public ArrayList<Attendee> attendees;

    @SerializedName("form_response_id")
    public int formResponseId;

    @SerializedName("cell_identifier")
    public String cellIdentifier;

    /**
     * Boxed so they can stay null when no grid cell applies.
     */
    @SerializedName("col_index")
    public Integer colIndex;

    @SerializedName("row_index")
    public Integer rowIndex;

}
