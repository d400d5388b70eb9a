/*
 * Helpers that turn forecast values into display resources and choose the units sent with forecast
 * requests. Icon names map to drawable names by substring checks, temperatures to formatted
 * strings, and unit strings are normalised to metric or imperial, falling back to the device
 * locale when none is given.
 */
package com.tordeno.android.golfer.weather

import android.content.Context
import android.icu.util.LocaleData
import android.icu.util.ULocale
import android.os.Build
import com.tordeno.android.golfer.R
import java.util.Locale

object WeatherUtils {
    private const val UNITS_IMPERIAL = "imperial"
    private const val UNITS_METRIC = "metric"
    const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ssX"

    @JvmStatic
    fun getForecastIconID(context: Context, icon: String?, largeIcon: Boolean): Int {
        // Checks run in order and the first substring match wins, e.g. "thunderstorm-rain"
        // contains "rain" and maps to ic_weather_rain, not thunderstorms; unmatched names keep
        // this cloudy default.
        var iconReference = "ic_weather_cloudy" // default
        // The icon must be non-null; the !! throws NullPointerException otherwise.
        if (icon!!.contains("clear-day")) {
            iconReference = "ic_weather_clear_day"
        } else if (icon.contains("clear-night")) {
            iconReference = "ic_weather_clear_night"
        } else if (icon.contains("rain")) {
            iconReference = "ic_weather_rain"
        } else if (icon.contains("snow")) {
            iconReference = "ic_weather_snow"
        } else if (icon.contains("sleet")) {
            iconReference = "ic_weather_sleet"
        } else if (icon.contains("wind")) {
            iconReference = "ic_weather_wind"
        } else if (icon.contains("fog")) {
            iconReference = "ic_weather_fog"
        } else if (icon.contains("partly-cloudy-day")) {
            iconReference = "ic_weather_partcloudy_day"
        } else if (icon.contains("partly-cloudy-night")) {
            iconReference = "ic_weather_partcloudy_night"
        } else if (icon.contains("cloudy")) {
            iconReference = "ic_weather_cloudy"
        } else if (icon.contains("thunderstorm")) {
            iconReference = "ic_weather_thunderstorms"
        }

        // If the icon is for a large view, use the largeIcon resource
        val iconNameToUse = if (largeIcon) iconReference + "_lg" else iconReference

        // Return the generated resource identifier
        return context.resources.getIdentifier(iconNameToUse, "drawable", context.packageName)
    }

    /**
     * A null temperature gives the error string instead of a formatted degree value.
     */
    @JvmStatic
    fun getTemperatureString(context: Context, temp: String?): String {
        if (temp != null) {
            return context.getString(R.string.weather_temp_degrees, temp)
        }
        return context.getString(R.string.weather_error_temp_degrees)
    }

    /**
     * Only the celsius check ignores case and surrounding spaces; the metric and imperial match
     * compares the raw string, so "Celsius " gives metric, "metric" stays metric, but " Metric" or
     * "fahrenheit" gives imperial, and null uses the locale default.
     */
    @JvmStatic
    fun finalizeUnits(units: String?): String {
        if (units != null) {
            val unitsLC = units.lowercase(Locale.ROOT)

            return if (unitsLC.trim() == "celsius") UNITS_METRIC
            else if (units == UNITS_IMPERIAL || units == UNITS_METRIC) units
            else UNITS_IMPERIAL
        }
        return defaultUnits
    }

    /**
     * Metric unless the default locale uses the US measurement system; below Android P the
     * LocaleData check is skipped and the result is always imperial.
     */
    val defaultUnits: String
        @JvmStatic
        get() {
            val defaultUnits = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && LocaleData.getMeasurementSystem(
                    ULocale.getDefault()
                ) != LocaleData.MeasurementSystem.US
            ) {
                UNITS_METRIC
            } else {
                UNITS_IMPERIAL
            }
            return defaultUnits
        }
}
