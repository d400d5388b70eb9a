/*
 * Gson model for a venue availability reply, holding a list of available times and a list of
 * venues, each under its own JSON key.
 */
package com.tordeno.android.golfer.diningreservation.responses;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationVenue;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationVenueAvailability;

import java.util.ArrayList;

public class DiningReservationVenueAvailabilityResponse {

    @SerializedName("times")
    public ArrayList<DiningReservationVenueAvailability> times;

    @SerializedName("venues")
    public ArrayList<DiningReservationVenue> venues;
}
