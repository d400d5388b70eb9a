/*
 * Request body reporting the device position together with the orders it concerns. The constructor
 * copies latitude, longitude and altitude from the Location and keeps the given orders list
 * itself.
 */
package com.tordeno.android.golfer.fnb.models;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FNBOrderLocationUpdate {
    @SerializedName("orders")
    public ArrayList<FNBOrderLocationStatus> orders;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("altitude")
    public double altitude;

    /**
     * Not taken from the Location, so it is sent as 0 unless changed after construction.
     */
    @SerializedName("floor")
    public int floor = 0;

    public FNBOrderLocationUpdate(Location location, ArrayList<FNBOrderLocationStatus> orders)
    {
        this.orders = orders;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.altitude = location.getAltitude();
    }
}
