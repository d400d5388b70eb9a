/*
 * Holds one booking path from the amenity JSON: a titled choice, optionally required, with a hint
 * and a list of options. Each option is an id plus its display text.
 */
package com.tordeno.android.golfer.amenities.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AmenityBookingPath {
    @SerializedName("bookingPathId")
    public int id;

    @SerializedName("bookingPathTitle")
    public String title;

    @SerializedName("bookingPathHint")
    public String hint;

    @SerializedName("bookingPathIsRequired")
    public boolean required;

    @SerializedName("options")
    public ArrayList<Option> options;

    public static class Option {
        @SerializedName("bookingPathOptionId")
        public int id;

        @SerializedName("bookingPathOptionText")
        public String title;
    }
}
