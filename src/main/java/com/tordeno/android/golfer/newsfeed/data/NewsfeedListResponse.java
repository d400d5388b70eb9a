/*
 * Holds the newsfeed list response: Gson fills both lists, and Parcelable lets it be passed
 * between Android components.
 */
package com.tordeno.android.golfer.newsfeed.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.TagObject;

import java.util.ArrayList;

public class NewsfeedListResponse implements Parcelable {

    @SerializedName("newsfeed")
    public ArrayList<NewsfeedListItem> newsfeed;

    @SerializedName("tags")
    public ArrayList<TagObject> tags;

    /**
     * Must read in the same order that writeToParcel writes, which here is a single typed list of
     * TagObject through its CREATOR.
     */
    protected NewsfeedListResponse(Parcel in) {
        tags = in.createTypedArrayList(TagObject.CREATOR);
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<NewsfeedListResponse> CREATOR = new Creator<NewsfeedListResponse>() {
        @Override
        public NewsfeedListResponse createFromParcel(Parcel in) {
            return new NewsfeedListResponse(in);
        }

        @Override
        public NewsfeedListResponse[] newArray(int size) {
            return new NewsfeedListResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tags);
    }
}
