/*
 * Reads bracketed tags inside a configuration string: "[d:...]" and "[a:...]" give deactivation
 * and activation times in Unix seconds, and "[r:...]" lists permission requirements joined by "+".
 * getNeededPermissionRequirements keeps only those requirements whose device setting is off.
 */
@file:JvmName("ConfigurationUtilKt")

package com.tordeno.android.util

import android.content.Context

const val ACTION_DEACTIVATE_TIME = "d:"
const val ACTION_ACTIVATE_TIME = "a:"
const val ACTION_PERMISSION_REQUIREMENT = "r:"

fun canBeViewed(value: String?): Boolean {
    return StringUtil.isStringValid(value) && Common.hasViewPermission(value) && isActive(value)
}

/**
 * Active unless a positive deactivate time has passed or a positive activate time is now or later.
 * With now = 200, "[d:100]" and "[a:300]" each give false, and "[a:50][d:300]" gives true. A
 * non-integer tag value throws from toInt, which is caught, leaving true.
 */
fun isActive(value: String?): Boolean {
    try {
        val currentTimestamp = DateUtil.currentTimestamp()
        if (value != null) {
            // Collect the activate and deactivate timestamps.
            val pattern = "\\[($ACTION_DEACTIVATE_TIME|$ACTION_ACTIVATE_TIME)(.*?)]".toRegex(RegexOption.IGNORE_CASE)
            var deactivateTime: Int? = null
            var activateTime: Int? = null
            // A repeated tag keeps its last match, so "[d:100][d:300]" keeps 300.
            pattern.findAll(value).forEach { item ->
                if (item.groupValues.size > 2) {
                    val type = item.groupValues[1]
                    val timestamp = item.groupValues[2].toInt()
                    // Compare ignoring case, as the pattern does, so "D:" is read like "d:".
                    if (type.equals(ACTION_DEACTIVATE_TIME, ignoreCase = true)) {
                        deactivateTime = timestamp
                    } else if (type.equals(ACTION_ACTIVATE_TIME, ignoreCase = true)) {
                        activateTime = timestamp
                    }
                }
            }
            if (deactivateTime != null && deactivateTime!! > 0 && deactivateTime!! <= currentTimestamp) {
                // Not active.
                return false
            }
            if (activateTime != null && activateTime!! > 0 && activateTime!! >= currentTimestamp) {
                // Not active.
                return false
            }
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return true
}

/**
 * Null only for a null value; a string with no "[r:...]" tag gives an empty list, and only the
 * first such tag is read.
 */
fun getPermissionRequirements(value: String?): ArrayList<PermissionRequirement>? {
    if (value != null) {
        val permissions = ArrayList<PermissionRequirement>()
        val pattern = "\\[$ACTION_PERMISSION_REQUIREMENT(.*?)]".toRegex(RegexOption.IGNORE_CASE)
        val result = pattern.find(value)
        if (result != null && result.groupValues.size > 1) {
            result.groupValues[1].split("+").forEach {
                permissions.add(PermissionRequirement.fromString(it))
            }
        }
        return permissions
    }
    return null
}

/**
 * Kinds other than PUSH and LOCATION are never returned; a kind listed twice is added twice.
 */
fun getNeededPermissionRequirements(context: Context, value: String?, includeAlwaysLocation: Boolean = false): ArrayList<PermissionRequirement> {
    val results = ArrayList<PermissionRequirement>()
    val permissions = getPermissionRequirements(value)
    permissions?.forEach {
        if (it == PermissionRequirement.PUSH && !areNotificationsEnabled(context)) {
            results.add(it)
        } else if (it == PermissionRequirement.LOCATION && !areLocationsEnabled(context, includeAlwaysLocation)) {
            results.add(it)
        }
    }
    return results
}
