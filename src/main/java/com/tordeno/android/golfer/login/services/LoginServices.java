/*
 * Retrofit interface with one POST call to a golfer's signout path; clientID fills the golferID
 * segment and the query parameters are sent already encoded.
 */
package com.tordeno.android.golfer.login.services;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface LoginServices
{
    @POST("golfers/{golferID}/signout")
    Call<ResponseBody> signout(@Path("golferID") String clientID, @QueryMap(encoded = true) Map<String, String> params);
}
