/*
 * Describes one guest form input read through Gson, with a fieldValue that the form changes in
 * place as the user types. The type picks both the keyboard kind and the fallback header string,
 * so a single enum value decides how the field looks and behaves.
 */
package com.tordeno.android.golfer.propertymanagement.models

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.tordeno.android.golfer.R
import com.tordeno.android.widget.EditTextField

data class PMSField(
    val fieldId: Int?,
    val type: PMSFieldType?,
    private val fieldTitle: String?,
    var fieldValue: String?,
    var required: Boolean?,
) {
    /**
     * The serialized names are the lowercase JSON values; a value not listed here leaves type
     * null, which falls into the else branches below.
     */
    enum class PMSFieldType {
        @SerializedName("first_name")
        FIRST_NAME,
        @SerializedName("last_name")
        LAST_NAME,
        @SerializedName("phone")
        PHONE,
        @SerializedName("email")
        EMAIL,
        @SerializedName("password")
        PASSWORD,
        @SerializedName("other")
        OTHER
    }

    fun getFieldTitle(context: Context): String {
        // A title sent by the server always wins over the local default.
        return fieldTitle ?: getDefaultTitle(context)
    }

    fun getEditFieldType(): EditTextField.Type {
        return when (type) {
            // Only phone and password get special input types; names, email, OTHER and a null type
            // all use DEFAULT.
            PMSFieldType.PHONE -> EditTextField.Type.PHONE
            PMSFieldType.PASSWORD -> EditTextField.Type.PASSWORD
            else -> EditTextField.Type.DEFAULT
        }
    }

    private fun getDefaultTitle(context: Context): String {
        val idString = when (type) {
            PMSFieldType.PHONE -> R.string.text_field_phone_header
            PMSFieldType.PASSWORD -> R.string.text_field_password_header
            PMSFieldType.FIRST_NAME -> R.string.text_field_first_name_header
            PMSFieldType.LAST_NAME -> R.string.text_field_last_name_header
            PMSFieldType.EMAIL -> R.string.text_field_email_header
            else -> R.string.text_field_none_header
        }
        return context.getString(idString)
    }
}
