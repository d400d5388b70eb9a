/*
 * Describes one custom form field of a menu: Gson fills its id, name, placeholder and flags from
 * JSON, and value holds the entry, which FNBMenu.loadCustomFieldsDefaults can fill from saved
 * preferences. It is a Parcelable whose constructor reads fields in the same order writeToParcel
 * writes them, with a presence byte so a null id survives the round trip.
 */
package com.tordeno.android.golfer.fnb.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FNBMenuCustomField implements Parcelable
{
    /**
     * Boxed so a missing id stays null; FNBMenu.loadCustomFieldsDefaults calls toString on it, so
     * it must be set there.
     */
    @SerializedName("fieldId")
    public Integer id;
    @SerializedName("fieldName")
    public String name;
    @SerializedName("fieldPlaceholder")
    public String placeholder;
    @SerializedName("fieldRequired")
    public boolean required;
    @SerializedName("fieldSavesEntry")
    public boolean savesEntry;
    /**
     * No SerializedName, so Gson matches it by field name; FNBMenu.loadCustomFieldsDefaults
     * replaces it with a saved non-empty entry.
     */
    public String value;

    protected FNBMenuCustomField(Parcel in)
    {
        // A zero byte means the id was null; otherwise the int follows, mirroring writeToParcel.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        name = in.readString();
        placeholder = in.readString();
        required = in.readByte() != 0;
        savesEntry = in.readByte() != 0;
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeString(name);
        dest.writeString(placeholder);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeByte((byte) (savesEntry ? 1 : 0));
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FNBMenuCustomField> CREATOR = new Creator<FNBMenuCustomField>() {
        @Override
        public FNBMenuCustomField createFromParcel(Parcel in) {
            return new FNBMenuCustomField(in);
        }

        @Override
        public FNBMenuCustomField[] newArray(int size) {
            return new FNBMenuCustomField[size];
        }
    };
}
