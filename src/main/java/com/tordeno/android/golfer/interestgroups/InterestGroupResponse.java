package com.tordeno.android.golfer.interestgroups;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a save. Gson maps the JSON result boolean to featureAffected, which decides whether a
 * feature-change notice is shown.
 */
public class InterestGroupResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("result")
    public boolean featureAffected;
}
