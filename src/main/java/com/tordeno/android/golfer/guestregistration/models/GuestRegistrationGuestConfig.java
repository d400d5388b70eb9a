/*
 * One attribute attached to a guest, deserialized by Gson and exposed through the
 * GuestRegistrationConfigs.Config interface. getValue returns the entered attributeTypeAssnValue,
 * while getDisplayValue returns attributeTypeValue.
 */
package com.tordeno.android.golfer.guestregistration.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GuestRegistrationGuestConfig implements GuestRegistrationConfigs.Config {
    @SerializedName("attributeTypeId")
    public String attributeTypeId = "";

    @SerializedName("attributeTypeAssnValue")
    public String attributeTypeAssnValue = "";

    @SerializedName("attributeTypeName")
    public String attributeTypeName;

    @SerializedName("attributeTypeValue")
    public String attributeTypeValue;

    @SerializedName("attributeTypeAssnId")
    public String attributeTypeAssnId;

    @SerializedName("attributeTypeInputType")
    public GuestRegistrationConfigType attributeTypeInputType;

    /**
     * Has no SerializedName, so Gson matches it by its field name.
     * GuestRegistrationGuest.validateConfigs checks this field, while isRequired() below returns
     * false whatever it holds.
     */
    public boolean isRequired;

    @Override
    public String toString() {
        return attributeTypeName;
    }

    @Override
    public String getTitle() {
        return attributeTypeName;
    }

    @Override
    public String getId() {
        return attributeTypeId;
    }

    @Override
    public String getDisplayValue() {
        return attributeTypeValue;
    }

    @Override
    public String getValue() {
        return attributeTypeAssnValue;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public String getAssociatedId() {
        return attributeTypeAssnId;
    }

    @Override
    public GuestRegistrationConfigType getInputType() {
        return attributeTypeInputType;
    }

    @Override
    public ArrayList<GuestRegistrationConfigGuestOption> getOptions() {
        return null;
    }
}
