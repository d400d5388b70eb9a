/*
 * Server reply to a location update: a status string plus each tracked order's current status.
 */
package com.tordeno.android.golfer.fnb.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FNBOrderLocationResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("orders")
    public ArrayList<FNBOrderLocationStatus> orders;
}
