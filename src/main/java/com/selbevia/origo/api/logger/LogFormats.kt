package com.selbevia.origo.api.logger

import java.text.SimpleDateFormat
import java.util.Locale

// The date formats of the log: one for the time of each line, one for the names of rotated files.

fun nfcFormatThreadLocal(): ThreadLocal<SimpleDateFormat> =
    ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US) }

/**
 * One SimpleDateFormat per thread, as it is not thread-safe; Locale.US keeps file names
 * locale-independent.
 */
fun fallbackFormatThreadLocal(): ThreadLocal<SimpleDateFormat> =
    ThreadLocal.withInitial { SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US) }
