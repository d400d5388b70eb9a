/*
 * Common base for Gson-parsed API responses carrying an optional success flag and error text.
 */
package com.tordeno.android

import com.google.gson.annotations.SerializedName

open class BaseApiResponse {
    @SerializedName("success")
    val isSuccessful: Boolean? = null
    @SerializedName("error")
    val errorMessage: String? = null
}
