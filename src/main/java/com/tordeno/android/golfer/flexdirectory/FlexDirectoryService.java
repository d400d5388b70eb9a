/*
 * Declares Retrofit calls that fetch a client's directory entries as a raw response body, either
 * unfiltered or narrowed by a search query.
 */
package com.tordeno.android.golfer.flexdirectory;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FlexDirectoryService {

    @GET("/flex/{clientId}/directory/{directoryCode}")
    Call<ResponseBody> getEntries(@Path("clientId") String clientId, @Path("directoryCode") String diretoryCode);

    /**
     * Same path as above, with an added search query parameter, which Retrofit omits when its
     * value is null.
     */
    @GET("/flex/{clientId}/directory/{directoryCode}")
    Call<ResponseBody> getEntries(@Path("clientId") String clientId, @Path("directoryCode") String diretoryCode,
                                  @Query("search") String manufacturer);
}
