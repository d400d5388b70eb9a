/*
 * Pairs one nullable label with its nullable value for a daily forecast.
 */
package com.tordeno.android.golfer.weather

data class WeatherDailyDetail(val title: String?, val value: String?)
