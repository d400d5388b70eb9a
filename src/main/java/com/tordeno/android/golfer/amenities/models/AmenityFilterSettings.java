/*
 * Gson target for an amenity's filter configuration: attribute types, duration choices, guest and
 * component limits, and flags for advanced search with its party size and component count modes.
 * It has no logic of its own; a key missing from the JSON leaves an int at 0, a boolean false and
 * a list or string null.
 */
package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class AmenityFilterSettings {

    @SerializedName("attributes")
    public ArrayList<AmenityFilterAttribute> attributes;

    @SerializedName("filterDurations")
    public ArrayList<AmenityFilterDuration> durations;

    @SerializedName("maxGuests")
    public int maxGuests;

    @SerializedName("amenityEnableAdvancedSearch")
    public boolean amenityEnableAdvancedSearch;

    @SerializedName("amenityEnableAdvancedSearchPartySize")
    public boolean amenityEnableAdvancedSearchPartySize;

    @SerializedName("amenityEnableAdvancedSearchComponentCount")
    public boolean amenityEnableAdvancedSearchComponentCount;

    @SerializedName("maxComponentCount")
    public int maxComponentCount;

    @SerializedName("amenityAdvancedSearchComponentCountPrompt")
    public String amenityAdvancedSearchComponentCountPrompt;

    @SerializedName("amenityHasScheduleVariations")
    public boolean amenityHasScheduleVariations;
}
