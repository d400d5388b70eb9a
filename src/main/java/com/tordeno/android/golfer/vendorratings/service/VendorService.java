/*
 * Retrofit interface for the vendor endpoints: categories with their vendors, one vendor, paged
 * reviews, and creating or updating a review. Every path starts with a slash, so Retrofit resolves
 * it from the base URL's host root and drops any path part of that base. The two write calls
 * return the raw ResponseBody and leave parsing to the caller.
 */
package com.tordeno.android.golfer.vendorratings.service;

import com.tordeno.android.golfer.vendorratings.models.Vendor;
import com.tordeno.android.golfer.vendorratings.models.VendorCategory;
import com.tordeno.android.golfer.vendorratings.models.VendorReview;
import com.tordeno.android.golfer.vendorratings.models.VendorReviewRequest;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service to wrap the web API for each vendor related endpoint
 */

public interface VendorService {
    @GET("/clients/{clientId}/vendors")
    Call<ArrayList<VendorCategory>> fetchVendors(
            @Path("clientId") String clientId
    );

    @GET("/clients/{clientId}/vendors/{vendorId}")
    Call<Vendor> getVendor(
            @Path("clientId") String clientId,
            @Path("vendorId") String vendorId
    );

    /**
     * Reviews come back one page at a time. pageSize and page are sent as query parameters, and
     * the caller steps page forward to load more.
     */
    @GET("/clients/{clientId}/vendors/{vendorId}/reviews")
    Call<ArrayList<VendorReview>> fetchReviews(
            @Path("clientId") String clientId,
            @Path("vendorId") String vendorId,
            @Query("pageSize") int pageSize,
            @Query("page") int page
    );

    /**
     * The request object goes out as the body through the Retrofit instance's converter.
     */
    @POST("/clients/{clientId}/vendors/{vendorId}/review")
    Call<ResponseBody> submitReview(
            @Path("clientId") String clientId,
            @Path("vendorId") String vendorId,
            @Body VendorReviewRequest body
    );

    @PUT("/clients/{clientId}/vendors/{vendorId}/review/{reviewId}")
    Call<ResponseBody> updateReview(
            @Path("clientId") String clientId,
            @Path("vendorId") String vendorId,
            @Path("reviewId") String reviewId,
            @Body VendorReviewRequest body
    );
}
