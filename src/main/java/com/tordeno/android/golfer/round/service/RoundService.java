/*
 * Retrofit interface for the holes of one round, keyed by member id and round id; the call returns
 * every hole with its tee, green and score.
 */
package com.tordeno.android.golfer.round.service;

import com.tordeno.android.golfer.round.model.Hole;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Fetches the holes of a round in play
 */
public interface RoundService {

    @GET("golfers/{memberId}/rounds/{roundId}/holes")
    Call<ArrayList<Hole>> getHoles(@Path("memberId") String memberId, @Path("roundId") String roundId);
}
