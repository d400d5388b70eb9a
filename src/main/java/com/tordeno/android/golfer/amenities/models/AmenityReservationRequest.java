/*
 * Gson-mapped reservation request carrying amenity and component ids and names, start, end and
 * duration, an event id and a nested hold response. DATE_FORMAT is a SimpleDateFormat-style
 * pattern with seconds and a ZZZZ zone, like the start-time pattern in AmenityFilter except that
 * one fixes seconds at 00.
 */
package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class AmenityReservationRequest {

    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZ";

    @SerializedName("amenityId")
    public int amenityId;

    @SerializedName("componentId")
    public int componentId;

    @SerializedName("componentIds")
    public ArrayList<Integer> componentIds;

    @SerializedName("componentName")
    public String componentName;

    @SerializedName("componentNames")
    public String componentNames;

    @SerializedName("startDateTime")
    public String startDateTime;

    @SerializedName("endDateTime")
    public int endDateTime;

    @SerializedName("duration")
    public int duration;

    @SerializedName("eventId")
    public String eventId;

    @SerializedName("bookingHold")
    public AmenityReservationHoldResponse bookingHold;

    // Without SerializedName, Gson uses the field name notes as the key.
    public String notes;

}
