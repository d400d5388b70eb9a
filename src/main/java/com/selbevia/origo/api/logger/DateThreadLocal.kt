/*
 * Gives each thread its own mutable Date, created with the current time on that thread's first
 * get().
 */
package com.selbevia.origo.api.logger

import java.util.Date

class DateThreadLocal : ThreadLocal<Date>() {
    public override fun initialValue(): Date {
        return currentDate()
    }

    private fun currentDate(): Date {
        return Date()
    }
}
