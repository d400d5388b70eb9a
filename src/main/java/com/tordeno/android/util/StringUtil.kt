/*
 * Static helpers callable from Java: Common's validity check, resource strings, and a
 * required-field asterisk added only to a valid title.
 */
package com.tordeno.android.util

import android.content.Context

object StringUtil {

	@JvmStatic
	fun isStringValid(input: String?): Boolean = Common.isStringValid(input)

	@JvmStatic
	fun getLocalizableString(context: Context, resourceId: Int): String = context.getString(resourceId)

	/**
	 * Marks a required field's title with " *", as FNBMenu.getOptionsLabel does.
	 */
	@JvmStatic
	fun isRequired(title: String?, required: Boolean): String? =
		if (required && isStringValid(title)) "$title *" else title
}
