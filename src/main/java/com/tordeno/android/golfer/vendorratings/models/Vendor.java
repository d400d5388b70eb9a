/*
 * Holds one vendor as the web API returns it, with Gson annotations mapping each JSON key to a
 * public field, plus two paging fields that the app itself manages. Through Parcelable, a vendor
 * can travel in an Intent or Bundle. writeToParcel writes the API fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 * getLinkedFeatureAction builds an action from the stored config string each time it is called.
 */
package com.tordeno.android.golfer.vendorratings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.ExecutableAction;

/**
 * Encapsulates a vendor from the web API
 */

public class Vendor implements Parcelable {
    @SerializedName("id")
    public int vendorId;
    @SerializedName("client_id")
    public String clientId;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("status_id")
    public int statusId;
    @SerializedName("name")
    public String vendorName;
    @SerializedName("email_address")
    public String emailAddress;
    @SerializedName("phone_number")
    public String phoneNumber;
    @SerializedName("website")
    public String website;
    @SerializedName("description")
    public String description;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("image_width")
    public int imageWidth;
    @SerializedName("image_height")
    public int imageHeight;
    @SerializedName("category_name")
    public String categoryName;
    @SerializedName("rating")
    public float rating;
    @SerializedName("total_ratings")
    public int totalRatings;
    @SerializedName("last_reviewer_name")
    public String lastReviewerName;
    @SerializedName("linked_feature_config")
    public String linkedFeatureConfig;

    /* The following properties are used for internal application logic */
    public int page = 1; // page of vendors in category
    /**
     * Neither paging field is written to the parcel, so a copy rebuilt from a Parcel has page 1
     * and lastVendorInCategory false, whatever the sender held.
     */
    public boolean lastVendorInCategory = false; // whether this is the last vendor in its category

    /**
     * Each read must match writeToParcel in position and type. If one write is added or moved
     * without the matching read, every later field reads shifted bytes, so a new field goes at the
     * same spot in both methods.
     */
    protected Vendor(Parcel in) {
        vendorId = in.readInt();
        clientId = in.readString();
        categoryId = in.readString();
        statusId = in.readInt();
        vendorName = in.readString();
        emailAddress = in.readString();
        phoneNumber = in.readString();
        website = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        categoryName = in.readString();
        rating = in.readFloat();
        totalRatings = in.readInt();
        lastReviewerName = in.readString();
        linkedFeatureConfig = in.readString();
    }

    /**
     * Any exception thrown while building the action is caught and turned into null, so callers
     * must handle a null result.
     */
    public ExecutableAction getLinkedFeatureAction() {
        try {
            return new ExecutableAction(linkedFeatureConfig, true);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vendorId);
        dest.writeString(clientId);
        dest.writeString(categoryId);
        dest.writeInt(statusId);
        dest.writeString(vendorName);
        dest.writeString(emailAddress);
        dest.writeString(phoneNumber);
        dest.writeString(website);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeString(categoryName);
        dest.writeFloat(rating);
        dest.writeInt(totalRatings);
        dest.writeString(lastReviewerName);
        dest.writeString(linkedFeatureConfig);
    }

    /**
     * Android finds this static field by name to rebuild vendors from a Parcel and to size arrays
     * of them.
     */
    public static final Creator<Vendor> CREATOR = new Creator<Vendor>() {
        @Override
        public Vendor createFromParcel(Parcel in) {
            return new Vendor(in);
        }

        @Override
        public Vendor[] newArray(int size) {
            return new Vendor[size];
        }
    };
}
