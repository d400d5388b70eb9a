/*
 * Groups the current, hourly and daily forecasts with a success flag and an error message; each
 * forecast part may be null.
 */
package com.tordeno.android.golfer.weather

import java.util.ArrayList

data class Weather(val currently: WeatherCurrently?,
                   val hourly: ArrayList<WeatherHourly>?,
                   val daily: ArrayList<WeatherDaily>?,
                   val success: Boolean,
                   val errorMessage: String?)
