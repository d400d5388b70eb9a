/*
 * Holds one menu category, with its id, name and item list, as parsed from server JSON and passed
 * between Android components as a Parcel. The transient UI fields travel in neither path.
 */
package com.tordeno.android.golfer.fnb.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FNBCategory implements Parcelable
{

    @SerializedName("clientMenuCategoryId")
    public int categoryId;

    @SerializedName("categoryName")
    public String categoryName;

    //Below is a non server-side model, used for keeping track of this items position in the                    UI
    transient public int headerPosition;
    transient public int categoryPosition;

    @SerializedName("items")
    public ArrayList<FNBItem> items;

    transient public boolean selected;

    /**
     * Reads fields in the exact order writeToParcel writes them. headerPosition, categoryPosition
     * and selected are not in the Parcel, so they come back as 0 and false.
     */
    public FNBCategory(Parcel in)
    {
        categoryId = in.readInt();
        categoryName = in.readString();
        // Items are rebuilt through FNBItem.CREATOR, so this list's layout must match what
        // FNBItem's writeToParcel produces.
        items = in.createTypedArrayList(FNBItem.CREATOR);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(categoryId);
        dest.writeString(categoryName);
        // Written last so that it lines up with the createTypedArrayList read at the end of the
        // Parcel constructor.
        dest.writeTypedList(items);
    }

    public static final Parcelable.Creator<FNBCategory> CREATOR = new Parcelable.Creator<FNBCategory>()
    {
        public FNBCategory createFromParcel(Parcel source)
        {
            return new FNBCategory(source);
        }

        public FNBCategory[] newArray(int size)
        {
            return new FNBCategory[size];
        }
    };
}
