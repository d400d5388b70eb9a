/*
 * Gson-mapped record of one work order as received from the server, plus a UI-only collapsed flag
 * and a helper that turns the status enum into display text.
 */
package com.tordeno.android.golfer.workorder.model;

import com.google.gson.annotations.SerializedName;

public class WorkOrder {
    @SerializedName("id")
    public String id;
    @SerializedName("number")
    public String number;
    @SerializedName("title")
    public String title;
    @SerializedName("location")
    public String location;
    @SerializedName("requestedDateTime")
    public String requestedDateTime;
    @SerializedName("lastStatusUpdateDate")
    public String lastStatusUpdateDate;
    @SerializedName("department")
    public String department;
    @SerializedName("status")
    public Status status;
    @SerializedName("details")
    public String details;
    /**
     * Primitive, so a missing JSON key leaves it false.
     */
    @SerializedName("permissionToEnter")
    public boolean permissionToEnter;
    @SerializedName("entryNotes")
    public String entryNotes;
    @SerializedName("statusNotes")
    public String statusNotes;

    // Flag to track expandable/collapse list item
    public boolean collapsed;

    /**
     * Wire values are camel-case without spaces, and the constant for "Cancelled" is spelled
     * CANCELED, which getStatusString renders as "Canceled".
     */
    public enum Status {
        @SerializedName("Pending") PENDING,
        @SerializedName("InProgress") IN_PROGRESS,
        @SerializedName("Completed") COMPLETED,
        @SerializedName("OnHold") ON_HOLD,
        @SerializedName("Rejected") REJECTED,
        @SerializedName("Cancelled") CANCELED
    }

    public WorkOrder() {

    }

    /**
     * Maps status to a label with spaces between words, e.g. IN_PROGRESS gives "In Progress" and
     * ON_HOLD gives "On Hold"; a null status yields the empty string rather than null, so the
     * result can be put straight into text.
     */
    public String getStatusString() {
        String statusString = "";

        if (this.status != null) {
            switch (this.status) {
                case PENDING:
                    statusString = "Pending";
                    break;
                case IN_PROGRESS:
                    statusString = "In Progress";
                    break;
                case COMPLETED:
                    statusString = "Completed";
                    break;
                case ON_HOLD:
                    statusString = "On Hold";
                    break;
                case REJECTED:
                    statusString = "Rejected";
                    break;
                case CANCELED:
                    statusString = "Canceled";
                    break;
            }
        }

        return statusString;
    }
}
