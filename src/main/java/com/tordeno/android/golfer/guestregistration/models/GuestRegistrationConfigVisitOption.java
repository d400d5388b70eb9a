/*
 * Models one choice of a visit attribute, displayed through toString as its name.
 * constructConfigRequest turns the choice into a PICKER-type GuestRegistrationVisitConfig whose
 * assn value is the option id. Parcels store id, typeId and name in that order.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationUtil;

public class GuestRegistrationConfigVisitOption implements Parcelable,
        GuestRegistrationConfigs.ConfigOption, GuestRegistrationUtil.ConfigRequest<GuestRegistrationVisitConfig> {


    @SerializedName("visitAttributeTypeOptionId")
    public String id;

    /**
     * Holds the id of the visit attribute this option belongs to; it becomes attributeTypeId in
     * the request.
     */
    @SerializedName("visitAttributeTypeId")
    public String typeId;

    @SerializedName("visitAttributeTypeOptionName")
    public String name;

    @Override
    @NonNull
    public String toString(){
        // Lets widgets that render items by toString show the option name.
        return this.name;
    }
    /** Parcel stuff **/

    protected GuestRegistrationConfigVisitOption(Parcel in) {
        // Must match the write order in writeToParcel.
        this.id = in.readString();
        this.typeId = in.readString();
        this.name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.typeId);
        dest.writeString(this.name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GuestRegistrationConfigVisitOption> CREATOR = new Creator<GuestRegistrationConfigVisitOption>() {
        @Override
        public GuestRegistrationConfigVisitOption createFromParcel(Parcel in) {
            return new GuestRegistrationConfigVisitOption(in);
        }

        @Override
        public GuestRegistrationConfigVisitOption[] newArray(int size) {
            return new GuestRegistrationConfigVisitOption[size];
        }
    };

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public GuestRegistrationVisitConfig constructConfigRequest(String attributeTypeAssnId) {
        // Sets only the type id, the association id, the option id as value and the PICKER input
        // type. Example: option "12" of type "3" gives attributeTypeId "3" and
        // attributeTypeAssnValue "12".
        GuestRegistrationVisitConfig guestConfig = new GuestRegistrationVisitConfig();
        guestConfig.attributeTypeId = this.typeId;
        guestConfig.attributeTypeAssnId = attributeTypeAssnId;
        guestConfig.attributeTypeAssnValue = this.id;
        guestConfig.attributeTypeInputType = GuestRegistrationConfigType.PICKER;
        return guestConfig;
    }


}
