/*
 * Models one form field parsed by Gson, with its id, type, title, required flag, extra settings
 * and display conditions. ClientForm.setupCaches fills the conditional ids list, so each field
 * knows which other fields depend on it.
 */
package com.tordeno.android.golfer.clientforms.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.clientforms.enums.ClientFormElementType;

import java.io.Serializable;
import java.util.ArrayList;

public class ClientFormElement implements Serializable
{
    private static String TAG = ClientFormElement.class.getName();
    private static String REQUIRED_STRING = "1";

    /*
     * Properties
     * */
    @SerializedName("form_field_id")
    private Integer mId;
    @SerializedName("form_field_type")
    private ClientFormElementType mType = ClientFormElementType.UNKNOWN;
    @SerializedName("form_field_title")
    private String mTitle;


    /**
     * Strips every character that is not an ASCII letter or digit and lowercases the rest, so
     * "First Name!" becomes "firstname"; a null title throws.
     */
    public String titleAsKey() {
        return this.getTitle().replaceAll("[^a-zA-Z0-9]", "").toLowerCase();
    }
    @SerializedName("form_field_is_required")
    private String mIsRequiredString;
    @SerializedName("form_field_extra_information")
    private ClientFormElementExtraInfo mExtraInfo;
    @SerializedName("conditions")
    private ClientFormElementCondition[] mConditions;
    @SerializedName("form_field_ordinal")
    private int mOrdinal;

    public Integer getId() {
        return mId;
    }
    public ClientFormElementType getType() {
        // A null type reads as UNKNOWN, so callers can switch on the result without a null check.
        return mType == null ? ClientFormElementType.UNKNOWN : mType;
    }
    public String getTitle() {
        return mTitle;
    }
    /**
     * True only when the raw flag equals "1", ignoring case.
     */
    public Boolean getRequired() {
        return mIsRequiredString.equalsIgnoreCase(REQUIRED_STRING);
    }
    public ClientFormElementExtraInfo getExtraInfo() {
        return mExtraInfo;
    }
    public ClientFormElementCondition[] getConditions() {
        return mConditions;
    }
    /**
     * Created on first access, so the list is never null and ClientForm.setupCaches can append to
     * it directly.
     */
    public ArrayList<Integer> getConditionalElementIds() {

        if (mConditionalElementIds == null) {
            mConditionalElementIds = new ArrayList<>();
        }
        return mConditionalElementIds;
    }

    private ArrayList<Integer> mConditionalElementIds;
}
