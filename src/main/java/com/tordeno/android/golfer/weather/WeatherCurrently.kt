/*
 * Carries the current conditions as nullable strings, and Gson fills feelsLikeTemperature from the
 * temperature_feels_like key given in its annotation.
 */
package com.tordeno.android.golfer.weather

import com.google.gson.annotations.SerializedName

data class WeatherCurrently(val summary: String?,
                            val icon: String?,
                            val temperature: String?,
                            val extraDetail: String?,
                            @SerializedName("temperature_feels_like") val feelsLikeTemperature: String?)
