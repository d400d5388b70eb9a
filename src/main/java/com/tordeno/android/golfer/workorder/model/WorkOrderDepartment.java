/*
 * Gson-mapped department entry with an id and a display name, as listed by the server.
 */
package com.tordeno.android.golfer.workorder.model;

import com.google.gson.annotations.SerializedName;

public class WorkOrderDepartment {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;

    public WorkOrderDepartment() {

    }
}
