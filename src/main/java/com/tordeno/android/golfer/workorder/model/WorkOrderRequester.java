/*
 * Gson-mapped requester record holding only an id and a phone number.
 */
package com.tordeno.android.golfer.workorder.model;

import com.google.gson.annotations.SerializedName;

public class WorkOrderRequester {
    @SerializedName("id")
    public String id;
    @SerializedName("phone")
    public String phone;
}
