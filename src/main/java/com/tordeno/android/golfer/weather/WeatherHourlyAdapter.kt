/*
 * Shows a list of hourly forecasts in a RecyclerView, with one inflated row per entry. Binding
 * turns each entry's timestamp into an hour label in the device's 12- or 24-hour style. It passes
 * the icon and temperature through WeatherUtils for the image and the text. A call to refresh
 * swaps in a new list and redraws every row.
 */
package com.tordeno.android.golfer.weather

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tordeno.android.golfer.R
import com.tordeno.android.util.DateUtil

import java.util.ArrayList

class WeatherHourlyAdapter(private val context: Context, data: ArrayList<WeatherHourly>?) :
    RecyclerView.Adapter<WeatherHourlyAdapter.ViewHolder>() {
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Chosen once when the adapter is built, so a later change to the device's clock setting does
     * not reach this adapter.
     */
    private var timeFormat: String = if (DateUtil.isDevice24HourFormatted(context)) "H:mm" else "ha"
    private var hourlies: ArrayList<WeatherHourly>? = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = layoutInflater.inflate(R.layout.activity_dsweather_hourly_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The non-null assertion relies on getItemCount returning 0 for a null list, so no row is
        // bound while the list is null.
        val hourly = hourlies!![position]

        val time = hourly.time
        val icon = hourly.icon
        val temperature = hourly.temperature

        holder.time.text = formatHourlyTime(time ?: "")
        holder.icon.setImageResource(WeatherUtils.getForecastIconID(context, icon, false))
        holder.temperature.text = WeatherUtils.getTemperatureString(context, temperature)
    }

    override fun getItemCount(): Int {
        return hourlies?.size ?: 0
    }

    /**
     * Returns N/A if parsing against the offset-bearing pattern returns null, or if formatting the
     * parsed date returns null.
     */
    private fun formatHourlyTime(time: String): String {
        val hourTime = DateUtil.convertStringToDateTime(time, "yyyy-MM-dd'T'HH:mm:ssX")
        var formattedTimeString = "N/A"
        if (hourTime != null) {
            val timeString = DateUtil.convertDateToString(hourTime, timeFormat)
            if (timeString != null) {
                formattedTimeString = timeString
            }
        }
        return formattedTimeString
    }

    /**
     * Every visible row is rebound, with no per-item diffing. Passing null shows no rows.
     */
    fun refresh(hourlies: ArrayList<WeatherHourly>?) {
        this.hourlies = hourlies
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var time: TextView = itemView.findViewById(R.id.dsweather_hourly_item_time)
        var icon: ImageView = itemView.findViewById(R.id.dsweather_hourly_item_icon)
        var temperature: TextView = itemView.findViewById(R.id.dsweather_hourly_item_temperature)
    }
}
