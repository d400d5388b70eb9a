/*
 * Shows a course's conditions in five sections, each a layout holding a text view. onCreate reads
 * the course ID from the launching intent's extras and fetches a CourseSetup for it asynchronously
 * through a Retrofit CourseSetupService. The response callback then fills each section's text or
 * hides the section, based on that section's show flag. On a failed request it only writes log
 * lines, and the layout stays as inflated.
 */
package com.tordeno.android.golfer.round;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.round.model.CourseSetup;
import com.tordeno.android.golfer.round.service.CourseSetupService;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CourseConditionsActivity extends ProgressDialogActivity {

    private static final String TAG = "ContentValues";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_courseconditions);
        try {
            this.getSupportActionBar().hide();
        } catch(Exception ex) {
            // Some themes have no action bar
        }

        Bundle bundle = getIntent().getExtras();

        // Test to see if the extra is there, else use zero
        String courseID = bundle.getString("courseID", "0");

        // The views are held as final locals so the anonymous Retrofit callback can update them
        // after onCreate has returned.
        final RelativeLayout cpLayout = (RelativeLayout) findViewById(R.id.CPLayout);
        final TextView cpTV = (TextView) findViewById(R.id.CPTV);
        final RelativeLayout gsLayout = (RelativeLayout) findViewById(R.id.GSLayout);
        final TextView gsTV = (TextView) findViewById(R.id.GSTV);
        final RelativeLayout rhLayout = (RelativeLayout) findViewById(R.id.RHLayout);
        final TextView rhTV = (TextView) findViewById(R.id.RHTV);
        final RelativeLayout ppLayout = (RelativeLayout) findViewById(R.id.PPLayout);
        final TextView ppTV = (TextView) findViewById(R.id.PPTV);
        final RelativeLayout nLayout = (RelativeLayout) findViewById(R.id.NLayout);
        final TextView nTV = (TextView) findViewById(R.id.NTV);

        CourseSetupService retrofit = null;

            Log.d(TAG, "Starting retrofit for CC");
            retrofit = Common.getRetrofit(this).create(CourseSetupService.class);

            // enqueue runs the request off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure on the main thread, where the view updates below must run.
            Call<CourseSetup> call = retrofit.get(courseID);
            call.enqueue(new Callback<CourseSetup>() {
                @Override
                public void onResponse(Call<CourseSetup> call, Response<CourseSetup> response) {
                    final CourseSetup model = response.body();
                    Log.d(TAG, "in OnResponse for CC");
                    // A null body on an error response throws here; the catch then leaves every
                    // section in its layout default.
                    try {
                        Log.d(TAG, String.valueOf(model.textCP));

                        // Every section follows this pattern: a flag above 0 fills the text, while
                        // 0 or less sets the layout to GONE so it takes no space. An exception
                        // partway leaves earlier sections updated and later ones as inflated.
                        if(model.showCP > 0) {
                            cpTV.setText(model.textCP);
                        } else {
                            cpLayout.setVisibility(View.GONE);
                        }

                        if(model.showGS > 0) {
                            gsTV.setText(model.textGS);
                        } else {
                            gsLayout.setVisibility(View.GONE);
                        }

                        // This section is gated by the showR flag and filled from textRH.
                        if(model.showR > 0) {
                            rhTV.setText(model.textRH);
                        } else {
                            rhLayout.setVisibility(View.GONE);
                        }

                        if(model.showPP > 0) {
                            ppTV.setText(model.textPP);
                        } else {
                            ppLayout.setVisibility(View.GONE);
                        }



                        // The last section takes its text from the notes field.
                        if(model.showN > 0) {
                            nTV.setText(model.notes);
                        } else {
                            nLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.d(TAG, "Caught the catch");
                        Log.e(TAG, e.toString());
                    }


                }

                @Override
                public void onFailure(Call<CourseSetup> call, Throwable t) {
                    // A failed request only logs; no section is filled or hidden and the user sees
                    // no message.
                    Log.d(TAG, "retrofit for Course Conditions encountered an error.");

                    Log.d(TAG, "throwable? " + t);
                }
            });

    }

}
