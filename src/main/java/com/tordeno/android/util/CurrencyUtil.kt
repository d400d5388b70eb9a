/*
 * Formats amounts as currency text with a new NumberFormat per call, using
 * Common.getCurrencyLocale().
 */
package com.tordeno.android.util

import java.text.NumberFormat

object CurrencyUtil {

    @JvmStatic
    fun getCurrencyFormatter(): NumberFormat {
        return NumberFormat.getCurrencyInstance(Common.getCurrencyLocale())
    }

    @JvmStatic
    fun convertToCurrency(value: Double): String = getCurrencyFormatter().format(value)
}
