/*
 * Adds the dependents list to the base success and error envelope, reading it from the JSON key
 * "members" rather than "dependents".
 */
package com.tordeno.android.golfer.aspen.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AspenDependentsResponse extends AspenBaseResponse {

    @SerializedName("members")
    public ArrayList<AspenDependent> dependents;

}
