/*
 * Describes one forecast day: a summary, an icon, a list of title/value details, and high, low,
 * sunrise and sunset values, all held as nullable strings.
 */
package com.tordeno.android.golfer.weather

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class WeatherDaily(val day: String?,
                        val summary: String?,
                        val icon: String?,
                        val details: ArrayList<WeatherDailyDetail>?,
                        @SerializedName("temperature_high") val temperatureHigh: String?,
                        @SerializedName("temperature_low") val temperatureLow: String?,
                        @SerializedName("sunrise_time") val sunriseTime: String?,
                        @SerializedName("sunset_time") val sunsetTime: String?)
