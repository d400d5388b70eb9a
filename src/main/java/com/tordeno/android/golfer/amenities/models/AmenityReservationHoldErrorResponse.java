/*
 * Gson target for an error response: two integer lists under passes and fails, and the error text
 * mapped to errorMessage.
 */
package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AmenityReservationHoldErrorResponse {

    @SerializedName("passes")
    public ArrayList<Integer> passes;

    @SerializedName("fails")
    public ArrayList<Integer> fails;

    @SerializedName("error")
    public String errorMessage;

}
