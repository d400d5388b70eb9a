/*
 * Reads a survey id and a question from the launching Intent, shows the question, and keeps the
 * chosen star count through a rating listener. Submit needs at least one star. It then disables
 * itself, builds a SurveyResult for the current member and sends it through the Retrofit
 * SurveyService as an asynchronous PUT. The Retrofit callback sets the activity result and
 * finishes the screen, so the result is known only after the request completes.
 */
package com.tordeno.android.golfer.survey;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.EditTextField;
import com.tordeno.android.widget.PSButton;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dialog-styled screen that collects a star rating and an optional comment. It finishes with
 * RESULT_OK on a successful response, SURVEY_ERROR_RESULT_CODE on a network failure or an error
 * status, and the default result on cancel.
 */
public class SurveyDialogActivity extends AppCompatActivity {
    /**
     * Kept as a field so sendSurveyResults can disable it before the request goes out.
     */
    private PSButton mSubmitButton;
    private String mHeader;
    /**
     * Stays 0 when the Intent has no extras or no survey_id key, because Bundle.getInt defaults to
     * 0.
     */
    private int mSurveyID;
    public static final int SURVEY_ERROR_RESULT_CODE = 111;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.survey_layout);
        setTheme(R.style.AlertDialogTheme);

        Bundle bundle = getIntent().getExtras();

        // Get the values
        if (bundle != null) {
            // The keys survey_Q and survey_id must match the ones the launching code puts in the
            // Intent.
            mHeader = bundle.getString("survey_Q");
            mSurveyID = bundle.getInt("survey_id");


        }

        CustomTextView tv_questionHeder = findViewById(R.id.surveyText);
        tv_questionHeder.setTextSizeMultiplierWithCustomFont(FontType.REGULAR,21.0f);
        // The layout's own text stays when the header is missing or fails Common.isStringValid.
        if (Common.isStringValid(mHeader)) {
            tv_questionHeder.setText(mHeader);
        }

        EditTextField surveryCommentText = findViewById(R.id.commentText);
        surveryCommentText.setImeOptions(EditorInfo.IME_ACTION_DONE);


        // A one-element array lets the listener lambda change the rating, since a lambda may only
        // capture effectively final locals.
        final float[] starRating = {0};
        RatingBar starBar = findViewById(R.id.starBar);
        starBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            starRating[0] = rating;
        });

        PSButton cancelBtn = findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener((v) -> {
            finish();
        });

        mSubmitButton = findViewById(R.id.send_btn);
        // Both states get the same menu section colour, so the submit button's tint does not
        // change with its checked state.
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_checked }, // unchecked
                new int[] {  android.R.attr.state_checked }  // checked
        };
        int[] colors = new int[] {
                ApplicationPS.sharedInstance.getMenuSectionColor(),
                ApplicationPS.sharedInstance.getMenuSectionColor()
        };

        ColorStateList callsEnabledButtonColorStateList = new ColorStateList(states, colors);
        this.mSubmitButton.setBackgroundTintList(callsEnabledButtonColorStateList);


        mSubmitButton.setOnClickListener((view) -> {
            String comment = surveryCommentText.getText().toString();
            // A rating of 0 means no star was chosen, for example when the user never touched the
            // bar, so an alert is shown instead of sending.
            if (starRating[0] > 0) {
                try {
                    sendSurveyResults(comment, starRating[0], mSurveyID);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String _msg = "Please select 1 to 5 stars.";
                Common.showAlertDialog(this, "Please Rate", _msg, getString(android.R.string.ok), null, null);
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Survey", null);
    }




    public void sendSurveyResults(String comment, float starRating, int surveyID) {

        // Disabled before sending and never enabled again, because every outcome finishes the
        // activity. This stops repeated taps from sending the survey twice.
        mSubmitButton.setEnabled(false);

        SurveyResult surveyResult = new SurveyResult();
        surveyResult.surveyId = surveyID;
        // The member id is used twice: in the body as golfer_id and as the golferId path segment
        // of the call below.
        surveyResult.golferId = Common.getMemberID(this);
        surveyResult.rating = starRating;
        surveyResult.comments = comment;

        SurveyService service = Common.getRetrofit(this).create(SurveyService.class);
        Call<ResponseBody> responseBodyCall = service.sentSurveyResult(Common.getMemberID(this), surveyID, surveyResult);
        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so the UI calls inside them are allowed.
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An error status is handled like a network failure. On success the result
                // is set only after the user dismisses the alert.
                if (!response.isSuccessful()) {
                    SurveyDialogActivity.this.setResult(SURVEY_ERROR_RESULT_CODE, new Intent());
                    SurveyDialogActivity.this.finish();
                    return;
                }
                Common.showAlertDialog(SurveyDialogActivity.this, "Thank You", "We appreciate your time.", getString(android.R.string.ok), () -> {
                    SurveyDialogActivity.this.setResult(RESULT_OK, new Intent());
                    SurveyDialogActivity.this.finish();
                }, null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure returns the same error code as a non-2xx status, so the
                // caller cannot tell the two apart.
                SurveyDialogActivity.this.setResult(SURVEY_ERROR_RESULT_CODE, new Intent());
                SurveyDialogActivity.this.finish();
            }
        });
    }

}
