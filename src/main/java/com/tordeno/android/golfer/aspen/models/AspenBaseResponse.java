/*
 * Gson-mapped success flag and error message, which subclasses such as AspenDependentsResponse
 * extend with their own payload.
 */
package com.tordeno.android.golfer.aspen.models;

import com.google.gson.annotations.SerializedName;

public class AspenBaseResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("error_message")
    public String errorMessage;

}
