/*
 * One hour's forecast; WeatherHourlyAdapter parses time with pattern yyyy-MM-dd'T'HH:mm:ssX.
 */
package com.tordeno.android.golfer.weather

data class WeatherHourly(val time: String?, val icon: String?, val temperature: String?)
