/*
 * Models one display condition of a form field: the field it refers to, the kind of comparison and
 * the value to compare against, all read by Gson.
 */
package com.tordeno.android.golfer.clientforms.models;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.clientforms.enums.ClientFormElementConditionType;

import java.io.Serializable;

public class ClientFormElementCondition implements Serializable
{
    @SerializedName("form_field_condition_id")
    private int mId;

    /**
     * Id of the field this condition checks; ClientForm.setupCaches uses it to link that field
     * back to the field that owns this condition.
     */
    @SerializedName("condition_form_field_id")
    private int mConditionedElementId;

    public int getId() {
        return mId;
    }
    public int getConditionedElementId() {
        return mConditionedElementId;
    }

    @SerializedName("form_field_condition_type")
    private ClientFormElementConditionType mType = ClientFormElementConditionType.UNKNOWN;

    public ClientFormElementConditionType getType() {
        return mType;
    }

    @SerializedName("form_field_condition")
    private String mCondition;

    public String getCondition() {
        return mCondition;
    }
}
