/*
 * One attribute attached to a visit, mapped from the visit-prefixed JSON keys and exposed through
 * GuestRegistrationConfigs.Config in the same way as the guest-level config.
 * GuestRegistrationGuestVisits.GuestVisit.validateConfigs reads the isRequired field and
 * attributeTypeAssnValue directly.
 */
package com.tordeno.android.golfer.guestregistration.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GuestRegistrationVisitConfig implements GuestRegistrationConfigs.Config {
    @SerializedName("visitAttributeTypeId")
    public String attributeTypeId = "";

    @SerializedName("visitAttributeTypeAssnId")
    public String attributeTypeAssnId;

    /**
     * The value entered for this attribute, which getValue returns; it stays "" when the JSON
     * omits the key.
     */
    @SerializedName("visitAttributeTypeAssnValue")
    public String attributeTypeAssnValue = "";

    @SerializedName("visitAttributeTypeName")
    public String attributeTypeName;

    @SerializedName("visitAttributeTypeValue")
    public String attributeTypeValue;

    @SerializedName("visitAttributeTypeInputType")
    public GuestRegistrationConfigType attributeTypeInputType;

    /**
     * Has no SerializedName, so Gson matches it by its field name; isRequired() below returns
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
