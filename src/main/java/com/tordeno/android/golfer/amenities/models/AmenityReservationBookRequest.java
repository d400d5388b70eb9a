/*
 * Gson-serialized booking body with add-on ids, the attendee list under the guests key, and
 * free-text notes.
 */
package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.attendees.model.Attendee;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public class AmenityReservationBookRequest {

    @SerializedName("addOns")
    public ArrayList<Integer> addOns;

    @SerializedName("guests")
    public ArrayList<Attendee> attendees;

    @SerializedName("notes")
    public String notes;

}
