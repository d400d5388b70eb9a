/*
 * Gson model of a reservation resource's grid: its id and name, a scale-to-fit flag, and row and
 * column labels and sizes, each held as one string. It also carries a timezone and the colors for
 * available and reserved cells.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;

public class ReservationResourceInfo {
    @SerializedName("client_reservation_resource_id")
    public int resourceId;

    @SerializedName("resource_name")
    public String resourceName;

    @SerializedName("scale_to_fit")
    public boolean scaleToFit;

    @SerializedName("column_labels")
    public String columnLabels;

    @SerializedName("row_labels")
    public String rowLabels;

    @SerializedName("column_heights")
    public String columnHeights;

    @SerializedName("row_heights")
    public String rowHeights;

    @SerializedName("timezone")
    public String timezone;

    @SerializedName("available_color")
    public String availableColor;

    @SerializedName("reserved_color")
    public String reservedColor;
}
