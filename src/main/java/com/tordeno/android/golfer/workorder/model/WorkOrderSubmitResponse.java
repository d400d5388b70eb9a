/*
 * Server reply to a work order submission: a success flag with the new order's id and number, or
 * an error message.
 */
package com.tordeno.android.golfer.workorder.model;

import com.google.gson.annotations.SerializedName;

public class WorkOrderSubmitResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("id")
    public String id;
    @SerializedName("number")
    public String number;
    @SerializedName("errorMessage")
    public String errorMessage;

    public WorkOrderSubmitResponse() {

    }
}
