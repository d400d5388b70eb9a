package com.tordeno.android.util

import android.content.Context
import com.tordeno.android.golfer.R

object PromptUtil {

	/**
	 * Shows an error prompt with one button; onDismiss runs once the prompt is closed.
	 */
	@JvmStatic
	fun showErrorPrompt(context: Context, message: String, okButtonTitle: String, onDismiss: () -> Unit) {
		// The header is always the localized prompt_error_header; onDismiss is wrapped as a
		// Runnable for Common.
		Common.showAlertDialog(context, StringUtil.getLocalizableString(context, R.string.prompt_error_header),
			message, okButtonTitle, null, Runnable { onDismiss() })
	}
}
