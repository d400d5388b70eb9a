/*
 * Gson body of a survey answer sent through SurveyService. SurveyDialogActivity fills all four
 * fields before sending.
 */
package com.tordeno.android.golfer.survey;

import com.google.gson.annotations.SerializedName;

public class SurveyResult {
    @SerializedName("golfer_survey_id")
    public int surveyId;

    @SerializedName("golfer_id")
    public String golferId;

    @SerializedName("rating")
    public float rating;

    @SerializedName("comments")
    public String comments;
}
