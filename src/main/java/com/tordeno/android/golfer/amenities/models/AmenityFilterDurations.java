/*
 * Wraps the list of duration choices that Gson reads from the filterDurations key.
 */
package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class AmenityFilterDurations {

    @SerializedName("filterDurations")
    public ArrayList<AmenityFilterDuration> durations;
}
