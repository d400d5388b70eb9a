/*
 * Gson-mapped golfer id and salt for the golfer in a newly chosen club; AssociatedClientsActivity
 * passes both to updateClientID.
 */
package com.tordeno.android.golfer.associations;

import com.google.gson.annotations.SerializedName;

public class AssociatedClientGolfer {

    @SerializedName("golfer_id")
    public String golferId;

    @SerializedName("salt")
    public String salt;

}
