/*
 * Retrofit definition of the survey endpoint: a PUT whose path carries the golfer and survey ids
 * and whose JSON body is the SurveyResult. The raw ResponseBody is returned without parsing.
 */
package com.tordeno.android.golfer.survey;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface SurveyService {

    @PUT("/golfers/{golferId}/surveys/{surveyId}")
    Call<ResponseBody> sentSurveyResult(@Path("golferId") String golferId,
                                        @Path("surveyId") int surveyId,
                                        @Body SurveyResult result);
}
