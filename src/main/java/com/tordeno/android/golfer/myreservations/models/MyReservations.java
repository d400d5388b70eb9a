/*
 * Gson wrapper that maps the response's "reservations" array to a list of MyReservation.
 */
package com.tordeno.android.golfer.myreservations.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyReservations {

    @SerializedName("reservations")
    public ArrayList<MyReservation> myReservations;
}
