/*
 * Contract for objects that configure themselves from a positional value list.
 */
package com.tordeno.android.util

interface LauncherFactoryConfig {
    fun parseConfig(configs: ArrayList<Any>)
}
