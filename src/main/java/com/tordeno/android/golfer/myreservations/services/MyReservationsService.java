/*
 * Declares the Retrofit endpoints used by the reservations repository. The paths are relative, so
 * they resolve against the base URL of the Retrofit instance that creates this interface. Each
 * method returns an unstarted Call that the caller must enqueue or execute.
 */
package com.tordeno.android.golfer.myreservations.services;

import com.tordeno.android.golfer.myreservations.models.ConciergeEvent;
import com.tordeno.android.golfer.myreservations.models.MyReservationRequest;
import com.tordeno.android.golfer.myreservations.models.MyReservations;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MyReservationsService {
    /**
     * With encoded = true, the features string and every map key and value go into the URL exactly
     * as given, so callers must percent-encode them. Each map entry becomes its own query
     * parameter.
     */
    @GET("golfer/internalreservations")
    Call<MyReservations> getInternalReservations(@Query(value = "features", encoded = true) String featuresString,
                                                 @QueryMap(encoded = true) Map<String, String> featureTagsMap,
                                                 @Query("page") String page);

    @GET("golfer/externalreservations")
    Call<MyReservations> getExternalReservations(@Query(value = "integrations", encoded = true) String integrations);

    /**
     * Retrofit URL-encodes the id before substituting it into the path.
     */
    @GET("client/conciergeevents/{reservationId}")
    Call<ConciergeEvent> getConciergeEventDetails(@Path("reservationId") String reservationId);

    /**
     * The request is serialized as the body by the converter configured on the Retrofit instance.
     */
    @POST("golfer/reservations")
    Call<MyReservationRequest.ActionFeedbackViewConfig> performAction(@Body MyReservationRequest request);
}
