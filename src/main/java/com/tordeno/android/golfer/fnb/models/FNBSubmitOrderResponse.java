/*
 * Reply to an order submission, mapping the JSON id field to orderId.
 */
package com.tordeno.android.golfer.fnb.models;

import com.google.gson.annotations.SerializedName;

public class FNBSubmitOrderResponse {
    @SerializedName("id")
    public int orderId;
}
