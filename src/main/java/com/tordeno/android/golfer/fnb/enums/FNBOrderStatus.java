/*
 * Maps order states to and from the JSON codes "0", "1" and "2" through Gson.
 */
package com.tordeno.android.golfer.fnb.enums;

import com.google.gson.annotations.SerializedName;

public enum FNBOrderStatus {
    @SerializedName("0")
    PENDING,
    @SerializedName("1")
    ENROUTE,
    @SerializedName("2")
    DELIVERED
}
