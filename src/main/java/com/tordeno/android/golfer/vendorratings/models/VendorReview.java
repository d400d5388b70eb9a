/*
 * Holds one review of a vendor as returned by the web API, with Gson mapping the JSON keys onto
 * public fields. It is Parcelable: writeToParcel and the Parcel constructor move the fields in one
 * shared order, and CREATOR rebuilds instances. getReviewerFullName builds a display name from the
 * two reviewer name fields.
 */
package com.tordeno.android.golfer.vendorratings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Encapsulates a vendor review from the web API
 */

public class VendorReview implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("rating")
    public int rating;
    @SerializedName("comment")
    public String comment;
    @SerializedName("updated_timestamp")
    public String updatedDate;
    @SerializedName("reviewer_avatar_path")
    public String reviewerAvatarPath;
    @SerializedName("reviewer_first_name")
    public String reviewerFirstName;
    @SerializedName("reviewer_last_name")
    public String reviewerLastName;
    @SerializedName("reviewer_golfer_id")
    public String reviewerId;
    @SerializedName("reviewer_member_number")
    public String reviewerMemberNumber;

    /**
     * Reads must follow writeToParcel's order and types exactly; one mismatch shifts every later
     * field.
     */
    protected VendorReview(Parcel in) {
        id = in.readInt();
        rating = in.readInt();
        comment = in.readString();
        updatedDate = in.readString();
        reviewerAvatarPath = in.readString();
        reviewerFirstName = in.readString();
        reviewerLastName = in.readString();
        reviewerId = in.readString();
        reviewerMemberNumber = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(rating);
        dest.writeString(comment);
        dest.writeString(updatedDate);
        dest.writeString(reviewerAvatarPath);
        dest.writeString(reviewerFirstName);
        dest.writeString(reviewerLastName);
        dest.writeString(reviewerId);
        dest.writeString(reviewerMemberNumber);
    }

    public static final Creator<VendorReview> CREATOR = new Creator<VendorReview>() {
        @Override
        public VendorReview createFromParcel(Parcel in) {
            return new VendorReview(in);
        }

        @Override
        public VendorReview[] newArray(int size) {
            return new VendorReview[size];
        }
    };

    /**
     * A part that is null or empty is skipped. First "A" with last "B" gives "A B", and first "A"
     * with a null last name gives "A". A missing first name with last "B" gives " B", with a
     * leading space. Both parts missing give an empty string, never null.
     */
    public String getReviewerFullName() {
        StringBuilder sb = new StringBuilder();
        if (reviewerFirstName != null && reviewerFirstName.length() > 0) {
            sb.append(reviewerFirstName);
        }
        if (reviewerLastName != null && reviewerLastName.length() > 0) {
            sb.append(" ");
            sb.append(reviewerLastName);
        }
        return sb.toString();
    }
}
