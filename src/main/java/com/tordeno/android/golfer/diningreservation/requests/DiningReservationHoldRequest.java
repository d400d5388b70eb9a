/*
 * Gson-serialized body for a hold call, sending two availability ids, the date, the time and the
 * party size under their annotated JSON keys.
 */
package com.tordeno.android.golfer.diningreservation.requests;

import com.google.gson.annotations.SerializedName;

public class DiningReservationHoldRequest {

    @SerializedName("id")
    public String primaryId;

    @SerializedName("secondaryId")
    public String secondaryId;

    @SerializedName("date")
    public String date;

    @SerializedName("time")
    public String time;

    @SerializedName("partySize")
    public int partySize;
}
