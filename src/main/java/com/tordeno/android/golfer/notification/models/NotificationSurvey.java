/*
 * Nested under survey_payload in Notification. Each field, including the is_completed flag, is
 * kept as a raw String, and nothing here converts it to a number or a boolean.
 */
package com.tordeno.android.golfer.notification.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a survey payload.
 */
public class NotificationSurvey {

    @SerializedName("golfer_survey_id")
    public String golferSurveyId;

    @SerializedName("survey_name")
    public String surveyName;

    @SerializedName("survey_text")
    public String surveyText;

    @SerializedName("is_completed")
    public String isCompleted;

}
