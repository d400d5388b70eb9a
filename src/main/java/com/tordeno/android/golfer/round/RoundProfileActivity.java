/*
 * Lets the golfer choose a course from a location-aware autocomplete and a starting hole from 1 to
 * 18, then posts a new active round for the member. The course picked from the drop-down is kept
 * in mSelectedCourse and read only when Start is pressed. When the response holds round_id, that
 * id is saved under the "in_round" preference and RoundExperienceActivity opens with the round,
 * the course id, whether the course is one of the club's own and the start hole, and this screen
 * then finishes.
 */
package com.tordeno.android.golfer.round;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.Preferences;
import com.tordeno.android.util.WebRequest;
import com.tordeno.android.widget.CoursesAutoCompleteAdapter;
import com.tordeno.android.widget.ProgressDialogActivity;

import org.json.JSONObject;

/**
 * Picks the course and starting hole of a round, starts the round on the server and opens the
 * round screen with it.
 */
public class RoundProfileActivity extends ProgressDialogActivity {

    private static final String TAG = "RoundProfileActivity";

    private CoursesAutoCompleteAdapter mCoursesAdapter;
    private JSONObject mSelectedCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_round_profile);
        setTitle(getString(R.string.round_start_title));

        // The course search is sent with the last known location; without one only the home
        // courses are offered.
        mCoursesAdapter = new CoursesAutoCompleteAdapter(this, android.R.layout.simple_list_item_1, getLastLocation());
        CoursesAutoCompleteAdapter.CoursesAutoCompleteTextView courseView = findViewById(R.id.rp_course_autocomplete);
        courseView.setAdapter(mCoursesAdapter);
        courseView.setOnClickListener(courseView);
        // Only a pick from the drop-down sets the course, so mSelectedCourse stays null until the
        // golfer picks one.
        courseView.setOnItemClickListener((parent, view, position, id) -> mSelectedCourse = mCoursesAdapter.getRawItem(position));

        // Holes 1 to 18
        Integer[] holes = new Integer[18];
        for (int i = 0; i < holes.length; i++) {
            holes[i] = i + 1;
        }
        ArrayAdapter<Integer> holesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, holes);
        holesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner startHoleSpinner = findViewById(R.id.rp_start_hole_spinner);
        startHoleSpinner.setAdapter(holesAdapter);

        ((Button) findViewById(R.id.rp_start_button)).setOnClickListener(v -> startRound(mSelectedCourse, (Integer) startHoleSpinner.getSelectedItem()));
    }

    /**
     * Returns null without the fine location permission; with it, the GPS provider's last fix,
     * which is also null when there is none.
     */
    private Location getLastLocation() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * A course is one of the club's own (Pacesetter) courses when its id is in the configured
     * course rows.
     */
    private boolean isPacesetterCourse(String courseId) {
        // Rows with fewer than two entries are skipped, and the id must match the string exactly.
        for (String[] course : Common.getCourses(this)) {
            if (course.length > 1 && course[1].equals(courseId)) {
                return true;
            }
        }
        return false;
    }

    private void startRound(JSONObject course, int startHoleNumber) {
        // Pressing Start before picking a course shows the course hint and sends nothing.
        if (course == null) {
            Toast.makeText(this, getString(R.string.round_course_hint), Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            final String courseId = course.getString("course_id");
            JSONObject json = new JSONObject();
            json.put("golfer_id", Common.getMemberID(this));
            json.put("course_id", courseId);
            // For example, choosing hole 10 sends start_hole_number 10 with is_active 1.
            json.put("start_hole_number", startHoleNumber);
            json.put("is_active", 1);

            startProgress("Starting round...");
            new WebRequest(this, getString(R.string.api_base_url)) {
                @Override
                public void onPostExecute(String result) {
                    endProgress();
                    try {
                        // A reply without an integer round_id, including one that is not JSON,
                        // goes to the catch below.
                        int roundId = new JSONObject(result).getInt("round_id");

                        // Cleared again by the round screen when the round ends.
                        Preferences.putInt(RoundProfileActivity.this, "in_round", roundId);

                        Intent intent = new Intent(RoundProfileActivity.this, RoundExperienceActivity.class);
                        intent.putExtra("round_id", roundId);
                        intent.putExtra("course_id", courseId);
                        intent.putExtra("is_pacesetter_course", isPacesetterCourse(courseId));
                        // The start hole is passed as a string, while round_id is passed as an
                        // int.
                        intent.putExtra("start_hole_number", String.valueOf(startHoleNumber));
                        startActivity(intent);
                        // Finishing removes this screen, so going back from the round does not
                        // return here.
                        finish();
                    } catch (Exception e) {
                        Log.e(TAG, "Could not start round: " + result);
                        Toast.makeText(RoundProfileActivity.this, "Sorry, the round could not be started.", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute(String.format("golfers/%s/rounds", Common.getMemberID(this)), "true", "post", json.toString());
        } catch (Exception e) {
            // A JSON error, such as a course without course_id, is only logged and shows nothing
            // to the user.
            Log.e(TAG, e.toString());
        }
    }
}
