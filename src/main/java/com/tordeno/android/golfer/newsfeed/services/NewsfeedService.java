/*
 * Declares the Retrofit calls for a client's newsfeed list, a single newsfeed item and a golfer's
 * session roster. Retrofit generates the implementation, and each method returns a Call that the
 * caller must execute or enqueue.
 */
package com.tordeno.android.golfer.newsfeed.services;

import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedListResponse;
import com.tordeno.android.golfer.newsfeed.data.RosterData;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit service interface for accessing newsfeed endpoints
 */
public interface NewsfeedService
{
    /**
     * Sent with API-VERSION 2. The query map is marked as already encoded, so the caller must
     * escape its keys and values. orgId and includeTags are added as separate parameters, and
     * orgId is left out when it is null.
     */
    @GET("/clients/{clientId}/newsfeed")
    @Headers("API-VERSION: 2")
    Call<NewsfeedListResponse> getNewsfeed(
        @Path("clientId") String clientId,
        @QueryMap(encoded = true) Map<String, String> queryMap,
        @Query("orgId") Integer membersOrgId,
        @Query("includeTags") boolean includeTags
    );

    @GET("/clients/{clientId}/newsfeed/{newsfeedId}")
    Call<NewsfeedData> getNewsfeedById(
        @Path("clientId") String clientId,
        @Path("newsfeedId") final int newsfeedId,
        @Query("is_announcement") final Boolean isAnnouncement
    );

    @GET("/golfers/{memberId}/activities/{activityId}/sessions/{sessionId}")
    Call<ArrayList<RosterData>> getRoster(
        @Path("memberId") String memberId,
        @Path("activityId") final int entityId,
        @Path("sessionId") final int sessionId
    );
}
