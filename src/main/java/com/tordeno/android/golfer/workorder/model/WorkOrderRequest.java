/*
 * Body of a work order submission, serialized by Gson; details holds the task lines as a JSON
 * array of strings.
 */
package com.tordeno.android.golfer.workorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkOrderRequest {
    @SerializedName("title")
    public String title;
    @SerializedName("details")
    public ArrayList<String> details;
    @SerializedName("location")
    public String location;
    /**
     * Primitive, so it is always sent, false by default.
     */
    @SerializedName("permissionToEnter")
    public boolean permissionToEnter;
    @SerializedName("entryNotes")
    public String entryNotes;
    @SerializedName("phone")
    public String phone;
    @SerializedName("department")
    public String department;

    public WorkOrderRequest() {

    }
}
