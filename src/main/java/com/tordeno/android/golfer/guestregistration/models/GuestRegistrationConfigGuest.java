/*
 * Describes one server-configured guest attribute field: id, name, required flag, input type and
 * options. It also acts as a text field's associated item. onTextChange stores the typed text in
 * value, getDisplayValue shows it, and constructConfigRequest copies it with the field's metadata
 * into a GuestRegistrationGuestConfig. It moves between components as a Parcelable, so its
 * constructor and writeToParcel must handle fields in the same order.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationUtil;
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView;

import java.util.ArrayList;

public class GuestRegistrationConfigGuest implements Parcelable,
        GuestRegistrationConfigs.Config, GuestRegistrationUtil.ConfigRequest<GuestRegistrationGuestConfig>, PSHeaderTextFieldView.AssociatedItem {

    @SerializedName("attributeTypeId")
    public String id;

    @SerializedName("attributeTypeName")
    public String name;

    /**
     * The server sends this flag as a string; isRequired reads it.
     */
    @SerializedName("attributeTypeIsRequired")
    private String required;

    @SerializedName("attributeTypeInputType")
    public GuestRegistrationConfigType type;

    @SerializedName("options")
    public ArrayList<GuestRegistrationConfigGuestOption> options;

    /**
     * Holds the user's current entry; it is set by onTextChange and read by getDisplayValue and
     * constructConfigRequest.
     */
    public String value;

    @Override
    public boolean isRequired(){
        // Only the exact string "1" means required. Example: "1" gives true; "0" or "true" give
        // false.
        return required.equals("1");
    }

    @Override
    public GuestRegistrationGuestConfig constructConfigRequest(String attributeTypeAssnId){
        GuestRegistrationGuestConfig guestConfig = new GuestRegistrationGuestConfig();
        guestConfig.attributeTypeId = this.id;
        guestConfig.attributeTypeAssnId = attributeTypeAssnId;
        guestConfig.attributeTypeInputType = this.type;
        guestConfig.attributeTypeAssnValue = this.value;
        guestConfig.isRequired = isRequired();
        guestConfig.attributeTypeName = this.name;
        return guestConfig;
    }

    @Override
    public void onTextChange(String newValue){
        this.value = newValue;
    }

    @Override
    @Nullable
    public String getValue() {
        // Always returns null; the entered text is reported through getDisplayValue instead.
        return null;
    }

    @Nullable
    @Override
    public String getAssociatedId() {
        // Guest fields keep no associated id, so this is always null.
        return null;
    }

    /** Used to combine fields to implement GuestRegistrationConfigs.Config **/

    @Override
    public String getTitle() {
        return this.name;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public GuestRegistrationConfigType getInputType() {
        return this.type;
    }

    @Nullable
    @Override
    public String getDisplayValue() {
        return this.value;
    }

    @Override
    public ArrayList<? extends GuestRegistrationConfigs.ConfigOption> getOptions() {
        return options;
    }

    /** Parcel stuff **/

    protected GuestRegistrationConfigGuest(Parcel in) {
        // Reads in the exact order writeToParcel writes: id, name, required, type, options, value.
        this.id = in.readString();
        this.name = in.readString();
        this.required = in.readString();
        // The type was written as its ordinal, or -1 for null. For example, 2 maps back to the
        // third constant, so reordering GuestRegistrationConfigType constants changes how existing
        // parcels decode.
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : GuestRegistrationConfigType.values()[tmpType];
        // Each option is rebuilt with the option class's CREATOR, which matches writeTypedList.
        this.options = in.createTypedArrayList(GuestRegistrationConfigGuestOption.CREATOR);
        this.value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.required);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeTypedList(this.options);
        dest.writeString(this.value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GuestRegistrationConfigGuest> CREATOR = new Creator<GuestRegistrationConfigGuest>() {
        @Override
        public GuestRegistrationConfigGuest createFromParcel(Parcel in) {
            return new GuestRegistrationConfigGuest(in);
        }

        @Override
        public GuestRegistrationConfigGuest[] newArray(int size) {
            return new GuestRegistrationConfigGuest[size];
        }
    };

}
