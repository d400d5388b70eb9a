package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.guestregistration.GuestRegistrationUtil;
import com.tordeno.android.widget.psheadertextfield.PSHeaderTextFieldView;

import java.util.ArrayList;

/**
 * Describes one server-configured visit attribute field: id, name, required flag, input type and
 * options. As a text field's associated item, it stores typed text in value through onTextChange.
 * constructConfigRequest copies that text, the field metadata and a caller-supplied association id
 * into a GuestRegistrationVisitConfig. Unlike the guest field, its display value is always null.
 * It moves between components as a Parcelable with its own field order.
 */
public class GuestRegistrationConfigVisit implements Parcelable,
        GuestRegistrationConfigs.Config, GuestRegistrationUtil.ConfigRequest<GuestRegistrationVisitConfig>, PSHeaderTextFieldView.AssociatedItem {

    @SerializedName("visitAttributeTypeId")
    public String id;

    @SerializedName("visitAttributeTypeName")
    public String name;

    @SerializedName("options")
    public ArrayList<GuestRegistrationConfigVisitOption> options;

    /**
     * Sent as a string; only the exact value "1" makes the field required.
     */
    @SerializedName("visitAttributeTypeIsRequired")
    public String required;

    @SerializedName("visitAttributeTypeInputType")
    public GuestRegistrationConfigType inputType;

    /**
     * Holds the user's latest entry, written by onTextChange and read by constructConfigRequest.
     */
    public String value;


    @Override
    public boolean isRequired(){
        // Example: "1" gives true; "0" or an empty string give false.
        return this.required.equals("1");
    }

    @Override
    public GuestRegistrationVisitConfig constructConfigRequest(String attributeTypeAssnId){
        GuestRegistrationVisitConfig guestConfig = new GuestRegistrationVisitConfig();
        guestConfig.attributeTypeId = this.id;
        guestConfig.attributeTypeAssnId = attributeTypeAssnId;
        guestConfig.attributeTypeInputType = this.inputType;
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
        // The typed text is not exposed through getValue or getDisplayValue;
        // constructConfigRequest reads it straight from value.
        return null;
    }

    @Nullable
    @Override
    public String getDisplayValue() {
        return null;
    }


    @Nullable
    @Override
    public String getAssociatedId() {
        // Visit fields keep no associated id, so this is always null.
        return null;
    }

    /** Used to implement GuestRegistrationConfigs.Config **/

    @Override
    public String getTitle() {
        return this.name;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public ArrayList<? extends GuestRegistrationConfigs.ConfigOption> getOptions() {
        return this.options;
    }

    @Override
    public GuestRegistrationConfigType getInputType() {
        return this.inputType;
    }


    /** Parcel stuff **/

    protected GuestRegistrationConfigVisit(Parcel in) {
        // Uses a different order from the guest field: id, name, options, required, inputType,
        // value. Each class's constructor and writeToParcel pair must be kept in step separately.
        this.id = in.readString();
        this.name = in.readString();
        this.options = in.createTypedArrayList(GuestRegistrationConfigVisitOption.CREATOR);
        this.required = in.readString();
        // readValue returns whatever writeValue stored, including null, so no -1 sentinel is
        // needed here. The enum's class loader resolves the type.
        this.inputType = (GuestRegistrationConfigType) in.readValue(GuestRegistrationConfigType.class.getClassLoader());
        this.value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.options);
        dest.writeString(this.required);
        dest.writeValue(this.inputType);
        dest.writeString(this.value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GuestRegistrationConfigVisit> CREATOR = new Creator<GuestRegistrationConfigVisit>() {
        @Override
        public GuestRegistrationConfigVisit createFromParcel(Parcel in) {
            return new GuestRegistrationConfigVisit(in);
        }

        @Override
        public GuestRegistrationConfigVisit[] newArray(int size) {
            return new GuestRegistrationConfigVisit[size];
        }
    };
}
