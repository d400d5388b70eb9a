/*
 * Request body for a location report, serialized by Gson. The entry field goes out under the JSON
 * key reportType: true for an entry, false for an exit.
 */
package com.tordeno.android.location;

import com.google.gson.annotations.SerializedName;

public class GolferLocation {

    @SerializedName("code") public String code;
    @SerializedName("reportType") public boolean entry;
    @SerializedName("accuracy") public Double accuracy;
    @SerializedName("latitude") public Double latitude;
    @SerializedName("longitude") public Double longitude;

    @SerializedName("id") public String locationId;
}
