package com.tordeno.android.golfer.round.service;

import com.tordeno.android.golfer.round.model.CourseSetup;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Fetches the conditions set up for a course
 */
public interface CourseSetupService {

    /**
     * Retrofit URL-encodes courseId into the path, e.g. courses/ABC/setup.
     */
    @GET("courses/{courseId}/setup")
    Call<CourseSetup> get(@Path("courseId") String courseId);
}
