/*
 * Holds the whole guest registration configuration: feature flags plus three lists of attribute
 * definitions for guests, visits and passes. The nested Config and ConfigOption interfaces let a
 * form treat all three kinds the same way. Each Config supplies an id, a title, an input type, a
 * required flag, options and nullable values. Parcels store five flag bytes followed by the three
 * lists, and the constructor reads them back in that order.
 */
package com.tordeno.android.golfer.guestregistration.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GuestRegistrationConfigs implements Parcelable {

    @SerializedName("companyEnabled")
    public boolean companyEnabled;

    @SerializedName("permanentEnabled")
    public boolean permanentEnabled;

    @SerializedName("endDateEnabled")
    public boolean endDateEnabled;

    @SerializedName("guestPassEnabled")
    public boolean guestPassEnabled;

    @SerializedName("guestConfigs")
    public ArrayList<GuestRegistrationConfigGuest> guestConfigs;

    @SerializedName("visitConfigs")
    public ArrayList<GuestRegistrationConfigVisit> visitConfigs;

    @SerializedName("passConfigs")
    public ArrayList<GuestRegistrationConfigPass> passConfigs;

    @SerializedName("guestPhotoRequired")
    public boolean guestPhotoRequired;


    /**
     * Options need only an id here; the shown implementations give their display names through
     * toString.
     */
    public interface ConfigOption {
        String getId();
    }

    /**
     * Shared view of a configurable field, implemented by the guest, visit and pass attribute
     * models.
     */
    public interface Config {
        String getId();

        String getTitle();

        ArrayList<? extends ConfigOption> getOptions();

        boolean isRequired();

        GuestRegistrationConfigType getInputType();

        /**
         * These three may be null; kinds that store nothing for them return null.
         */
        @Nullable
        String getValue();

        @Nullable
        String getDisplayValue();

        @Nullable
        String getAssociatedId();
    }


    /** Parcel stuff **/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as 1 or 0, and the reader treats any nonzero byte as true.
        // guestPhotoRequired is declared last but is parcelled fifth, before the lists, to match
        // the constructor.
        dest.writeByte((byte) (this.companyEnabled ? 1 : 0));
        dest.writeByte((byte) (this.permanentEnabled ? 1 : 0));
        dest.writeByte((byte) (this.endDateEnabled ? 1 : 0));
        dest.writeByte((byte) (this.guestPassEnabled ? 1 : 0));
        dest.writeByte((byte) (this.guestPhotoRequired ? 1 : 0));
        // A null list is written as a negative length, and createTypedArrayList reads that back as
        // null.
        dest.writeTypedList(this.guestConfigs);
        dest.writeTypedList(this.visitConfigs);
        dest.writeTypedList(this.passConfigs);
    }

    protected GuestRegistrationConfigs(Parcel in) {
        this.companyEnabled = in.readByte() != 0;
        this.permanentEnabled = in.readByte() != 0;
        this.endDateEnabled = in.readByte() != 0;
        this.guestPassEnabled = in.readByte() != 0;
        this.guestPhotoRequired = in.readByte() != 0;
        // Each list is rebuilt with its own element class's CREATOR, in the same order it was
        // written.
        this.guestConfigs = in.createTypedArrayList(GuestRegistrationConfigGuest.CREATOR);
        this.visitConfigs = in.createTypedArrayList(GuestRegistrationConfigVisit.CREATOR);
        this.passConfigs = in.createTypedArrayList(GuestRegistrationConfigPass.CREATOR);
    }

    public static final Creator<GuestRegistrationConfigs> CREATOR = new Creator<GuestRegistrationConfigs>() {
        @Override
        public GuestRegistrationConfigs createFromParcel(Parcel in) {
            return new GuestRegistrationConfigs(in);
        }

        @Override
        public GuestRegistrationConfigs[] newArray(int size) {
            return new GuestRegistrationConfigs[size];
        }
    };

}
