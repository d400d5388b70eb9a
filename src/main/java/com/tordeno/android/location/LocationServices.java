package com.tordeno.android.location;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The REST API interface
 */
public interface LocationServices {

    /**
     * Report location code.
     *
     * @param memberId the member id
     * @param location the location
     * @return the call
     */
    @POST("golfers/{golferId}/reportlocation") Call<ResponseBody> reportLocationCode(
            @Path("golferId") String memberId, @Body GolferLocation location);

}
