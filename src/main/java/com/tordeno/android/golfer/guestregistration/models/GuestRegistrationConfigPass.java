/*
 * Models a visit pass attribute from the configuration: an id, a name and a list of pass options.
 * It implements Config with fixed answers: never required, always PICKER input, and null for
 * value, display value and associated id. A UI driven by Config therefore shows it as an optional
 * picker over its options. Parcels store id, name and options in order.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GuestRegistrationConfigPass implements Parcelable,
        GuestRegistrationConfigs.Config {

    @SerializedName("visitPassAttributeTypeId")
    public String id;

    @SerializedName("visitPassAttributeTypeName")
    public String name;

    @SerializedName("options")
    public ArrayList<GuestRegistrationConfigPassOption> options;

    @Override
    public boolean isRequired(){
        // Always false, since the mapped fields carry no required flag for pass attributes.
        return false;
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
    public ArrayList<? extends GuestRegistrationConfigs.ConfigOption> getOptions() {
        return this.options;
    }

    @Override
    public GuestRegistrationConfigType getInputType() {
        // Always PICKER; a pass attribute is answered by choosing one of its options.
        return GuestRegistrationConfigType.PICKER;
    }

    @Nullable
    @Override
    public String getValue() {
        // This object keeps no chosen option, so value, display value and associated id are all
        // null.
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
        return null;
    }


    /** Parcel stuff **/

    protected GuestRegistrationConfigPass(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // Uses the option class's CREATOR to read what writeTypedList wrote.
        this.options = in.createTypedArrayList(GuestRegistrationConfigPassOption.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.options);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GuestRegistrationConfigPass> CREATOR = new Creator<GuestRegistrationConfigPass>() {
        @Override
        public GuestRegistrationConfigPass createFromParcel(Parcel in) {
            return new GuestRegistrationConfigPass(in);
        }

        @Override
        public GuestRegistrationConfigPass[] newArray(int size) {
            return new GuestRegistrationConfigPass[size];
        }
    };
}
