/*
 * Declares the Retrofit HTTP endpoints for a golfer's guests under a client: listing and filtering
 * guests, reading form configs, reading visits, creating, updating and cancelling visits, removing
 * passes, the requestAccess call, and saving or removing a guest. Retrofit generates the
 * implementation, and each method returns a Call that sends nothing until it is executed or
 * enqueued. Every path is scoped by clientId and golferId, and the visit and pass paths add
 * guestId, visitId and passId. Most endpoints pin a server version through an API-VERSION header,
 * with values 2, 3 or 4 depending on the endpoint. The requestAccess, pass removal, visit cancel
 * and guest removal calls send no such header.
 */
package com.tordeno.android.golfer.guestregistration;

import com.tordeno.android.golfer.guestregistration.models.GuestRegistration;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationConfigs;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuest;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisitResponse;
import com.tordeno.android.golfer.guestregistration.models.GuestRegistrationGuestVisits;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GuestRegistrationService {

    @GET("/clients/{clientId}/golfers/{golferId}/guests")
    @Headers({"API-VERSION: 4"})
    Call<GuestRegistration> getGuestRegistrationsWithFilters(@Path("clientId") String clientId,
                                                             @Path("golferId") String golferId,
                                                             @Query("filterName") String filterName,
                                                             @Query("isPermanent") String isPermanent,
                                                             @Query("isActive") String isActive,
                                                             @Query("isFuture") String isFuture,
                                                             @Query("guestId") Integer guestId);
    /**
     * Overload of the same GET that also sends executableActionId. Because that parameter is a
     * primitive int, it is always present in the query, unlike the nullable filters.
     */
    @GET("/clients/{clientId}/golfers/{golferId}/guests")
    @Headers({"API-VERSION: 4"})
    Call<GuestRegistration> getGuestRegistrationsWithFilters(@Path("clientId") String clientId,
                                                             @Path("golferId") String golferId,
                                                             @Query("executableActionId") int executableActionId,
                                                             @Query("filterName") String filterName,
                                                             @Query("isPermanent") String isPermanent,
                                                             @Query("isActive") String isActive,
                                                             @Query("isFuture") String isFuture,
                                                             @Query("guestId") Integer guestId);

    /**
     * The data part carries the visit body as a RequestBody whose media type the caller sets,
     * while image is a prebuilt MultipartBody.Part that supplies its own part name and filename.
     * Writes go to the guestVisits segment, whereas getGuestVisits and getGuestVisit read from
     * visits.
     */
    @Multipart
    @Headers({"API-VERSION: 3"})
    @POST("/clients/{clientId}/golfers/{golferId}/guests/{guestId}/guestVisits")
    Call<ResponseBody> addGuestVisit(@Path("clientId") String clientId,
                                     @Path("golferId") String golferId,
                                     @Path("guestId") int guestId,
                                     @Part("data") RequestBody data,
                                     @Part MultipartBody.Part image);


    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * while the slash-prefixed paths resolve from the host root. Because configTypes is marked
     * encoded = true, the caller must pass it already URL-encoded, and it is sent exactly as
     * given.
     */
    @GET("clients/{clientId}/golfers/{golferId}/guests/configs")
    @Headers({"API-VERSION: 2"})
    Call<GuestRegistrationConfigs> getGuestRegistrationConfigs(@Path("clientId") String clientId,
                                                               @Path("golferId") String golferId,
                                                               @Query(value = "configTypes", encoded = true) String configTypes);

    /**
     * Returns every visit for one guest; GuestRegistrationGuestVisitsAdapter splits the result
     * into its current, future and past groups.
     */
    @GET("/clients/{clientId}/golfers/{golferId}/guests/{guestId}/visits")
    @Headers({"API-VERSION: 2"})
    Call<GuestRegistrationGuestVisits> getGuestVisits(@Path("clientId") String clientId,
                                                      @Path("golferId") String golferId,
                                                      @Path("guestId") int guestId);

    /**
     * Bodyless POST to the guest's requestAccess path; the raw ResponseBody is left for the caller
     * to read or close.
     */
    @POST("/clients/{clientId}/golfers/{golferId}/guests/{guestId}/requestAccess")
    Call<ResponseBody> requestPassFromHost(@Path("clientId") String clientId,
                                           @Path("golferId") String golferId,
                                           @Path("guestId") int guestId);

    /**
     * Fetches a single visit by id from the visits segment, under the same version header as the
     * list call.
     */
    @GET("/clients/{clientId}/golfers/{golferId}/guests/{guestId}/visits/{visitId}")
    @Headers({"API-VERSION: 2"})
    Call<GuestRegistrationGuestVisitResponse> getGuestVisit(@Path("clientId") String clientId,
                                                            @Path("golferId") String golferId,
                                                            @Path("guestId") int guestId,
                                                            @Path("visitId") int visitId);

    /**
     * Same multipart shape as addGuestVisit, but it targets an existing visitId and pins version 2
     * instead of 3.
     */
    @Multipart
    @Headers({"API-VERSION: 2"})
    @POST("/clients/{clientId}/golfers/{golferId}/guests/{guestId}/guestVisits/{visitId}")
    Call<ResponseBody> updateGuestVisit(@Path("clientId") String clientId,
                                        @Path("golferId") String golferId,
                                        @Path("guestId") int guestId,
                                        @Path("visitId") int visitId,
                                        @Part("data") RequestBody data,
                                        @Part MultipartBody.Part image);

    /**
     * Every id here is a path segment, and Retrofit rejects a null path value, so the two String
     * ids must be non-null.
     */
    @DELETE("/clients/{clientId}/golfers/{golferId}/guests/{guestId}/guestVisits/{visitId}/passes/{passId}")
    Call<ResponseBody> removeGuessPass(@Path("clientId") String clientId,
                                       @Path("golferId") String golferId,
                                       @Path("guestId") int guestId,
                                       @Path("visitId") int visitId,
                                       @Path("passId") int passId);

    /**
     * Deletes the visit at the same path that updateGuestVisit posts to.
     */
    @DELETE("/clients/{clientId}/golfers/{golferId}/guests/{guestId}/guestVisits/{visitId}")
    Call<ResponseBody> cancelGuestVisit(@Path("clientId") String clientId,
                                        @Path("golferId") String golferId,
                                        @Path("guestId") int guestId,
                                        @Path("visitId") int visitId);


    /**
     * The GuestRegistrationGuest is serialized by whatever converter the Retrofit instance was
     * built with and posted to the guest's own path.
     */
    @Headers({"API-VERSION: 4"})
    @POST("/clients/{clientId}/golfers/{golferId}/guests/{guestId}")
    Call<ResponseBody> saveGuest(@Path("clientId") String clientId,
                                 @Path("golferId") String golferId,
                                 @Path("guestId") int guestId,
                                 @Body GuestRegistrationGuest guestRegistrationGuest);

    /**
     * DELETE on the same path that saveGuest posts to.
     */
    @DELETE("/clients/{clientId}/golfers/{golferId}/guests/{guestId}")
    Call<ResponseBody> removeGuest(@Path("clientId") String clientId,
                                       @Path("golferId") String golferId,
                                       @Path("guestId") int guestId);
}
