/*
 * Declares a Retrofit interface with one GET call that looks up a reservation in a named property
 * management system for a client and parses the reply as PMSLookupResponse.
 */
package com.tordeno.android.golfer.propertymanagement;

import com.tordeno.android.golfer.propertymanagement.models.PMSLookupResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PropertyManagementService
{
    /**
     * Both path values are substituted into the URL, and Retrofit leaves out any query parameter
     * whose value is null.
     */
    @GET("clients/{clientId}/golfer/pmsreservationlookup/{managementSystem}") // ?reservationNumber=someNumberHere&lastname=someOtherNumberHere
    Call<PMSLookupResponse> lookUpReservation (
            @Path("clientId") String clientId,
            @Path("managementSystem") String managementSystem,
            @Query("reservationNumber") String reservationNumber,
            @Query("lastname") String lastname);
}
