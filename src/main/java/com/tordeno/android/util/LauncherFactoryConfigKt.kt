/*
 * Reads typed values by position from a config list whose entries must be Strings.
 */
@file:JvmName("LauncherFactoryConfigKt")

package com.tordeno.android.util

import kotlin.reflect.KClass

/**
 * An index past the end returns null when isOptional, else throws; a non-String entry throws "Bad
 * data". Int and Boolean get default converters, so "5" becomes 5, though toInt throws on "x"
 * before "Wrong type" is reached and toBoolean gives false for anything but "true". Other types
 * pass only when the String itself is a T.
 */
inline fun <reified T: Any> ArrayList<Any>.safeVal(atIndex: Int, ofType: KClass<T>, noinline transformer: ((String) -> T?)? = null, isOptional: Boolean = false): T? {
    return if (atIndex < size) {
        if (this[atIndex] is String) {
            val stringValue = this[atIndex] as String
            val converter = transformer ?: when(ofType) {
                Int::class -> { value: String -> value.toInt() as T? }
                Boolean::class -> { value: String -> value.toBoolean() as T? }
                else -> null
            }
            if (converter != null) {
                when {
                    converter(stringValue) != null -> converter(stringValue)
                    isOptional -> null
                    else -> throw Exception("Wrong type")
                }
            } else {
                when {
                    this[atIndex] is T -> this[atIndex] as T
                    isOptional -> null
                    else -> throw Exception("Wrong type")
                }
            }
        } else {
            throw Exception("Bad data")
        }
    } else {
        if (isOptional) {
            null
        } else {
            throw Exception("Missing config")
        }
    }
}
