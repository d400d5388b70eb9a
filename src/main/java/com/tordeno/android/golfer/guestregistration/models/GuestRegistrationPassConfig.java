/*
 * One pass attribute and the option picked for it, read by Gson and exposed through the
 * GuestRegistrationConfigs.Config interface. getValue returns the option id and getDisplayValue
 * returns its name, while isRequired() returns false. Every id here is a String, although
 * GuestVisitConfig keeps similar ids as int.
 */
package com.tordeno.android.golfer.guestregistration.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GuestRegistrationPassConfig implements GuestRegistrationConfigs.Config {
    @SerializedName("visitPassAttributeTypeAssnId")
    public String assnId;

    @SerializedName("visitPassAttributeTypeName")
    public String name;

    @SerializedName("visitPassAttributeTypeId")
    public String typeId;

    @SerializedName("visitPassAttributeTypeOptionId")
    public String optionId;

    @SerializedName("visitPassAttributeTypeOptionName")
    public String optionName;

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getId() {
        return typeId;
    }

    @Override
    public String getDisplayValue() {
        return optionName;
    }

    /**
     * The selected option's id, not its name, is the value; the name comes from getDisplayValue.
     */
    @Override
    public String getValue() {
        return optionId;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public String getAssociatedId() {
        return assnId;
    }

    @Override
    public GuestRegistrationConfigType getInputType() {
        // Pass configs are always shown as pickers
        return GuestRegistrationConfigType.PICKER;
    }

    @Override
    public ArrayList<? extends GuestRegistrationConfigs.ConfigOption> getOptions() {
        return null;
    }
}
