/*
 * Declares two Retrofit calls for a golfer's guests: one fetches the guest list as Attendee
 * objects and one uploads a single guest's data together with an image. Retrofit builds each HTTP
 * request from the annotations, and both calls send the header API-VERSION 3.
 */
package com.tordeno.android.golfer.attendees.services;

import com.tordeno.android.golfer.attendees.model.Attendee;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AttendeesServices {
    /**
     * The two path values are put into the URL, and includeExtras is added as a query parameter,
     * for example ?includeExtras=true, before the JSON array is read into an ArrayList of
     * Attendee.
     */
    @Headers({"API-VERSION: 3"})
    @GET("clients/{clientId}/golfers/{golferId}/guests")
    Call<ArrayList<Attendee>> getAttendeeGuests(@Path("clientId") String clientId, @Path("golferId") String golferId, @Query("includeExtras") boolean includeExtras);

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root and not under any
     * path in the base URL. The data body becomes a part named data, while the image part carries
     * its own name and headers.
     */
    @Headers({"API-VERSION: 3"})
    @Multipart
    @POST("/clients/{clientId}/golfers/{golferId}/guests/{guestId}")
    Call<ResponseBody> saveAttendee(@Path("clientId") String clientId, @Path("golferId") String golferId, @Path("guestId") int guestId, @Part(value = "data") RequestBody data, @Part MultipartBody.Part image);
}
