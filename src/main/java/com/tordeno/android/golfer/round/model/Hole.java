package com.tordeno.android.golfer.round.model;

import com.google.gson.annotations.SerializedName;

/**
 * One hole of the round being played: where its tee and green are, and the score entered for it.
 * isDirty marks a score that the server has not received yet; it is not sent.
 */
public class Hole {

    @SerializedName("number")
    public int number;

    @SerializedName("tee_latitude")
    public double teeLatitude;

    @SerializedName("tee_longitude")
    public double teeLongitude;

    @SerializedName("green_latitude")
    public double greenLatitude;

    @SerializedName("green_longitude")
    public double greenLongitude;

    /**
     * 0 means no score yet; the scorecard never lowers it below 0.
     */
    @SerializedName("score")
    public int score;

    /**
     * Gson skips transient fields, so holes fetched from the server start with false.
     */
    public transient boolean isDirty;
}
