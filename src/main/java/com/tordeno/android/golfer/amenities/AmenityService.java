/*
 * Declares the Retrofit HTTP API for amenities. It covers details, filter settings and durations,
 * component availability and search, reservation holds, booking, check-in, cancellation and
 * booking counts. Each method only builds a Call, and nothing is sent until the caller executes or
 * enqueues it. The relative paths resolve against the base URL of whichever Retrofit instance
 * creates this interface. Reservations go through holds: a hold is created by POST, then confirmed
 * by PUT or released by DELETE on the matching holds path. A single hold is addressed by component
 * and booking id, and a group of holds by a correlation id.
 */
package com.tordeno.android.golfer.amenities;

import com.tordeno.android.golfer.amenities.models.Amenity;
import com.tordeno.android.golfer.amenities.models.AmenityAdvancedSearchResponse;
import com.tordeno.android.golfer.amenities.models.AmenityComponent;
import com.tordeno.android.golfer.amenities.models.AmenityFilterDurations;
import com.tordeno.android.golfer.amenities.models.AmenityFilterSettings;
import com.tordeno.android.golfer.amenities.models.AmenityFocusSearchResponse;
import com.tordeno.android.golfer.amenities.models.AmenityReservationBookRequest;
import com.tordeno.android.golfer.amenities.models.AmenityReservationHoldResponse;
import com.tordeno.android.golfer.amenities.models.AmenityReservationRequest;
import com.tordeno.android.golfer.amenities.models.AmenityReservations;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Only getAmenity, createHold and createHolds add the API-VERSION: 2 header, and every other call
 * gets no version header from this interface. Retrofit URL-encodes path values. Query parameters
 * declared with encoded = true are sent exactly as given, so optionIds must be passed already
 * encoded.
 */
public interface AmenityService {

    // Get the Details for an Amenity
    @Headers("API-VERSION: 2")
    @GET("amenities/{amenityId}/details")
    Call<Amenity> getAmenity(@Path("amenityId") String amenityId);

    // Get Amenity Search Filter Settings
    @GET("amenities/{amenityId}/filterSettings")
    Call<AmenityFilterSettings> getFilterSettings(@Path("amenityId") String amenityId,
                                                  @Query(value = "optionIds", encoded = true) String optionIds,
                                                  @Query("date") String date);

    // Get Amenity Component / Group Bookings (Availability)
    @GET("amenities/{amenityId}/components/availability")
    Call<ArrayList<AmenityComponent>> getComponents(@Path("amenityId") String amenityId,
                                                    @Query("interval") int interval,
                                                    @Query("date") String date);

    /**
     * Looks up availability around one moment rather than a whole day, so it takes a datetime
     * query instead of date. Because interval is a primitive int, it is always sent, even when
     * zero.
     */
    @GET("amenities/{amenityId}/components/focus")
    Call<AmenityFocusSearchResponse> getFocusedComponents(@Path("amenityId") String amenityId,
                                                          @Query("interval") int interval,
                                                          @Query("datetime") String dateTime);

    /**
     * The Java parameters startDateTime and endDateTime are sent under the query keys startDate
     * and endDate, and the server only sees those keys. All three int filters are primitives and
     * always appear in the URL in parameter order. For example, interval 30 and partySize 4 become
     * interval=30&partySize=4.
     */
    @GET("amenities/{amenityId}/components/search")
    Call<AmenityAdvancedSearchResponse> searchComponents(@Path("amenityId") String amenityId,
                                                         @Query("interval") int interval,
                                                         @Query("partySize") int partySize,
                                                         @Query("numberOfComponentsAvailable") int numberOfComponentsAvailable,
                                                         @Query("startDate") String startDateTime,
                                                         @Query("endDate") String endDateTime);

    // Get Amenity Search Filter Durations
    @GET("amenities/{amenityId}/filterDurations")
    Call<AmenityFilterDurations> getFilterDurations(@Path("amenityId") String amenityId,
                                                    @Query(value = "optionIds", encoded = true) String optionIds,
                                                    @Query("date") String date);

