/*
 * Holds an amenity's configuration as Gson fills it from JSON. Each field takes the value of the
 * JSON key named in its SerializedName annotation, so a field name can differ from its key: name
 * comes from amenityName and logoURL from amenityLogoUrl. Nested lists carry filter attributes and
 * booking paths.
 */
package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Amenity {
    /**
     * Gson maps the JSON strings multiday and focused to these constants through the annotations,
     * not through the constant names.
     */
    public enum BookingViewMode {
        @SerializedName("multiday")
        MULTI_DAY,
        @SerializedName("focused")
        FOCUSED
    }

    @SerializedName("amenityId")
    public String amenityId;
    @SerializedName("amenityName")
    public String name;
    @SerializedName("amenityLogoUrl")
    public String logoURL;
    @SerializedName("defaultParticipantImageUrl")
    public String defaultParticipantImageUrl;
    @SerializedName("clientTimezone")
    public String clientTimezone;

    /**
     * Primitive fields keep 0 or false when their key is absent from the JSON.
     */
    @SerializedName("maxConcurrentBookings")
    public int maxConcurrentBookings;
    @SerializedName("amenityScheduleStartTimeIncrement")
    public int startTimeIncrement;
    @SerializedName("amenityCancelationPolicy")
    public String amenityCancelationPolicy;
    @SerializedName("registrationConfigurationMaxCapacity")
    public int slotMaxCapacity;

    @SerializedName("amenityEnableFaces")
    public boolean facesEnabled;
    @SerializedName("amenityEnableCanvas")
    public boolean canvasEnabled;
    @SerializedName("amenityEnableAdvancedSearch")
    public boolean advancedSearchEnabled;

    @SerializedName("amenityBookingViewMode")
    public BookingViewMode bookingViewMode;

    @SerializedName("attributes")
    public ArrayList<AmenityFilterAttribute> attributes;

    @SerializedName("bookingPaths")
    public ArrayList<AmenityBookingPath> bookingPaths;

    @SerializedName("initialComponentId")
    public int initialComponentId;
}
