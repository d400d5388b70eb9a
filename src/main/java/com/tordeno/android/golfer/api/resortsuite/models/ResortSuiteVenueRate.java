/*
 * Carries a rate type and a venue id, which Gson writes under the keys rate_type and venue_id. The
 * fields are set only through the constructor and have no getters.
 */
package com.tordeno.android.golfer.api.resortsuite.models;

import com.google.gson.annotations.SerializedName;

public class ResortSuiteVenueRate {
    @SerializedName("rate_type")
    private String rateType;

    @SerializedName("venue_id")
    private String venueId;

    public ResortSuiteVenueRate(String rateType, String venueId) {
        this.rateType = rateType;
        this.venueId = venueId;
    }

}
