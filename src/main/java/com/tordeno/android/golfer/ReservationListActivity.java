/*
 * Lists the member's active reservations and lets them delete one. loadCurrentRes requests
 * golfers/<member id>/reservationsactive and turns each JSON reservation into a map of strings. It
 * sorts the maps by raw start time, binds the display date and cell identifier to rows through a
 * SimpleAdapter, and sets the ListView height to 80dp per row. deleteResConfirm maps a view inside
 * a row to its index in reservationsFormatted, asks for confirmation, sends the delete request and
 * removes the row locally. Because both paths index reservationsFormatted, its order must stay
 * equal to the row order.
 */
package com.tordeno.android.golfer;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.WebRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReservationListActivity extends AppCompatActivity {

    /**
     * Created only once the reservations response is parsed; deleteResConfirm calls
     * notifyDataSetChanged on it, so deletion assumes the list has loaded.
     */
    SimpleAdapter reservationsAdapter;

    private List<JSONObject> reservations;
    /**
     * Backing list of the adapter; index i is row i, and deleteResConfirm removes from it
     * directly.
     */
    private List<Map<String, String>> reservationsFormatted;
    private String TAG = "ReservationListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_list);

        loadCurrentRes();
    }

    @Override
    protected void onResume() {
        super.onResume();

        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "Reservation List", null);
    }

    private void loadCurrentRes() {
        final ListView reservationListView = (ListView) this.findViewById(R.id.reservationListView);

        reservationListView.setFastScrollEnabled(true);
        reservationListView.setScrollingCacheEnabled(true);


        final ReservationListActivity thisActivity = this;
        WebRequest wr = new WebRequest(this, getString(R.string.api_base_url)) {

            @Override
            public void onPostExecute(String result) {

                Log.i("Result:", result);

                try {

                    // Replaced on every load, so a repeated load does not append duplicates.
                    reservationsFormatted = new ArrayList<>();
                    JSONArray resultReservations = new JSONArray(result);
                    // Neither format is given a locale, so the device default locale applies to
                    // month names and parsing.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat reservationDateFormat = new SimpleDateFormat("MMM dd, yyyy");

                    for (int i = 0; i < resultReservations.length(); i++) {
                        JSONObject curRes = resultReservations.getJSONObject(i);
                        Map<String, String> contactMap = new HashMap<>();
                        contactMap.put("client_reservation_id", curRes.getString("client_reservation_id"));
                        contactMap.put("row_index", curRes.getString("row_index"));
                        contactMap.put("col_index", curRes.getString("col_index"));
                        contactMap.put("cell_identifier", curRes.getString("cell_identifier"));

                        // Format the start date field for better display.
                        String resStartString = curRes.getString("reservation_start");
                        // A start value that does not match the pattern throws ParseException,
                        // which the catch below turns into log lines, leaving the list without an
                        // adapter.
                        Date resDate = dateFormat.parse(resStartString);
                        // The raw string is kept because the display form "MMM dd, yyyy" would
                        // sort months alphabetically, not by time.
                        contactMap.put("raw_res_start_string", curRes.getString("reservation_start"));  // for sort
                        String resDateConverted = reservationDateFormat.format(resDate);
                        contactMap.put("reservation_start", resDateConverted);

                        Log.d(TAG, resDateConverted);

                        contactMap.put("reservation_end", curRes.getString("reservation_end"));
                        reservationsFormatted.add(contactMap);
                    }

                    // Sort in place based on actual string date, not converted for display
                    Collections.sort(reservationsFormatted, new Comparator<Map<String, String>>() {
                        @Override
                        public int compare(Map<String, String> o1, Map<String, String> o2) {
                            // Plain string comparison matches time order here because the
                            // fixed-width "yyyy-MM-dd HH:mm:ss" fields run from largest unit to
                            // smallest.
                            return o1.get("raw_res_start_string").compareTo(o2.get("raw_res_start_string"));
                        }
                    });

                    // Only reservation_start and cell_identifier are shown; the other keys are
                    // kept for lookup and sorting.
                    reservationsAdapter = new SimpleAdapter(thisActivity, reservationsFormatted,
                            R.layout.reservation_list_item,
                            new String[]{"reservation_start", "cell_identifier"},
                            new int[]{R.id.resDateTextView, R.id.resLocationTextView});

                    reservationListView.setAdapter(reservationsAdapter);

                    // Make the list view expand with the display.
                    final int cellHeightDP = 80;
                    // convertDpToPx scales by densityDpi / 160; at 480 dpi a row is 240 px, so
                    // three reservations give a height of 720.
                    float spPx = convertDpToPx(cellHeightDP, context);
                    Log.d(TAG, Float.toString(spPx));
                    int totalHeight = Math.round(spPx * reservationsFormatted.size());
                    Log.d(TAG, Integer.toString(totalHeight));
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
                    reservationListView.setLayoutParams(params);

                    ImageButton button = (ImageButton) findViewById(R.id.resDeleteButton);
                } catch (Exception e) {
                    Log.e("ReservationList", e.getMessage());
                    Log.e("ReservationList", "Response: " + responseCode);
                }

            }
        };

        String idString = Common.getMemberID(this);

        String apiPath = "golfers/%s/reservationsactive";
        String path = String.format(apiPath, idString);

        Log.d("ReservationsList", "Final path: " + path);

        // The verb is passed as lowercase "get" and the member ID goes into the path.
        wr.execute(path, "true", "get");
    }

    public void deleteResConfirm(View listItem) {

        final ListView listView = (ListView) this.findViewById(R.id.reservationListView);
        // listItem must sit inside a row currently shown by this ListView for its position to be
        // found.
        int pos = listView.getPositionForView(listItem);

        Map<String, String> selectedMap = reservationsFormatted.get(pos);
        String resIdToDelete = selectedMap.get("client_reservation_id");
        String resDisplayDate = selectedMap.get("reservation_start");

        Log.d(TAG, "ReservationID to delete: " + resIdToDelete);

        final String messageString = "Are you sure you want to delete the reservation on " + resDisplayDate + "?";

        Common.showAlertDialog(this, "Delete Reservation?", messageString, "Delete", "Cancel",
                () -> {
                    deleteResPut(resIdToDelete);
                    reservationsFormatted.remove(pos);  // remove the list item instead of calling refreshRes();
                    reservationsAdapter.notifyDataSetChanged(); // update the listview
                },
                null, null);

    }

    /**
     * Sends a PUT to golfers/<member id>/reservation/<resID>/delete; the reply is only logged and
     * passed to the base onPostExecute, and any exception there is logged.
     */
    private void deleteResPut(String resID) {
        WebRequest wr = new WebRequest(this, getString(R.string.api_base_url)) {

            @Override
            public void onPostExecute(String result) {

                Log.i("Result:", result);
                try {
                    super.onPostExecute(result);

                } catch (Exception ex) {
                    Log.d(TAG, "Error in delete:" + ex);
                }
            }
        };

        final String idString = Common.getMemberID(this);
        String apiPath = "golfers/%s/reservation/%s/delete";
        String path = String.format(apiPath, idString, resID);

        Log.d(TAG, "Final path for delete: " + path);

        wr.execute(path, "true", "put");
    }

    private void refreshRes() {
    }

    public static float convertPxToDp(float px, Context context){
        // Inverse of convertDpToPx: 240 px at 480 dpi is 240 / (480 / 160) = 80dp.
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static float convertDpToPx(float dp, Context context){
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

}
