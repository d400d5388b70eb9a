/*
 * Retrofit call that checks an app version for a client. Platform, version and saveVersion go as
 * query parameters, and the relative path resolves under the base URL's path.
 */
package com.tordeno.android.golfer.versionupdate;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VersionUpdateService {
    @GET("clients/{clientId}/checkappversion")
    Call<VersionUpdateResponse> checkAppVersion(
        @Path("clientId") String clientId,
        @Query("platform") String platform,
        @Query("version") String version,
        @Query("saveVersion") String saveVersion
    );
}
