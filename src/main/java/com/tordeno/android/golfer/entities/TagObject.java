/*
 * Holds one tag as a machine name and a display name, filled from JSON by Gson through the
 * SerializedName keys, and can be written to and rebuilt from a Parcel.
 */
package com.tordeno.android.golfer.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TagObject implements Parcelable {

    @SerializedName("tagName")
    public String tagName;
    @SerializedName("displayName")
    public String displayName;

    /**
     * Reads tagName then displayName, the order writeToParcel uses.
     */
    protected TagObject(Parcel in) {
        tagName = in.readString();
        displayName = in.readString();
    }

    /**
     * Compares only tagName, with case counting; displayName plays no part, and a null argument
     * gives false.
     */
    public boolean isEqual(String selectedCategory) {
        return this.tagName.equals(selectedCategory);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tagName);
        dest.writeString(this.displayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagObject> CREATOR = new Creator<TagObject>() {
        @Override
        public TagObject createFromParcel(Parcel in) {
            return new TagObject(in);
        }

        @Override
        public TagObject[] newArray(int size) {
            return new TagObject[size];
        }
    };
}
