/*
 * Request body that Gson serializes as the device token plus a fixed device type id of 2.
 */
package com.tordeno.android.golfer.entities;

import com.google.gson.annotations.SerializedName;

public class DevicePushTokenUpdateRequest {
    
    @SerializedName("device_token")
    public String token;

    @SerializedName("device_type_id")
    private final int deviceTypeId = 2;
}
