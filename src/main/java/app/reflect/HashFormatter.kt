/*
 * Formats ints as eight-digit hex and names SLF4J loggers per class or per object instance.
 */
package app.reflect

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Masking keeps the low 32 bits unsigned, so -1 gives ffffffff.
 */
fun hexId(value: Int) =
    value.toLong().and(0x0FFFFFFFFL).toString(16).padStart(8, '0')

fun <T> identityHexId(value: T): String = hexId(System.identityHashCode(value))

inline fun <reified T> loggerFor(value: T) = LoggerFactory.getLogger(T::class.java.simpleName + "" + identityHexId(value))

inline fun <reified T> classLogger(value: T): Logger = LoggerFactory.getLogger(T::class.java)!!
