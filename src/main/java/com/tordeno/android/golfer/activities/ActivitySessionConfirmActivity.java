/*
 * Shows a confirmation window for signing up to one activity session and sends the signup.
 * onCreate decodes the session and a prepared SessionSignup from JSON intent extras, fills the
 * views, and hides the confirm button when the member is already booked or the session is full.
 * The confirm handler captures that same signup, checks that signups have opened, disables both
 * buttons and posts the signup through ActivityService. On a booked outcome it returns the signup
 * and list position to the caller with RESULT_OK and stays open; on any other outcome it shows a
 * message and closes.
 */
package com.tordeno.android.golfer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySessionConfirmActivity extends Activity {

    private String TAG = "ActivitySessionConfirmActivity";
    private ActivitySession mSession;
    private final Activity self = this;

    Button leftButton;
    Button rightButton;

    /**
     * The caller's list position for this session, echoed back unchanged in the result intent; it
     * is 0 when the extra is absent.
     */
    private int sessionItemPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activity_confirm);
        // pin the window to the top and don't dim what's behind it
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.gravity = Gravity.TOP;
        // Clears only the dim flag and leaves the other window flags as they were.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(params);

        Intent i = this.getIntent();
        mSession = new Gson().fromJson(i.getStringExtra("activity_session"), ActivitySession.class);
        // The signup arrives ready-made; this screen sends it as is and only reads its ids and
        // spot label.
        SessionSignup signup = new Gson().fromJson( i.getStringExtra("signup"), SessionSignup.class);
        sessionItemPosition = i.getIntExtra("session_item_position", 0);

        this.setTitle("Session Info");

        TextView startDateTextView = findViewById(R.id.activity_confirm_start_date_and_time);
        TextView spotTextView = findViewById(R.id.tvActivitySpot);
        TextView nameTextView = findViewById(R.id.tvActivityName);
        TextView descTextView = findViewById(R.id.tvActivityDescription);
        TextView instructorTextView = findViewById(R.id.tvActivityInstructor);
        TextView bookedLabelTextView = findViewById(R.id.tvBookedLabel);
        TextView fullLabelTextView = findViewById(R.id.tvFullLabel);
        ImageView resourceImageView = findViewById(R.id.ivActivityResource);

        nameTextView.setText(mSession.activityName);
        descTextView.setText(mSession.activityDescription);
        instructorTextView.setText(mSession.resourceName);
        startDateTextView.setText(mSession.getStartDateTimeFormatted());
        spotTextView.setText(signup.cellIdentifier);

        Common.loadMaskedImage(this, mSession.resourceAvatarUrl, resourceImageView);

        leftButton = findViewById(R.id.cancel_button);
        rightButton = findViewById(R.id.confirm_button);

        // For an already booked session, the member's own spot replaces the signup's spot label
        // and the confirm button is hidden; being booked takes precedence over being full.
        if(mSession.inMyActivities) {
            // arrived from already booked session
            spotTextView.setText(mSession.myCellIdentifier);
            bookedLabelTextView.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        } else if (mSession.getIsFull()) {
            fullLabelTextView.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        }

        // Closing through the left button sets no result, so the caller sees the default cancelled
        // result unless a signup has already succeeded.
        leftButton.setOnClickListener( clickedView -> finish());

        rightButton.setOnClickListener(getConfirmHandler(signup));
    }

    private View.OnClickListener getConfirmHandler( SessionSignup signup ) {

        return clickedView -> {
            // signups for this session have not opened yet
            if (mSession.signupStartsAt > System.currentTimeMillis()/1000) {
                // signupStartsAt is in seconds, hence the division; for example a value of 2000
                // against a current time of 1999500 ms, which is 1999 s, blocks the request and
                // leaves both buttons enabled.
                Toast toast = Toast.makeText(getBaseContext(), "Signups haven't started", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 50);
                toast.show();
                return;
            }

            // Both buttons are disabled before the request, so a second tap cannot send a
            // duplicate signup while the first is in flight.
            leftButton.setEnabled(false);
            rightButton.setEnabled(false);

            Common.getRetrofit(this).create(ActivityService.class)
                    .signupSession(Common.getMemberID(this), signup.activityId, signup.activitySessionId, signup)
                    .enqueue(new Callback<SignupResponse>() {

                        @Override
                        public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                            // body() is null for a non-2xx response as well as for an empty one,
                            // so server errors land in the first branch.
                            SignupResponse signupResponse = response.body();
                            Toast toast;

                            if (signupResponse == null) {
                                toast = Toast.makeText( getBaseContext(), "Sorry, something went wrong.", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 50);
                                toast.show();
                                finish();
                            }
                            // 'success' and 'already_signed_up' both count as booked
                            else {
                                String responseStatus = signupResponse.status;
                                // The status comparisons ignore case, so FULL and full behave the
                                // same.
                                if (responseStatus.equalsIgnoreCase("full")) {
                                    toast = Toast.makeText( getBaseContext(), "Maximum reservations reached. Contact the club for support.", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 50);

                                    toast.show();
                                    finish();
                                } else if (responseStatus.equalsIgnoreCase("success") || responseStatus.equalsIgnoreCase("already_signed_up")) {
                                    toast = Toast.makeText( getBaseContext(), "Congratulations, your spot is booked.", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 50);
                                    // The result returns the same signup, serialized back to JSON,
                                    // together with the position given at launch.
                                    Intent intent = new Intent();
                                    intent.putExtra("signup", new Gson().toJson(signup));
                                    intent.putExtra("position", sessionItemPosition);
                                    setResult(RESULT_OK, intent);
                                    toast.show();
                                    // The window stays open after success: the booked label
                                    // appears, Cancel is re-enabled to close it, and confirm stays
                                    // disabled so the signup cannot be repeated.
                                    findViewById(R.id.tvBookedLabel).setVisibility(View.VISIBLE);
                                    leftButton.setEnabled(true);
                                } else {
                                    // Any other status, including ones this screen does not
                                    // recognize, is treated as an error and closes the window.
                                    toast = Toast.makeText( getBaseContext(), "Something went wrong. Please try again later.", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 50);

                                    toast.show();
                                    finish();
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<SignupResponse> call, Throwable t) {
                            // A network or conversion failure closes the window without setting a
                            // result.
                            Toast toast = Toast.makeText( getBaseContext(), "Sorry, something went wrong.", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 50);
                            toast.show();
                            finish();
                        }
                    });
        };
    }
}
