/*
 * Holds a member summary that Gson fills from short JSON keys and that Android can pass between
 * components as a Parcelable. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, with a presence byte before the nullable id. Equality compares ids
 * only, and fullName joins the two name parts.
 */
package com.tordeno.android.golfer.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LightMember implements Parcelable {
    @SerializedName("id") public Integer golferId;
    @SerializedName("fn") public String firstName;
    @SerializedName("ln") public String lastName;
    @SerializedName("mn") public String memberNumber;
    @SerializedName("ap") public String avatarPath;
    @SerializedName("e") public String email;
    @SerializedName("p") public String phone;
    @SerializedName("dse") public boolean shareEmail;
    @SerializedName("dsp") public boolean sharePhone;
    @SerializedName("cf") public ArrayList<CustomField> customFields;

    /**
     * Must mirror writeToParcel step for step, because each read consumes the next value in the
     * parcel; reordering either side, for example swapping phone and email, shifts every later
     * field.
     */
    protected LightMember(Parcel in) {
        // A zero marker byte means the id was null when written, so no int follows it.
        if (in.readByte() == 0) {
            golferId = null;
        } else {
            golferId = in.readInt();
        }
        firstName = in.readString();
        lastName = in.readString();
        memberNumber = in.readString();
        avatarPath = in.readString();
        shareEmail = in.readByte() != 0;
        sharePhone = in.readByte() != 0;
        phone = in.readString();
        email = in.readString();
        // This class's loader is used to resolve the classes of the list's elements as they are
        // read back.
        customFields = in.readArrayList(getClass().getClassLoader());
    }

    public static final Creator<LightMember> CREATOR = new Creator<LightMember>() {
        @Override
        public LightMember createFromParcel(Parcel in) {
            return new LightMember(in);
        }

        @Override
        public LightMember[] newArray(int size) {
            return new LightMember[size];
        }
    };

    @Override public int describeContents() { return 0; }

    @Override public void writeToParcel(Parcel dest, int flags) {
        if (golferId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(golferId);
        }
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(memberNumber);
        dest.writeString(avatarPath);
        dest.writeByte((byte) (shareEmail ? 1 : 0));
        dest.writeByte((byte) (sharePhone ? 1 : 0));
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeList(customFields);
    }

    /**
     * Two LightMember objects are equal when their golferId values are equal, whatever their names
     * or contact details; any other type falls back to Object's identity comparison.
     */
    @Override public boolean equals(Object obj) {
        if (obj instanceof LightMember) {
            LightMember listMember = (LightMember)obj;
            return golferId.equals(listMember.golferId);
        } else {
            return super.equals(obj);
        }
    }

    /**
     * Joins with one space, and a null part shows as the text "null", so first "Ann" with a null
     * last name gives "Ann null".
     */
    public String fullName() {
        return firstName + " " + lastName;
    }
}
