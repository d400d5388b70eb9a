/*
 * Holds the short form of a newsfeed entry shown in a list, mapped by Gson. It can refresh its
 * signup and registration counts from a loaded NewsfeedData.
 */
package com.tordeno.android.golfer.newsfeed.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsfeedListItem implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    /**
     * Filled from the JSON key "description", not from a "tagline" key.
     */
    @SerializedName("description")
    public String tagline;

    @SerializedName("display_timestamp")
    public int displayTimestamp;

    @SerializedName("is_announcement")
    public boolean isAnnouncement;

    @SerializedName("hide_display_datetime")
    public boolean hideDisplayDatetime;

    @SerializedName("is_reservable")
    public boolean isReservable;

    @SerializedName("max_signups")
    public int maxSignups;

    @SerializedName("registration_count")
    public int registrationCount;

    @SerializedName("total_signups_count")
    public int totalSignupsCount;

    @SerializedName("is_registered")
    public boolean isRegistered;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("image_height_pixels")
    public int imageHeightPixels;

    @SerializedName("image_width_pixels")
    public int imageWidthPixels;

    @SerializedName("display_date_local")
    public String displayDateLocal;

    @SerializedName("display_time_local")
    public String displayTimeLocal;

    @SerializedName("hide_end_datetime")
    public boolean hideEndDatetime;

    @SerializedName("hide_start_datetime")
    public boolean hideStartDatetime;

    @SerializedName("hide_spots_available")
    public boolean hideSpotsAvailable;

    /**
     * Copies only the four count and registration fields, so the list row matches the loaded
     * detail; every other field keeps its list value. The detail's signupCount goes into
     * totalSignupsCount.
     */
    public void updateBasedOnNewsfeed(NewsfeedData data) {
        totalSignupsCount = data.signupCount;
        maxSignups = data.maxSignups;
        isRegistered = data.isRegistered;
        registrationCount = data.registrationCount;
    }
}
