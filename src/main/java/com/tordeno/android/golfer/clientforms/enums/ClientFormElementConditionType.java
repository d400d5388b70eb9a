/*
 * Lists the comparison kinds a form field condition can carry, read by Gson from lowercase JSON
 * strings such as "shouldequal".
 */
package com.tordeno.android.golfer.clientforms.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum ClientFormElementConditionType implements Serializable
{
    @SerializedName("unknown")
    UNKNOWN,
    @SerializedName("shouldequal")
    SHOULD_EQUAL,
    @SerializedName("shouldnotequal")
    SHOULD_NOT_EQUAL;
}
