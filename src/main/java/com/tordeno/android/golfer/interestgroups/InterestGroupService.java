package com.tordeno.android.golfer.interestgroups;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for a golfer's interest groups, with the client and golfer ids placed in the
 * path. The GET passes the app version as query parameter v and returns the list; the POST sends
 * the whole edited list as the JSON body and returns an InterestGroupResponse.
 */
public interface InterestGroupService {

    /**
     * Gets the interest groups for the golfer
     */
    @GET("/clients/{clientId}/golfers/{golferId}/groups")
    Call<ArrayList<InterestGroup>> getInterestGroups(@Path("clientId") String clientId ,
                                                    @Path("golferId") String golferId,
                                                    @Query("v") String version);

    @POST("/clients/{clientId}/golfers/{golferId}/groups/update")
    Call<InterestGroupResponse> saveGroups(@Path("clientId") String clientId,
                                           @Path("golferId") String golferId,
                                           @Body ArrayList<InterestGroup> groups);
}
