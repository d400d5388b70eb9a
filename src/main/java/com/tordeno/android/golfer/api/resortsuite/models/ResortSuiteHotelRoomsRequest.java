/*
 * Builds the JSON body for a room search from the app's hotel booking filter and a list of venue
 * rates. The constructor turns the filter's dates into year-month-day text and its guest counts
 * into strings. Gson then writes the private fields under their snake_case keys.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.api.requests.HotelBookingsRequest;
import com.tordeno.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ResortSuiteHotelRoomsRequest {

    public ResortSuiteHotelRoomsRequest(HotelBookingsRequest.HotelRooms filter, ArrayList<ResortSuiteVenueRate> venues) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", DateUtil.getLocale());

        this.arrivalDate = simpleDateFormat.format(filter.filter.arrivalDate);
        this.departureDate = simpleDateFormat.format(filter.filter.departureDate);
        // Counts are sent as text, so 2 adults becomes "2".
        this.adults = String.valueOf(filter.filter.numberOfAdults);
        this.children = String.valueOf(filter.filter.numberOfChildren);

        // The list reference is stored directly, so later changes to that list also show in this
        // request.
        this.venues = venues;
    }

    @SerializedName("arrival_date")
    private String arrivalDate;

    @SerializedName("departure_date")
    private String departureDate;

    @SerializedName("adults")
    private String adults;

    @SerializedName("children")
    private String children;

    @SerializedName("venues")
    private ArrayList<ResortSuiteVenueRate> venues;
}
