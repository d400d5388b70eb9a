/*
 * Kinds of guest registration field, with Gson names matching each constant's string value.
 */
package com.tordeno.android.golfer.guestregistration.models

import com.google.gson.annotations.SerializedName

enum class GuestRegistrationConfigType(val value: String) {
    @SerializedName("text")
    TEXT("text"),
    @SerializedName("picker")
    PICKER("picker")
}
