/*
 * Models one choice of a visit pass attribute. toString gives its name for display, and
 * constructConfigRequest builds a GuestRegistrationPassConfig from the option id, the caller's
 * association id and the parent type id. Parcels store id, typeId and name in that order.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationUtil;

public class GuestRegistrationConfigPassOption implements Parcelable,
        GuestRegistrationConfigs.ConfigOption, GuestRegistrationUtil.ConfigRequest<GuestRegistrationPassConfig> {

    @SerializedName("visitPassAttributeTypeOptionId")
    public String id;

    /**
     * Holds the id of the pass attribute this option belongs to; it is copied into the request's
     * typeId.
     */
    @SerializedName("visitPassAttributeTypeId")
    public String typeId;

    @SerializedName("visitPassAttributeTypeOptionName")
    public String name;


    @Override
    @NonNull
    public String toString(){
        return this.name;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public GuestRegistrationPassConfig constructConfigRequest(String assnId) {
        // This pass request carries only three ids: option, association and type. No input type or
        // display name is set.
        GuestRegistrationPassConfig config = new GuestRegistrationPassConfig();
        config.optionId = this.id;
        config.assnId = assnId;
        config.typeId = this.typeId;
        return config;
    }


    /** Parcel stuff **/

    protected GuestRegistrationConfigPassOption(Parcel in) {
        // Must match the write order in writeToParcel: id, typeId, name.
        id = in.readString();
        typeId = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(typeId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GuestRegistrationConfigPassOption> CREATOR = new Creator<GuestRegistrationConfigPassOption>() {
        @Override
        public GuestRegistrationConfigPassOption createFromParcel(Parcel in) {
            return new GuestRegistrationConfigPassOption(in);
        }

        @Override
        public GuestRegistrationConfigPassOption[] newArray(int size) {
            return new GuestRegistrationConfigPassOption[size];
        }
    };
}
