/*
 * Retrofit reads of a golfer's friendships, either all of them or filtered by location codes.
 */
package com.tordeno.android.golfer.watc.services;

import com.tordeno.android.golfer.watc.models.FriendshipsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WATCService {
    @GET("golfers/{golferId}/friendships")
    Call<FriendshipsResponse> getFriendships(@Path("golferId") String golferId);

    @GET("golfers/{golferId}/friendships/locations")
    Call<FriendshipsResponse> getFriendshipsOnLocations(@Path("golferId") String golferId, @Query(value = "codes", encoded = true) String codes, @Query("checkins") Boolean checkins);
}