    /**
     * Fetches one component's availability for a date. Here componentId is a String, while the
     * hold and booking calls take it as an int. The filtered flag is written into the query as
     * true or false.
     */
    @GET("amenities/{amenityId}/components/{componentId}/availability")
    Call<AmenityComponent> getComponent(@Path("amenityId") String amenityId,
                                        @Path("componentId") String componentId,
                                        @Query("interval") int interval,
                                        @Query("date") String date,
                                        @Query("filtered") boolean filtered);

    // Get Amenity Reservations
    @GET("amenities/bookings/my")
    Call<AmenityReservations> getAmenityReservations();

    // Amenity Reservation Holds => /amenities/{id}/components/{id}/holds
    @Headers("API-VERSION: 2")
    @POST("amenities/{amenityId}/components/{componentId}/holds")
    Call<AmenityReservationHoldResponse> createHold(@Path("amenityId") String amenityId,
                                                    @Path("componentId") int componentId,
                                                    @Query("bookingId") Integer bookingId,
                                                    @Query(value = "optionIds", encoded = true) String optionIds,
                                                    @Body AmenityReservationRequest data);

    /**
     * Group variant of createHold that posts to the shared holds path without a component id. The
     * resulting group is booked or released through the correlationId paths below. bookingId is a
     * nullable Integer, and Retrofit drops a null query value from the URL, so passing null sends
     * no bookingId parameter at all.
     */
    @Headers("API-VERSION: 2")
    @POST("amenities/{amenityId}/components/holds")
    Call<AmenityReservationHoldResponse> createHolds(@Path("amenityId") String amenityId,
                                                     @Query("bookingId") Integer bookingId,
                                                     @Query(value = "optionIds", encoded = true) String optionIds,
                                                     @Body AmenityReservationRequest data);

    // cancel single hold through /amenities/{id}/components/{id}/holds/{id}
    @DELETE("amenities/{amenityId}/components/{componentId}/holds/{bookingId}")
    Call<ResponseBody> cancelHold(@Path("amenityId") String amenityId,
                                  @Path("componentId") int componentId,
                                  @Path("bookingId") int bookingId);

    // cancel all holds in the holds group through /amenities/{id}/components/holds/{correlationId}
    @DELETE("amenities/{amenityId}/components/holds/{correlationId}")
    Call<ResponseBody> cancelHolds(@Path("amenityId") String amenityId,
                                   @Path("correlationId") String correlationId);

    // book single hold through /amenities/{id}/components/{id}/holds/{bookingId}
    @PUT("amenities/{amenityId}/components/{componentId}/holds/{bookingId}")
    Call<ResponseBody> bookReservation(@Path("amenityId") String amenityId,
                                       @Path("componentId") int componentId,
                                       @Path("bookingId") int bookingId,
                                       @Body AmenityReservationBookRequest data);

    // book all holds in the holds group through /amenities/{id}/components/holds/{correlationId}
    @PUT("amenities/{amenityId}/components/holds/{correlationId}")
    Call<ResponseBody> bookReservations(@Path("amenityId") String amenityId,
                                        @Path("correlationId") String correlationId,
                                        @Body AmenityReservationBookRequest data);

    // check in to a reservation through /amenities/bookings/{id}/checkIn
    @PUT("amenities/bookings/{reservationId}/checkIn")
    Call<ResponseBody> checkInToReservation(@Path("reservationId") int reservationId);

    // cancel a reservation through /amenities/bookings/{id}/my
    @DELETE("amenities/bookings/{reservationId}/my")
    Call<ResponseBody> cancelReservation(@Path("reservationId") int reservationId);

    // get amenity booking count for date range
    @GET("amenities/{amenityId}/bookings")
    Call<ResponseBody> getBookings(@Path("amenityId") String amenityId,
                                   @Query("startDateTime") String startTime,
                                   @Query("endDateTime") String endTime);

    /**
     * Asks for the slots next to a given window on one component, and the response is the
     * NeighborSlots type nested in AmenityComponent. Because duration is a primitive int, it is
     * always sent. The two datetime strings only go through Retrofit's usual query encoding.
     */
    @GET("amenities/{amenityId}/components/{componentId}/nextAvailable")
    Call<AmenityComponent.NeighborSlots> getNeighboringSlots(@Path("amenityId") String amenityId,
                                            @Path("componentId") String componentId,
                                            @Query("duration") int duration,
                                            @Query("startDateTime") String startDateTime,
                                            @Query("endDateTime") String endDateTime);
}
