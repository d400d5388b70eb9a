/*
 * Gson model holding a venue list and a cursor string, each under its annotated JSON key.
 */
package com.tordeno.android.golfer.diningreservation.responses;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.diningreservation.models.DiningReservationVenue;

import java.util.ArrayList;

public class DiningReservationVenueResponse {

    @SerializedName("venues")
    public ArrayList<DiningReservationVenue> venues;

    @SerializedName("cursor")
    public String cursor;
}
