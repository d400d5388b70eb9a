/*
 * Retrofit declaration that fetches a client's experience list; clientId fills the path segment,
 * and g and v are appended as query parameters without further URL encoding.
 */
package com.tordeno.android.golfer.experiencepicker.services;

import com.tordeno.android.golfer.experiencepicker.models.Experience;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ExperienceService {
  @GET("/clients/{clientId}/organizations")
  Call<ArrayList<Experience>> getExperiences(@Path("clientId") String clientId,
                                                             @Query(value = "g", encoded = true) String g,
                                                             @Query(value = "v", encoded = true) String v);
}
