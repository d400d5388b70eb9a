/*
 * Holds a check-in's location and integration strings, mapped from JSON by Gson and Serializable
 * for Java serialization.
 */
package com.tordeno.android.golfer.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GolferCheckIn implements Serializable {
    @SerializedName("location")
    public String location;

    @SerializedName("integration")
    public String integration;
}
