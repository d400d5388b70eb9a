/*
 * Request body for submitting or updating a vendor review, serialized under the keys rating and
 * comment.
 */
package com.tordeno.android.golfer.vendorratings.models;

import com.google.gson.annotations.SerializedName;

/**
 * Encapsulates request body for vendor rating and comment
 */

public class VendorReviewRequest {
    @SerializedName("rating")
    public float rating;
    @SerializedName("comment")
    public String comment;

    public VendorReviewRequest(float rating, String comment) {
        this.rating = rating;
        this.comment = comment;
    }
}
