/*
 * Retrofit calls that change friendships. createFriendship takes the invitee's golfer id, and the
 * other calls take a friendship id. Each is a bodyless POST that returns no content. The paths
 * start with "/", so Retrofit resolves them from the base URL's host root rather than its path.
 */
package com.tordeno.android.golfer.watc.friends.services;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FriendsService {
    @POST("/golfers/{golferId}/friendships/create/{inviteeGolferId}")
    Call<Void> createFriendship(@Path("golferId") String golferId, @Path("inviteeGolferId") String inviteeGolferId);

    @POST("/golfers/{golferId}/friendships/accept/{friendshipId}")
    Call<Void> acceptFriendship(@Path("golferId") String golferId, @Path("friendshipId") Integer friendshipId);

    @POST("/golfers/{golferId}/friendships/cancel/{friendshipId}")
    Call<Void> cancelFriendship(@Path("golferId") String golferId, @Path("friendshipId") Integer friendshipId);

    @POST("/golfers/{golferId}/friendships/decline/{friendshipId}")
    Call<Void> declineFriendship(@Path("golferId") String golferId, @Path("friendshipId") Integer friendshipId);

    @POST("/golfers/{golferId}/friendships/removemutual/{friendshipId}")
    Call<Void> removeMutualFriendship(@Path("golferId") String golferId, @Path("friendshipId") Integer friendshipId);
}
