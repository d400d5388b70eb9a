/*
 * Converts between Int Unix-second timestamps, Date objects and formatted strings with
 * SimpleDateFormat. Every locale parameter defaults to getLocale(), which is always Locale.US, and
 * a null locale is mapped to it too. Parse and format failures are printed and returned as null.
 */
package com.tordeno.android.util

import android.content.Context
import android.text.format.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtil {

    @JvmStatic
    fun currentTimestamp(): Int = (Calendar.getInstance().timeInMillis / 1000).toInt()

    @JvmStatic
    fun convertStringToDateTime(dateString: String, format: String, locale: Locale? = getLocale()): Date? {
        try {
            return SimpleDateFormat(format, locale ?: getLocale()).parse(dateString)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun convertStringDateTimeFormat(fromFormat: String, toFormat: String, dateTimeString: String, locale: Locale? = getLocale()): String? {
        try {
            val sourceDate = convertStringToDateTime(dateTimeString, fromFormat, getLocale())
            if(sourceDate != null) {
                return SimpleDateFormat(toFormat, locale ?: getLocale()).format(sourceDate)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun convertDateToString(date: Date, toFormat: String, locale: Locale? = getLocale()): String? {
        try {
            return SimpleDateFormat(toFormat, locale ?: getLocale()).format(date)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun convertTimestampToDate(timestamp: Int): Date = java.util.Date(timestamp * 1000L)

    @JvmStatic
    fun convertTimestampToString(timestamp: Int, toFormat: String, locale: Locale? = getLocale()): String? {
        try {
            return SimpleDateFormat(toFormat, locale ?: getLocale()).format(convertTimestampToDate(timestamp))
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    @JvmStatic
    fun convertDateToTimestamp(date: Date): Int = (date.time / 1000).toInt()

    @JvmStatic
    fun isDevice24HourFormatted(context: Context): Boolean = DateFormat.is24HourFormat(context)

    @JvmStatic
    fun getLocale(): Locale {
        return getDefaultLocale()
    }

    private fun getDefaultLocale(): Locale {
        return Locale.US
    }
}
