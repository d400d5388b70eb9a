/*
 * Font weights and styles, with Gson mapping each lowercase JSON string such as "bold" to its
 * constant.
 */
package com.tordeno.android.util;

import com.google.gson.annotations.SerializedName;

public enum FontType {
	@SerializedName("thin")
	THIN,

	@SerializedName("italic")
	ITALIC,

	@SerializedName("regular")
	REGULAR,

	@SerializedName("medium")
	MEDIUM,

	@SerializedName("bold")
	BOLD,

	@SerializedName("heavy")
	HEAVY
}
