/*
 * Server reply carrying a success flag and either the list of work orders or an error message,
 * decoded by Gson.
 */
package com.tordeno.android.golfer.workorder.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WorkerOrdersResponse {
    @SerializedName("success")
    public boolean success;
    @SerializedName("workOrders")
    public ArrayList<WorkOrder> workOrders;
    @SerializedName("errorMessage")
    public String errorMessage;

    public WorkerOrdersResponse() {

    }
}
