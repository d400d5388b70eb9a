package com.tordeno.android.golfer.notification.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a survey payload; note that surveyName is read from survey_text and surveyText
 * from survey_name.
 */
public class NotificationSurvey {

    @SerializedName("golfer_survey_id")
    public String golferSurveyId;

    @SerializedName("survey_text")
    public String surveyName;

    @SerializedName("survey_name")
    public String surveyText;

    @SerializedName("is_completed")
    public String isCompleted;

}
