/*
 * Gson wrapper holding the booked sessions list under the JSON key sessions.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ActivitySessionResponse {
    @SerializedName("sessions")
    public ArrayList<BookedSession> sessions;
}
