/*
 * Gson model of one survey, holding its id and question text, read from the survey_id and
 * survey_text keys.
 */
package com.tordeno.android.golfer.survey;

import com.google.gson.annotations.SerializedName;

public class Survey {
    @SerializedName("survey_id")
    public String surveyId;

    @SerializedName("survey_text")
    public String surveyText;


    // Constructors

    public Survey(String id, String text) {
        this.surveyId = id;
        this.surveyText = text;
    }

}
