/*
 * Gson model of a single mapping from one string value to another.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;

public class ReservationResourceOverride {
    @SerializedName("map_from")
    public String mapFrom;

    @SerializedName("map_to")
    public String mapTo;
}
