/*
 * Retrofit service interface for the golfer-activity HTTP endpoints. It can read one booked
 * session, list filter options, available sessions and the member's own sessions, sign up for or
 * cancel a session, and join or leave a session's waitlist. Each method only builds a Call, and
 * nothing is sent until the caller enqueues or executes it, as the confirm screen does with
 * signupSession. Member and session identifiers fill path segments, while filters go into the
 * query string.
 */
package com.tordeno.android.golfer.activities;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ActivityService {
    /**
     * Only this endpoint sends the API-VERSION header; the other methods add no headers from this
     * interface.
     */
    @Headers("API-VERSION: 3")
    @GET("golfers/{golferId}/activities/sessions/{activitySessionId}")
    Call<BookedSession> getActivitySession(@Path("golferId") String golferId,
                                          @Path("activitySessionId") String activitySessionId);

    /**
     * tagsCSV is marked encoded, so Retrofit inserts it as given and callers must escape it
     * themselves. orgId is a boxed Integer so it can be null, and Retrofit leaves null query
     * parameters out of the URL.
     */
    @GET("golfers/{memberId}/activities/sessions/filter_options")
    Call<ActivityListFilterOptions> listFilterOptions(@Path("memberId") String memberId,
                                                     @Query(value = "tags", encoded = true) String tagsCSV,
                                                     @Query("orgId") Integer orgId);

    /**
     * Unlike tagsCSV, resourceCode and orgId, the primitives hideFull, weeks and classId are
     * always in the query; for example hideFull false and weeks 2 add hide_if_full=false&weeks=2.
     */
    @GET("golfers/{memberId}/activities/sessions")
    Call<ActivityData> listSessions(@Path("memberId") String memberId,
                                             @Query(value = "tags", encoded = true) String tagsCSV,
                                             @Query("resource") String resourceCode,
                                             @Query("hide_if_full") boolean hideFull,
                                             @Query("weeks") int weeks,
                                             @Query("orgId") Integer orgId,
                                             @Query("class_id") int classId);

    /**
     * isNewsfeed is sent as a raw string query value, not as a boolean.
     */
    @GET("golfers/{memberId}/activities/sessions/my")
    Call<ArrayList<BookedSession>> listMySessions(@Path("memberId") String memberId,
                                                  @Query("is_newsfeed") String isNewsfeed,
                                               @Query(value = "tags", encoded = true) String tagsCSV);

    @GET("golfers/{memberId}/activities/sessions/my/all")
    Call<ArrayList<BookedSession>> listAllMySessions(@Path("memberId") String memberId,
                                               @Query(value = "tags", encoded = true) String tagsCSV);


    /**
     * The SessionSignup is sent as the request body, while the path ids are passed separately; the
     * confirm screen reads both ids from that same signup.
     */
    @POST("golfers/{memberId}/activities/{activityId}/sessions/{activitySessionId}")
    Call<SignupResponse> signupSession(@Path("memberId") String memberId,
                                       @Path("activityId") int activityId,
                                       @Path("activitySessionId") int activitySessionId,
                                       @Body SessionSignup session);
    @PUT("golfers/{memberId}/activities/{activityId}/sessions/{activitySessionId}/cancel")
    Call<Void> cancelSessionSignup(@Path("memberId") String memberId,
                                       @Path("activityId") int activityId,
                                       @Path("activitySessionId") int activitySessionId);

    @GET("golfers/{memberId}/activities/{activityId}/sessions/{activitySessionId}/reservationresourcedetails")
    Call<SpotPickerData> fetchSpotPickerData(@Path("memberId") String memberId,
                                               @Path("activityId") int activityId,
                                               @Path("activitySessionId")  int activitySessionId);
    /**
     * Two overloads post to the same waitlist URL and differ only in the body: a full
     * SessionSignup here, or a string map in the next method for callers that have no signup to
     * send.
     */
    @POST("golfers/{memberId}/activities/{activityId}/sessions/{activitySessionId}/waitlist")
    Call<SignupResponse> signupWaitlist(@Path("memberId") String memberId,
                                        @Path("activityId") int activityId,
                                        @Path("activitySessionId") int activitySessionId,
                                        @Body SessionSignup signup);


    @POST("golfers/{memberId}/activities/{activityId}/sessions/{activitySessionId}/waitlist")
    Call<SignupResponse> signupWaitlist(@Path("memberId") String memberId,
                                        @Path("activityId") int activityId,
                                        @Path("activitySessionId") int activitySessionId,
                                        @Body HashMap<String, String> emptyMap);

    /**
     * Returns Call<Void>, so only the HTTP status tells the caller whether the cancel worked.
     */
    @PUT("golfers/{memberId}/activities/{activityId}/sessions/{activitySessionId}/waitlist/cancel")
    Call<Void> cancelWaitlist(@Path("memberId")String memberId,
                             @Path("activityId") int activityId,
                             @Path("activitySessionId") int activitySessionId);
}
