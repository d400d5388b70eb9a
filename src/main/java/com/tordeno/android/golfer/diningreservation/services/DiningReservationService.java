/*
 * Declares the Retrofit endpoints for dining reservations: venue listing, availability lookup by
 * venue or venue group, booker lookup, holding and booking a slot, listing and cancelling a
 * golfer's reservations, and fetching tags. Each method only builds a Call, so nothing is sent
 * until the caller executes or enqueues it. The response body is converted into the declared
 * response type by whatever converter the Retrofit instance was built with. Every path begins with
 * "/", so Retrofit resolves it against the host of the base URL and drops any path the base URL
 * carries. Except for the tags endpoint, each route is scoped by both the client ID and the
 * integration name.
 */
package com.tordeno.android.golfer.diningreservation.services;

import com.tordeno.android.golfer.diningreservation.models.DiningReservationTags;
import com.tordeno.android.golfer.diningreservation.requests.DiningReservationHoldRequest;
import com.tordeno.android.golfer.diningreservation.requests.DiningReservationReserveRequest;
import com.tordeno.android.golfer.diningreservation.requests.PendingDiningReservationResponse;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationBookerResponse;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationHoldResponse;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationReserveResponse;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationVenueAvailabilityResponse;
import com.tordeno.android.golfer.diningreservation.responses.DiningReservationVenueResponse;
import com.tordeno.android.golfer.diningreservation.responses.PendingDiningReservationCancelResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface for network calls of work with dining reservation
 */
public interface DiningReservationService {

    /**
     * Fetching all venues for dining reservations
     *
     * @param clientId - ID of client
     * @param integrationName - name of integration
     * @return call which fetches the list of venues
     */

    @GET("/clients/{clientId}/diningreservations/{integration}/venues")
    Call<DiningReservationVenueResponse> fetchVenues(@Path("clientId") String clientId,
                                                     @Path("integration") String integrationName);

    /**
     * Availability for a whole venue group; the venueId argument fills the venueGroupId segment.
     * That segment and the date, startTime and endTime queries are marked encoded, so Retrofit
     * inserts them without percent-encoding and the caller must pass values that are already
     * URL-safe. partySize is an int written as its decimal text, e.g. 4 becomes partySize=4.
     */
    @GET("/clients/{clientId}/diningreservations/{integration}/venuegroups/{venueGroupId}/availability")
    Call<DiningReservationVenueAvailabilityResponse> getAvailableVenuesGroupsTimes(@Path("clientId") String clientId,
                                                                                   @Path("integration") String integrationName,
                                                                                   @Path(value = "venueGroupId", encoded = true) String venueId,
                                                                                   @Query("partySize") int totalPlayers,
                                                                                   @Query(value = "date", encoded = true)
                                                                                           String date,
                                                                                   @Query(value = "startTime", encoded = true)
                                                                                           String startTime,
                                                                                   @Query(value = "endTime", encoded = true)
                                                                                           String endTime);

    /**
     * Same query as the venue-group lookup but for a single venue; here venueId is percent-encoded
     * by Retrofit, while date, startTime and endTime are still inserted exactly as given.
     */
    @GET("/clients/{clientId}/diningreservations/{integration}/venues/{venueId}/availability")
    Call<DiningReservationVenueAvailabilityResponse> getAvailableVenuesTimes(@Path("clientId") String clientId,
                                                                             @Path("integration") String integrationName,
                                                                             @Path("venueId") String venueId,
                                                                             @Query("partySize") int totalPlayers,
                                                                             @Query(value = "date", encoded = true)
                                                                                     String date,
                                                                             @Query(value = "startTime", encoded = true)
                                                                                     String startTime,
                                                                             @Query(value = "endTime", encoded = true)
                                                                                     String endTime);

    /**
     * Looks up the booker for a golfer within a venue group; unlike the group availability call,
     * venueGroupId here is percent-encoded by Retrofit.
     */
    @GET("/clients/{clientId}/diningreservations/{integration}/venuegroups/{venueGroupId}/golfers/{golferId}/booker")
    Call<DiningReservationBookerResponse> getBooker(@Path("clientId") String clientId,
                                                    @Path("integration") String integrationName,
                                                    @Path("venueGroupId") String venueGroupId,
                                                    @Path("golferId") String golferId
    );

    /**
     * Posts the hold request as the body to the venue's hold_availability path; the request object
     * is serialized by the converter the Retrofit instance was configured with.
     */
    @POST("/clients/{clientId}/diningreservations/{integration}/venues/{venueId}/hold_availability")
    Call<DiningReservationHoldResponse> holdReservation(@Path("clientId") String clientId,
                                                        @Path("integration") String integrationName,
                                                        @Path("venueId") String venueId,
                                                        @Body DiningReservationHoldRequest request);

    /**
     * Posts the reserve request body to the venue's book_availability path, on the same venue
     * route as the hold call.
     */
    @POST("/clients/{clientId}/diningreservations/{integration}/venues/{venueId}/book_availability")
    Call<DiningReservationReserveResponse> reserve(@Path("clientId") String clientId,
                                                   @Path("integration") String integrationName,
                                                   @Path("venueId") String venueId,
                                                   @Body DiningReservationReserveRequest request);

    /**
     * Lists reservations for one golfer; golferId goes in the query string rather than the path,
     * and Retrofit leaves it out of the URL entirely when it is null.
     */
    @GET("/clients/{clientId}/diningreservations/{integration}/reservations")
    Call<PendingDiningReservationResponse> getReservations(@Path("clientId") String clientId,
                                                           @Path("integration") String integrationName,
                                                           @Query("golferId") String golferId
    );

    /**
     * Issues an HTTP DELETE on the reservation's cancel path; the resId argument fills the
     * reservationId segment and no body is sent.
     */
    @DELETE("/clients/{clientId}/diningreservations/{integration}/reservations/{reservationId}/cancel")
    Call<PendingDiningReservationCancelResponse> cancelReservation(@Path("clientId") String clientId,
                                                                   @Path("integration") String integrationName,
                                                                   @Path("reservationId") String resId);

    /**
     * Tags are fetched per client only, with no integration segment, and the body is converted
     * straight into DiningReservationTags.
     */
    @GET("/clients/{clientId}/diningreservations/tags")
    Call<DiningReservationTags> getTags(@Path("clientId") String clientId);
}
