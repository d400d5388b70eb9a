/*
 * Wraps the list of reservations that Gson reads from the bookings key.
 */
package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class AmenityReservations {

    @SerializedName("bookings")
    public ArrayList<AmenityReservation> reservations;

}
