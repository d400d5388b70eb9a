package com.tordeno.android.golfer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.WebRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReservationActivity extends AppCompatActivity {

    private String TAG = "ReservationActivity";
    private List<Map> reservableDays;
    private String apiDate;
    private String displayDate;
    private Button dateButton;
    private Map<String, String> detailsResource;
    private List<Map> detailsExcludedRanges;
    private List<Map> detailsReservableRanges;
    private List<Map> detailsUnavailable;
    private Map detailsOverrides;
    private String pickerLabel;
    private String pickerOptions;
    private String pickerRequired;

    private String resourceCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);

        // Get the date button from the layout
        dateButton = (Button) findViewById(R.id.resDateButton);

        // Turn off header bar
        getSupportActionBar().hide();

        // Get Bundle of extras from calling activity
        Bundle bundle = getIntent().getExtras();
        resourceCode = bundle.getString("resource_code");
        pickerLabel = bundle.getString("picker_label");
        pickerOptions = bundle.getString("picker_options");
        pickerRequired = bundle.getString("picker_required");

        // Set date button to pop-up date picker
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayDatePicker();
            }
        });

        // Load list of days
        loadData();

    }

    /*
     * Report the current screen to Firebase Analytics
     */
    @Override
    protected void onResume() {
        super.onResume();

        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Reservation", null);   // Last param is screen class name

    }

    /**
     * Display the date picker dialog.
     */
    private void displayDatePicker() {

        if (reservableDays == null) return;

        final Dialog datepickDialog = new Dialog(this);
        datepickDialog.setTitle("Select Date");
        datepickDialog.setContentView(R.layout.reservation_datepick_layout);

        final ListView list = (ListView) datepickDialog.findViewById(R.id.resDatesList);
        if (list == null) {
            Log.d(TAG, "Wait! The list was assigned null!");
        }

        // The dialog rows keep the same order as reservableDays, so a click position indexes
        // straight back into that list. This requires loadData to have finished, or reservableDays
        // is still null.
        String[] display = new String[reservableDays.size()];
        for (int i = 0; i < reservableDays.size(); i++) {
            display[i] = (String) reservableDays.get(i).get("display");
        }
        final String[] resDatesArray = display;

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.reservation_datepick_item, R.id.resDatePickTextView, resDatesArray);
        list.setAdapter(adapter);

        // Row height in dp; only used for logging the estimated list height
        float showRowsOnScreen = 20;
        float pixRowHeight = convertDpToPx(showRowsOnScreen, this);
        Log.d(TAG, Float.toString(pixRowHeight));
        int pixHeight = Math.round((pixRowHeight * reservableDays.size()));
        Log.d(TAG, Integer.toString(pixHeight));

        //Set a new layout parameter with our new dimensions
        LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 600);

        //Set the layout of our list to that parameter.
        list.setLayoutParams(parameter);

        // Show dialog
        datepickDialog.show();
        // The window size is set after show(), because the dialog window has its own size until it
        // is shown.
        datepickDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, Integer.toString(position));
                Log.d(TAG, resDatesArray[position]);
                Map day = reservableDays.get(position);
                loadDay((String) day.get("api"));
                datepickDialog.dismiss();
            }
        });

    }

    /*
     * Load Reservable Days List
     */
    private void loadData() {

        String url = getString(R.string.api_base_url);

        // Get JSON from web service
        new WebRequest(this, url) {
            public void onPostExecute(String result) {

                Log.i("Result:", result);

                // The day list is replaced on every response. The first day becomes the default
                // selection. If the list is empty, apiDate stays unset, and loadDay is still
                // called with it.
                reservableDays = new ArrayList<Map>();

                try {

                    JSONArray objArr = new JSONArray(result);

                    for (int i = 0; i< objArr.length(); i++) {

                        JSONObject jObj = objArr.getJSONObject(i);
                        Map thisMap = new HashMap();

                        thisMap.put("epoch", jObj.getString("epoch"));
                        thisMap.put("gmt", jObj.getString("gmt"));
                        thisMap.put("local", jObj.getString("local"));
                        thisMap.put("display", jObj.getString("display"));
                        thisMap.put("api", jObj.getString("api"));

                        // The first day returned by the server is the default until the user picks
                        // another day.
                        if (i==0) {
                            apiDate = (String) thisMap.get("api");
                            displayDate = (String) thisMap.get("display");
                        }
                        reservableDays.add(thisMap);

                    }

                    // Load the reservation grid.
                    loadDay(apiDate);

                    // Set the date button text with the formatted date.
                    dateButton.setText(displayDate);

                } catch (Exception ex) {

                    Log.d(TAG, String.valueOf(ex));

                }

            }

        }.execute(String.format("clients/%s/reservationresourcedays/%s", Common.getClientID(this), resourceCode), "true", "get");

    }


    private void refresh(String apiDate) {

        // Load details for selected date
        loadDay(apiDate);

    }

    /**
     * Stores the date only after all sections parse, so apiDate always names the day on screen.
     * The grid is rebuilt only after all sections parse. If any key is missing,
     * the error is logged and the previous grid stays on screen.
     */
    private void loadDay(String passedDate) {

        String url = getString(R.string.api_base_url);

        // Get JSON from web service
        new WebRequest(this, url) {
            public void onPostExecute(String result) {

                Log.i("Result:", result);

                try {

                    JSONObject jObj = new JSONObject(result);

                    // Resource
                    detailsResource = new HashMap<String, String>();
                    JSONObject jObjDetRes = jObj.getJSONObject("resource");
                    detailsResource.put("client_reservation_resource_id", jObjDetRes.getString("client_reservation_resource_id"));
                    detailsResource.put("resource_name", jObjDetRes.getString("resource_name"));
                    detailsResource.put("timezone", jObjDetRes.getString("timezone"));
                    detailsResource.put("available_color", jObjDetRes.getString("available_color"));
                    detailsResource.put("reserved_color", jObjDetRes.getString("reserved_color"));
                    detailsResource.put("layout", jObjDetRes.getString("layout"));
                    detailsResource.put("row_labels", jObjDetRes.getString("row_labels"));
                    detailsResource.put("row_heights", jObjDetRes.getString("row_heights"));
                    detailsResource.put("column_labels", jObjDetRes.getString("column_labels"));
                    detailsResource.put("column_heights", jObjDetRes.getString("column_heights"));
                    detailsResource.put("scale_to_fit", jObjDetRes.getString("scale_to_fit"));

                    // Excluded Ranges
                    detailsExcludedRanges = new ArrayList<Map>();
                    JSONArray objArrDetExRr = jObj.getJSONArray("excluded_ranges");
                    for (int i = 0; i< objArrDetExRr.length(); i++) {
                        JSONObject jObjInd = objArrDetExRr.getJSONObject(i);
                        Map thisMap = new HashMap();

                        thisMap.put("range_start", jObjInd.getString("range_start"));
                        thisMap.put("range_end", jObjInd.getString("range_end"));
                        thisMap.put("exclusion_type", jObjInd.getString("exclusion_type"));
                        thisMap.put("range_color", jObjInd.getString("range_color"));
                        thisMap.put("range_image", jObjInd.getString("range_image"));
                        thisMap.put("range_text", jObjInd.getString("range_text"));
                        thisMap.put("range_border", jObjInd.getString("range_border"));
                        thisMap.put("range_border_color", jObjInd.getString("range_border_color"));
                        detailsExcludedRanges.add(thisMap);

                    }

                    // Reservable Ranges
                    detailsReservableRanges = new ArrayList<Map>();
                    JSONArray objArrDetResR = jObj.getJSONArray("reservable_ranges");
                    for (int i = 0; i < objArrDetResR.length(); i++) {
                        JSONObject jObjInd = objArrDetResR.getJSONObject(i);
                        Map thisMap = new HashMap();

                        thisMap.put("range_start", jObjInd.getString("range_start"));
                        thisMap.put("range_end", jObjInd.getString("range_end"));
                        thisMap.put("range_color", jObjInd.getString("range_color"));
                        thisMap.put("range_image", jObjInd.getString("range_image"));
                        thisMap.put("range_text", jObjInd.getString("range_text"));
                        thisMap.put("show_identifier", jObjInd.getString("show_identifier"));
                        thisMap.put("show_to_member", jObjInd.getString("show_to_member"));
                        detailsReservableRanges.add(thisMap);

                    }

                    // Unavailable Cells
                    detailsUnavailable = new ArrayList<Map>();
                    JSONArray objArrDetCells = jObj.getJSONArray("unavailable");
                    for (int i = 0; i < objArrDetCells.length(); i++) {
                        JSONObject jObjInd = objArrDetCells.getJSONObject(i);
                        Map thisMap = new HashMap();

                        thisMap.put("row_index", jObjInd.getString("row_index"));
                        thisMap.put("col_index", jObjInd.getString("col_index"));
                        thisMap.put("cell_identifier", jObjInd.getString("cell_identifier"));
                        detailsUnavailable.add(thisMap);

                    }

                    // Overrides
                    detailsOverrides = new HashMap();
                    JSONArray objArrDetOvers = jObj.getJSONArray("overrides");
                    for (int i = 0; i < objArrDetOvers.length(); i++) {
                        JSONObject jObjInd = objArrDetOvers.getJSONObject(i);

                        detailsOverrides.put(jObjInd.getString("map_from"), jObjInd.getString("map_to"));

                    }

                    apiDate = passedDate;
                    // The shown date follows the loaded grid too, so the confirmation names the
                    // day that is booked.
                    for (Map day : reservableDays) {
                        if (day.get("api").equals(passedDate)) {
                            displayDate = (String) day.get("display");
                            dateButton.setText(displayDate);
                        }
                    }

                    // renderGrid touches views, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            renderGrid();
                        }
                    });

                } catch (Exception ex) {

                    Log.d(TAG, String.valueOf(ex));

                }

            }

        }.execute(String.format("clients/%s/reservationresourcedetails/%s/%s", Common.getClientID(this), resourceCode, passedDate), "true", "get");

    }

    private void renderGrid() {

        /*
         * Draw Layout
         */

        // Initialize layout parameters
        LinearLayout container = (LinearLayout) findViewById(R.id.container);

        // Remove all the views
        container.removeAllViews();

        // Define row/column data
        String[] rowLabels = detailsResource.get("row_labels").split(",");
        String[] colLabels = detailsResource.get("column_labels").split(",");
        int colCount = colLabels.length;
        int rowCount = rowLabels.length;

        // Calculate cell sizes
        Resources res = getResources();
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // The grid reserves room for two extra rows of height. For example, 1920 px over 8 rows
        // gives 192 px per cell and a width of 144. Scale-to-fit instead divides height by
        // rowCount + 1 and splits the full width across the columns. An empty label string still
        // yields one row or column, so the divisor is never zero.
        int cellHeight = dm.heightPixels / (rowCount + 2);
        int cellWidth = (int) (cellHeight * .75);
        // If scale-to-fit is checked, override the cell sizes
        if (detailsResource.get("scale_to_fit").equalsIgnoreCase("1")) {
            cellHeight = dm.heightPixels / (rowCount + 1);
            cellWidth = dm.widthPixels / colCount;
        }

        // Step through the columns
        for(int colIdx = 0; colIdx < colCount; colIdx++){

            String boxLabel = colLabels[colIdx];

            // Initialize Linear Layout
            LinearLayout column = new LinearLayout(this);
            LinearLayout.LayoutParams columnParam = new LinearLayout.LayoutParams(cellWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setLayoutParams(columnParam);

            // Step through the rows
            for(int rowIdx = 0; rowIdx < rowCount; rowIdx++ ){

                String cellLabel = rowLabels[rowIdx];
                String cellCoordinates = String.format("%s:%s", colIdx, rowIdx);

                // Check to see if this cell is in a reservable range
                Map<String, String> dataReservableRange = getReservableRange(cellCoordinates);

                // Check to see if this cell is in an excluded range
                Map<String, String> dataExcludedRange = getExcludedRange(cellCoordinates);

                // Build a cell (Frame Layout)
                FrameLayout cell = new FrameLayout(this);
                cell.setTag(cellCoordinates);
                FrameLayout.LayoutParams cellParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
                cell.setLayoutParams(cellParam);

                // Add reservable range information to the cell.
                // This may include 1) Imagery in the cell; and
                // 2) Background color for the cell.
                // Do not render reservable cells that have an excluded cell on top.
                if ((dataReservableRange != null) && ( !isInExcludedRange(cellCoordinates) ) && ( !isInHiddenRange(cellCoordinates) )) {

                    // Determine applicable images
                    int availableImgID = getResources().getIdentifier(dataReservableRange.get("range_image") + "_available", "drawable", getPackageName());
                    int unavailableImgID = getResources().getIdentifier(dataReservableRange.get("range_image") + "_unavailable", "drawable", getPackageName());

                    // Render a cell as either available or unavailable
                    int imgMargin = (int) dm.density * 4;
                    // Render an unavailable cell
                    if (isReservedCell(cellCoordinates)) {
                        ImageView img = new ImageView(this);
                        img.setImageResource(unavailableImgID);
                        FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imgParam.setMargins(imgMargin, imgMargin, imgMargin, imgMargin );
                        img.setLayoutParams(imgParam);
                        cell.addView(img);

                        cell.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    Toast.makeText(v.getContext(), "Sorry, that spot is unavailable.", Toast.LENGTH_LONG).show();
                                }
                                return true;
                            }

                        });

                        // Render an available cell
                    }else {
                        ImageView img = new ImageView(this);
                        img.setImageResource(availableImgID);
                        FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        imgParam.setMargins(imgMargin, imgMargin, imgMargin, imgMargin );
                        img.setLayoutParams(imgParam);
                        cell.addView(img);

                        final int colID = colIdx;
                        final int rowID = rowIdx;
                        cell.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // The reservation opens on ACTION_UP. Returning true claims the
                                // whole gesture, so the UP event is delivered to this listener.
                                if (event.getAction() == MotionEvent.ACTION_UP) {
                                    // Open confirmation activity
                                    Intent tc = new Intent(v.getContext(), ReservationConfirmActivity.class);
                                    tc.putExtra("resource_code", resourceCode);
                                    tc.putExtra("display_date", displayDate);
                                    tc.putExtra("api_date", apiDate);
                                    tc.putExtra("col_index", colID);
                                    tc.putExtra("row_index", rowID);
                                    // The reference is "rowLabel-columnLabel". Any server override
                                    // with a matching map_from key replaces it.
                                    tc.putExtra("cell_reference", mapCellIdentifier(String.format("%s-%s", cellLabel, boxLabel)));
                                    tc.putExtra("picker_label", pickerLabel);
                                    tc.putExtra("picker_options", pickerOptions);
                                    tc.putExtra("picker_required", pickerRequired);
                                    // Request code 1 is the one that onActivityResult checks
                                    // before refreshing.
                                    startActivityForResult(tc, 1);
                                }
                                return true;
                            }

                        });

                    }

                    // Add the cell color to the background
                    if ( (!dataReservableRange.get("range_color").equalsIgnoreCase("")) && (!dataReservableRange.get("range_color").equalsIgnoreCase("null")) ) {
                        cell.setBackgroundColor(Color.parseColor("#" + dataReservableRange.get("range_color")));
                    }

                }

                // A reservable cell hidden from members only shows its image and color
                if ( (dataReservableRange != null) && ( !isInExcludedRange(cellCoordinates) ) && ( isInHiddenRange(cellCoordinates) ) ) {

                    // Render any image on a hidden reservable cell
                    ImageView img = new ImageView(this);
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setImageResource(getResources().getIdentifier(dataReservableRange.get("range_image"), "drawable", getPackageName()));
                    FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    imgParam.setMargins(0,0,0,0);
                    img.setLayoutParams(imgParam);
                    cell.addView(img);

                    // Add the cell color to the background
                    if ( (!dataReservableRange.get("range_color").equalsIgnoreCase("")) && (!dataReservableRange.get("range_color").equalsIgnoreCase("null")) ) {
                        cell.setBackgroundColor(Color.parseColor("#" + dataReservableRange.get("range_color")));
                    }

                }

                // Add excluded range information to the cell
                // This may include 1) Pop text; 2) Imagery in the cell; and 3) Background color for the cell
                if (dataExcludedRange != null) {

                    // Add the cell color to the background
                    if ((!dataExcludedRange.get("range_color").equalsIgnoreCase("null")) && (!dataExcludedRange.get("range_color").equalsIgnoreCase(""))) {
                        cell.setBackgroundColor(Color.parseColor("#" + dataExcludedRange.get("range_color")));
                    }

                    // Add the excluded imagery to the cell unless the user selected nothing
                    if (! dataExcludedRange.get("exclusion_type").equalsIgnoreCase("empty")){

                        // Paths are stretched to fill the cell without margins
                        if (dataExcludedRange.get("exclusion_type").equals("path_horiz") || dataExcludedRange.get("exclusion_type").equals("path_vert") ) {

                            // Render any image on an excluded cell
                            ImageView img = new ImageView(this);
                            img.setScaleType(ImageView.ScaleType.FIT_XY);
                            img.setImageResource(getResources().getIdentifier(dataExcludedRange.get("exclusion_type"), "drawable", getPackageName()));
                            FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            imgParam.setMargins(0,0,0,0);
                            img.setLayoutParams(imgParam);
                            cell.addView(img);

                        } else  if (dataExcludedRange.get("exclusion_type").equals("palm") || dataExcludedRange.get("exclusion_type").equals("tree") ) {
                            // Trees require special padding to make them look good
                            int imgMargin = (int) dm.density * 4;

                            // Render any image on an excluded cell
                            ImageView img = new ImageView(this);
                            img.setImageResource(getResources().getIdentifier(dataExcludedRange.get("exclusion_type"), "drawable", getPackageName()));
                            FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            imgParam.setMargins(imgMargin, imgMargin, imgMargin, imgMargin );
                            img.setLayoutParams(imgParam);
                            cell.addView(img);

                        } else {
                            int imgMargin = (int) dm.density * 6;

                            // Render any image on an excluded cell
                            ImageView img = new ImageView(this);
                            img.setImageResource(getResources().getIdentifier(dataExcludedRange.get("exclusion_type"), "drawable", getPackageName()));
                            FrameLayout.LayoutParams imgParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            imgParam.setMargins(imgMargin, imgMargin, imgMargin, imgMargin );
                            img.setLayoutParams(imgParam);
                            cell.addView(img);

                        }
                    }

                    // Render popup text if present
                    if ( (! dataExcludedRange.get("range_text").equalsIgnoreCase("")) && (! dataExcludedRange.get("range_text").equalsIgnoreCase("null")) ) {

                        // If this is a one-cell range, add the pop-up Over the cell
                        if (dataExcludedRange.get("cellsWidth").equalsIgnoreCase("1") && dataExcludedRange.get("cellsHeight").equalsIgnoreCase("1")) {
                            TextView popText = new TextView(this);
                            popText.setGravity(Gravity.CENTER);
                            FrameLayout.LayoutParams txtParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            popText.setLayoutParams(txtParam);
                            popText.setText(dataExcludedRange.get("range_text"));
                            cell.addView(popText);

                            // Otherwise, extend the popup over the entire range
                        } else {
                            // These dimensions come from getExcludedRange, which writes
                            // cellsWidth, cellsHeight, cellX and cellY into the range map for the
                            // cell being drawn. The values are only current because
                            // getExcludedRange ran for this same cell earlier in the loop.
                            int width = Integer.valueOf(dataExcludedRange.get("cellsWidth")) * cellWidth;
                            int height = Integer.valueOf(dataExcludedRange.get("cellsHeight")) * cellHeight;
                            // Margins are the negated offset of this cell inside its range, so the
                            // text starts at the range's top-left corner and spans the whole
                            // range. Example: a 3x2 range starting at 2:4, drawn from cell 3:5,
                            // has cellX 1 and cellY 1, so the text is shifted left by one
                            // cellWidth and up by one cellHeight. Despite their names, topMargin
                            // holds the horizontal shift and is passed as the left margin, and
                            // leftMargin holds the vertical shift.
                            int topMargin = -Integer.valueOf(dataExcludedRange.get("cellX")) * cellWidth;
                            int leftMargin = -Integer.valueOf(dataExcludedRange.get("cellY")) * cellHeight;

                            TextView popText = new TextView(this);
                            popText.setGravity(Gravity.CENTER);
                            FrameLayout.LayoutParams txtParam = new FrameLayout.LayoutParams(width, height);
                            txtParam.setMargins(topMargin, leftMargin, 0, 0);
                            popText.setLayoutParams(txtParam);
                            popText.setText(dataExcludedRange.get("range_text"));
                            cell.addView(popText);
                        }

                    }

                    // Add and border around the range if requested
                    if (! dataExcludedRange.get("range_border").equalsIgnoreCase("")) {

                        View border = new View(this);
                        FrameLayout.LayoutParams borParam;

                        // If this is a one-cell range
                        if (dataExcludedRange.get("cellsWidth").equalsIgnoreCase("1") && dataExcludedRange.get("cellsHeight").equalsIgnoreCase("1")) {
                            borParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            border.setLayoutParams(borParam);

                            // Otherwise, extend the border over the entire range
                        } else {
                            int width = Integer.valueOf(dataExcludedRange.get("cellsWidth")) * cellWidth;
                            int height = Integer.valueOf(dataExcludedRange.get("cellsHeight")) * cellHeight;
                            // The same negative-margin layout as the popup text: the border view
                            // is sized to the full range and pulled back to the range origin, so
                            // each cell in the range draws a border over the whole range.
                            int topMargin = -Integer.valueOf(dataExcludedRange.get("cellX")) * cellWidth;
                            int leftMargin = -Integer.valueOf(dataExcludedRange.get("cellY")) * cellHeight;
                            borParam = new FrameLayout.LayoutParams(width, height);
                            borParam.setMargins(topMargin, leftMargin, 0, 0);
                            border.setLayoutParams(borParam);
                        }

                        // Add colored drawable
                        int boxColor;
                        // The empty-string test runs before the null check, so a null value would
                        // throw before that check is reached.
                        if ( (! dataExcludedRange.get("range_border_color").equalsIgnoreCase("")) && (dataExcludedRange.get("range_border_color") != null) && (! dataExcludedRange.get("range_border_color").equalsIgnoreCase("null"))) {
                            boxColor = Color.parseColor("#" + dataExcludedRange.get("range_border_color"));
                        } else {
                            boxColor = Color.parseColor("#999999");
                        }

                        // Top border
                        if ( dataExcludedRange.get("range_border").contains("top") ) {
                            View topBor = new View(this);
                            // Only the top border is tinted. The tint is applied to a drawable
                            // fetched separately from the one setBackgroundResource loads, so
                            // whether it shows depends on Android sharing drawable state.
                            DrawableCompat.setTint(
                                    getDrawable(R.drawable.border_top),
                                    boxColor
                            );
                            topBor.setLayoutParams(borParam);
                            topBor.setBackgroundResource(R.drawable.border_top);
                            cell.addView(topBor);
                        }

                        // Right border
                        if ( dataExcludedRange.get("range_border").contains("right") ) {
                            View rightBor = new View(this);
                            rightBor.setLayoutParams(borParam);
                            rightBor.setBackgroundResource(R.drawable.border_right);
                            cell.addView(rightBor);
                        }

                        // Bottom border
                        if ( dataExcludedRange.get("range_border").contains("bottom") ) {
                            View bottomBor = new View(this);
                            bottomBor.setLayoutParams(borParam);
                            bottomBor.setBackgroundResource(R.drawable.border_bottom);
                            cell.addView(bottomBor);
                        }

                        // Left border
                        if ( dataExcludedRange.get("range_border").contains("left") ) {
                            View leftBor = new View(this);
                            leftBor.setLayoutParams(borParam);
                            leftBor.setBackgroundResource(R.drawable.border_left);
                            cell.addView(leftBor);
                        }

                    }

                }

                // Add the cell to the column
                column.addView(cell);

            }

            // Add the column to the grid
            container.addView(column);

        }

    }

    private String mapCellIdentifier(String labeledCell) {

        // Check to find out if the passed cell reference is in the overrides array
        // If is is, replace it with the override info and return.  Otherwise, return the original
        if (detailsOverrides.containsKey(labeledCell)) {
            return (String) detailsOverrides.get(labeledCell);
        } else {
            return labeledCell;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Check for the confirmation request
        if (requestCode == 1) {

            // User updated completed reservation; refresh the reservation grid
            if(resultCode == 1){

                refresh(apiDate);

            }

        }
    }

    /**
     * Returns the first excluded range that contains the cell, in server order, or null. Each call
     * writes this cell's offset into the shared range map, overwriting the values left by the
     * previous cell. Readers must use the result before asking about another cell.
     */
    private Map<String,String> getExcludedRange(String coordinate) {

        for (Map range : detailsExcludedRanges) {
            if(isInRange(coordinate, (String) range.get("range_start"), (String) range.get("range_end"))){

                /*
                 * Add additional information about the range's dimensions and the cell to the range
                 */

                // Use current coordinates of the cell to calculate its offset in the range
                String[] who = coordinate.split(":");

                // Determine range width and height
                String[] beg = ((String) range.get("range_start")).split(":");
                String[] end = ((String) range.get("range_end")).split(":");
                // Width and height count cells inclusively: a range from 2:4 to 4:5 gives
                // cellsWidth 3 and cellsHeight 2. cellX and cellY are this cell's offset from the
                // range start, for example 1 and 1 for cell 3:5.
                range.put("cellsWidth", String.valueOf((Integer.valueOf(end[0]) - Integer.valueOf(beg[0]) + 1)) );
                range.put("cellsHeight", String.valueOf((Integer.valueOf(end[1]) - Integer.valueOf(beg[1]) + 1)) );
                range.put("cellX", String.valueOf((Integer.valueOf(who[0]) - Integer.valueOf(beg[0]))) );
                range.put("cellY", String.valueOf((Integer.valueOf(who[1]) - Integer.valueOf(beg[1]))) );

                return range;
            }

        }

        // No excluded range matched
        return null;

    }

    /**
     * Returns the first reservable range that contains the cell, in server order, or null. When
     * ranges overlap, the earlier range decides the image, color and visibility.
     */
    private Map<String, String> getReservableRange(String coordinate){

        for (Map range : detailsReservableRanges) {
            if(isInRange(coordinate, (String) range.get("range_start"), (String) range.get("range_end"))){
                return range;
            }

        }

        // No resevable range matched
        return null;
    }

    /**
     * Coordinates are "column:row" strings. Both ends of the range are inclusive, so a range from
     * 1:1 to 1:1 covers exactly one cell. A string without a colon, or with a part that is not a
     * number, throws.
     */
    private boolean isInRange(String coordinate, String rangeStart, String rangeEnd) {

        // The coordinates
        String[] coords = coordinate.split(":");

        // The range start
        String[] firstCell = rangeStart.split(":");

        // The range end
        String[] lastCell = rangeEnd.split(":");

        int x = Integer.valueOf(coords[0]) ;
        int y = Integer.valueOf(coords[1]) ;
        int xBeg = Integer.valueOf(firstCell[0]);
        int yBeg = Integer.valueOf(firstCell[1]);
        int xEnd = Integer.valueOf(lastCell[0]);
        int yEnd = Integer.valueOf(lastCell[1]);

        // If this is within the range return true; one false condition returns false
        return (x >= xBeg) && (x <= xEnd) && (y >= yBeg) && (y <= yEnd);
    }

    /**
     * A cell is hidden if any reservable range containing it has show_to_member set to "0". This
     * is checked across all matching ranges, so it can differ from the range that
     * getReservableRange returns.
     */
    private boolean isInHiddenRange( String coordinate ) {

        for (Map range : detailsReservableRanges) {
            if((isInRange(coordinate, (String) range.get("range_start"), (String) range.get("range_end"))) && ((String)range.get("show_to_member")).equals("0") ){
                return true;
            }
        }

        // No hidden range matched
        return false;
    }

    private boolean isInExcludedRange( String coordinate ) {

        for (Map range : detailsExcludedRanges) {
            if(isInRange(coordinate, (String) range.get("range_start"), (String) range.get("range_end"))){
                return true;
            }
        }

        // No excluded range matched
        return false;
    }

    /**
     * Compares against "col_index:row_index" from the unavailable list, the same column-first
     * order that renderGrid uses for cell tags.
     */
    private boolean isReservedCell(String cellCoordinates) {

        for (Map item : detailsUnavailable) {
            if(cellCoordinates.equalsIgnoreCase((String)item.get("col_index") + ":" + (String)item.get("row_index"))){
                return true;
            }
        }

        return false;
    }



    /*
     * Utility functions for removing clipping and converting units
     */

    /**
     * This removes clipping inside a ViewGroup including its parent layouts
     * @param view View to start clearing clipping from this View up
     */
    public void disableClipOnParents(View view) {
        if (view.getParent() == null) {
            return;
        }

        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(false);
        }

        if (view.getParent() instanceof View) {
            disableClipOnParents((View) view.getParent());
        }
    }

    /**
     * Helper method for conversion of pixels to density independent pixels.
     *
     * @param px      A value in px (pixels) unit. Which we need to convert into db.
     * @param context Context to get resources and device specific display metrics.
     * @return A float value to represent dp (dp) equivalent to px (pixels) value.
     */
    public static float convertPxToDp(float px, Context context){
        // Divides by density relative to 160 dpi: 320 px at 320 dpi gives 160 dp.
        return px / ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Helper method for conversion of density independent pixels to pixels.
     *
     * @param dp      Equivalent to dp (dp) value which we need to convert into pixels.
     * @param context Context to get resources and device specific display metrics.
     * @return A float value to represent px (pixel) equivalent to dp (dp) value.
     */
    public static float convertDpToPx(float dp, Context context){
        // Multiplies by density relative to 160 dpi: 20 dp at 480 dpi gives 60 px.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

}
