/*
 * Models one selectable choice of a guest attribute, identified by optionId and displayed through
 * toString as optionName. constructConfigRequest turns the choice into a PICKER-type
 * GuestRegistrationGuestConfig whose assn value is the option id. Parcels store optionId,
 * optionName, optionTypeId and optionAssnId in that order.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationUtil;

public class GuestRegistrationConfigGuestOption implements Parcelable,
        GuestRegistrationConfigs.ConfigOption, GuestRegistrationUtil.ConfigRequest<GuestRegistrationGuestConfig> {


    @SerializedName("attributeTypeOptionId")
    public String optionId;

    @SerializedName("attributeTypeOptionName")
    public String optionName;

    /**
     * Holds the id of the attribute this option belongs to; it becomes attributeTypeId in the
     * request.
     */
    @SerializedName("attributeTypeId")
    public String optionTypeId;

    @SerializedName("attributeTypeAssnId")
    public String optionAssnId;

    @Override
    public GuestRegistrationGuestConfig constructConfigRequest(String attributeTypeAssnId) {
        GuestRegistrationGuestConfig guestConfig = new GuestRegistrationGuestConfig();
        guestConfig.attributeTypeId = this.optionTypeId;
        guestConfig.attributeTypeAssnId = attributeTypeAssnId;
        // The input type is fixed to PICKER, whatever the parent's type is. Example: an option
        // with id "7" named "Member" gives attributeTypeAssnValue "7" and attributeTypeValue
        // "Member".
        guestConfig.attributeTypeInputType = GuestRegistrationConfigType.PICKER;
        guestConfig.attributeTypeAssnValue = this.optionId;
        guestConfig.attributeTypeValue = this.optionName;
        return guestConfig;
    }

    @Override
    public String getId() {
        return this.optionId;
    }

    @Override
    @NonNull
    public String toString(){
        // Widgets that render items by toString show the option's readable name.
        return this.optionName;
    }


    /** Parcel stuff **/

    protected GuestRegistrationConfigGuestOption(Parcel in) {
        // Must match the write order in writeToParcel.
        this.optionId = in.readString();
        this.optionName = in.readString();
        this.optionTypeId = in.readString();
        this.optionAssnId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.optionId);
        dest.writeString(this.optionName);
        dest.writeString(this.optionTypeId);
        dest.writeString(this.optionAssnId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GuestRegistrationConfigGuestOption> CREATOR = new Creator<GuestRegistrationConfigGuestOption>() {
        @Override
        public GuestRegistrationConfigGuestOption createFromParcel(Parcel in) {
            return new GuestRegistrationConfigGuestOption(in);
        }

        @Override
        public GuestRegistrationConfigGuestOption[] newArray(int size) {
            return new GuestRegistrationConfigGuestOption[size];
        }
    };
}
