/*
 * Gson model for a group venue availability reply, holding only the list under the JSON key
 * venues.
 */
package com.tordeno.android.golfer.diningreservation.responses;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationVenue;

import java.util.ArrayList;

public class DiningReservationGroupVenueAvailabilityResponse {

    @SerializedName("venues")
    public ArrayList<DiningReservationVenue> venues;
}
