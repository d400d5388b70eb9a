/*
 * Serializable Gson model pairing a check-in's id, sent as golferLocationUpdateId, with its
 * location name.
 */
package com.tordeno.android.golfer.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberCheckIn implements Serializable {
    @SerializedName("golferLocationUpdateId") public int checkInId;
    @SerializedName("locationName")           public String locationName;
}
