/*
 * Reads text files bundled in the app assets and parses them with Gson, printing and swallowing
 * errors so callers see null.
 */
package com.tordeno.android.util

import android.content.Context
import com.google.gson.Gson

object AssetsUtil {

    fun getJsonFromAssets(context: Context, fileName: String): String? {
        var json: String? = null
        try {
            json = context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return json
    }

    /**
     * Reified T lets T::class.java reach Gson; a missing asset or malformed JSON both yield null.
     */
    inline fun <reified T> getObjectFromJsonAsset(context: Context, fileName: String): T? {
        try {
            val json = getJsonFromAssets(context, fileName)
            if (json != null) {
                return Gson().fromJson(json, T::class.java)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }
}
