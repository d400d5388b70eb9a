/*
 * Lists the form field kinds Gson reads from the JSON field type value; ClientFormElement.getType
 * turns a null value into UNKNOWN.
 */
package com.tordeno.android.golfer.clientforms.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum ClientFormElementType implements Serializable
{
    @SerializedName("unknown")
    UNKNOWN,
    @SerializedName("detail")
    DETAIL,
    /**
     * The JSON names differ from the constant names, so "textbox" and "textarea" become the short
     * and long text edits.
     */
    @SerializedName("textbox")
    EDIT_TEXT_SHORT,
    @SerializedName("textarea")
    EDIT_TEXT_LONG,
    @SerializedName("picker")
    PICKER,
    @SerializedName("datepicker")
    DATE_PICKER,
    /**
     * The serialized name is "timepicker2", so a plain "timepicker" value does not match this
     * constant.
     */
    @SerializedName("timepicker2")
    TIME_PICKER,
    @SerializedName("photo")
    PHOTO,
    @SerializedName("photopicker")
    PHOTO_PICKER,
    @SerializedName("members")
    MEMBERS,
    @SerializedName("confirmation")
    CONFIRMATION;
}
