/*
 * Turns API error JSON into user-facing text by reading BaseApiResponse.errorMessage, with a
 * string resource used when parsing fails.
 */
package com.tordeno.android.util

import android.content.Context
import com.google.gson.Gson
import com.tordeno.android.BaseApiResponse
import com.tordeno.android.golfer.R

object ApiUtil {

	@JvmStatic
	fun getErrorFromBaseApiResponse(context: Context, errorJsonString: String?): String {
		return try {
			val gson = Gson()
			val baseApiResponse = gson.fromJson(errorJsonString, BaseApiResponse::class.java)
			// A null JSON string makes fromJson return null, so reading errorMessage throws and
			// the catch supplies the default.
			baseApiResponse.errorMessage ?: context.getString(R.string.default_error_msg)
		} catch (ex: Exception) {
			context.getString(R.string.default_error_msg)
		}
	}
	
	@JvmStatic
	fun getDefaultErrorMessage(context: Context): String = StringUtil.getLocalizableString(context, R.string.api_default_error_message)
}
