/*
 * Shows a grid of spots for one activity session and lets the member pick a free one. onCreate
 * reads the session from the launching intent and builds the service client. loadData then fetches
 * the grid description and fills the override map, and renderGrid builds one vertical column of
 * cells per column label. Each cell key "col:row" is matched against the reservable, excluded,
 * hidden and unavailable ranges by the lookup helpers, which all read the shared details field.
 * Touching a free cell opens the signup screen, and its OK result is passed back to this screen's
 * caller before this screen finishes.
 */
package com.tordeno.android.golfer.activities;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SpotPickerActivity extends ProgressDialogActivity {
    /**
     * Log tag used when the data request fails.
     */
    private String TAG = "SpotPickerActivity";
    /**
     * Lets the anonymous callback and touch handlers refer to the activity, since this inside an
     * anonymous class is the inner object.
     */
    private SpotPickerActivity self = this;

    /**
     * Session decoded from the launching intent; its ids are used in the fetch and copied into
     * each signup.
     */
    private ActivitySession session;
    /**
     * Position given by the caller, returned unchanged together with the signup result.
     */
    private int sessionItemPosition;
    /**
     * Null until the fetch succeeds; renderGrid and every range lookup read it, so they must only
     * run after it is set.
     */
    private SpotPickerData details;
    /**
     * Cell identifier overrides from the server, keyed by the "row-col" label pair; built before
     * the grid is drawn, so the touch handlers can always read it.
     */
    private HashMap<String,String> overridesMap;
    /**
     * Service client created in onCreate, before loadData uses it.
     */
    ActivityService api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spotpicker);

        getSupportActionBar().hide();

        Retrofit retrofit = Common.getRetrofit(this);
        api = retrofit.create(ActivityService.class);

        // The launching intent must carry the session JSON under "activity_session"; a missing
        // session_item_position defaults to 0.
        Bundle extras = getIntent().getExtras();
        session = new Gson().fromJson(extras.getString("activity_session"), ActivitySession.class);
        sessionItemPosition = extras.getInt("session_item_position", 0);

        loadData();
    }

    /**
     * Shows a progress dialog, then fetches the grid for the current member and session
     * asynchronously; both the response and failure paths end the dialog.
     */
    private void loadData() {
        startProgress("Loading...");
        api.fetchSpotPickerData(Common.getMemberID(this), session.activityId, session.activitySessionId).enqueue(new Callback<SpotPickerData>() {
            @Override
            public void onResponse(Call<SpotPickerData> call, Response<SpotPickerData> response) {
                endProgress();
                // A non-2xx response yields a null body. That case is reported and no grid is
                // rendered.
                details = response.body();
                if( details == null ) {
                    Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                    return;
                }

                // A fresh map is built on each successful load; a later override with the same
                // mapFrom replaces an earlier one.
                overridesMap = new HashMap<String,String>();
                if( details != null && details.overrides != null ) {
                    for( ReservationResourceOverride resourceOverride : details.overrides ){
                        overridesMap.put(resourceOverride.mapFrom, resourceOverride.mapTo);
                    }
                }

                // Builds the views on the UI thread, whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        renderGrid();
                    }
                });
            }

            @Override
            public void onFailure(Call<SpotPickerData> call, Throwable t) {
                // Network or parsing failures land here, and no grid is drawn.
                Log.e(TAG,"failure loading spot picker data",t);
                endProgress();
                Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds the whole grid from details: one fixed-width column per column label, each holding
     * one fixed-height cell per row label. A cell is first drawn as reservable (free or taken) or
     * hidden; then, if an exclusion covers it, it gets that exclusion's colour, image, text and
     * borders instead.
     */
    private void renderGrid() {
        LinearLayout container = findViewById(R.id.container);
        // Clears any earlier grid so a repeat render does not add a second one.
        container.removeAllViews();

        // Label counts set the grid size; for example "A,B,C" gives three rows. Trailing empty
        // labels are dropped by split.
        String[] rows = details.resource.rowLabels.split(",");
        String[] cols = details.resource.columnLabels.split(",");

        int numCols = cols.length;
        int numRows = rows.length;

        Resources res = this.getResources();
        // Cell sizes come from the whole display, not from the container.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int heightPx = metrics.heightPixels;
        int widthPx = metrics.widthPixels;
        float density = metrics.density;

        // Default cells leave two rows' worth of height spare and are three quarters as wide as
        // they are high: a 1920 px display with 10 rows gives 160 px high, 120 px wide cells.
        int cellHeight = heightPx / (numRows + 2);
        int cellWidth = (int) (cellHeight * 0.75);

        // scaleToFit divides the display exactly instead: 1920 px over 10 rows gives 192 px high
        // cells, and 1080 px over 6 columns gives 180 px wide ones.
        if( details.resource.scaleToFit ) {
            cellHeight = heightPx / numRows;
            cellWidth = widthPx / numCols;
        }

        for (int c = 0; c < numCols; c++) {
            final String col = cols[c];
            final int colIndex = c;

            LinearLayout columnLayout = new LinearLayout(this);
            LinearLayout.LayoutParams columnLayoutParams = new LinearLayout.LayoutParams(cellWidth, MATCH_PARENT);
            columnLayout.setOrientation(LinearLayout.VERTICAL);
            columnLayout.setLayoutParams(columnLayoutParams);

            for (int r = 0; r < numRows; r++) {
                final String row = rows[r];
                final int rowIndex = r;

                // Keys put the column first, then the row ("3:2" is column 3, row 2), the same
                // order the range strings and unavailable cells use.
                String cellKey = String.format("%s:%s", c, r);
                ReservableRange reservableRange = getReservableRange(cellKey);
                ExcludedRange excludedRange = getExcludedRange(cellKey);

                FrameLayout cellView = new FrameLayout(this);
                cellView.setTag(cellKey);
                cellView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cellHeight));

                // Exclusions win over reservable ranges: a cell in both gets only exclusion
                // styling, since both reservable branches require it to lie outside every
                // exclusion.
                if (reservableRange != null && !isInExcludedRange(cellKey) && !isInHiddenRange(cellKey)) {

                    String rangeImage = reservableRange.rangeImage;
                    // getIdentifier returns 0 when no such drawable exists, which is what triggers
                    // the lookup below.
                    final int availableResourceId = res.getIdentifier(
                            rangeImage + "_available",
                            "drawable",
                            getPackageName()
                    );
                    int unavailableResourceId = res.getIdentifier(
                            rangeImage + "_unavailable",
                            "drawable",
                            getPackageName()
                    );
                    // For a rangeImage such as a_b with no a_b_unavailable drawable, this tries
                    // a_u; rangeImage must then contain an underscore, or substring throws.
                    if( unavailableResourceId == 0 ) unavailableResourceId = res.getIdentifier(
                            rangeImage.substring(0, rangeImage.lastIndexOf("_")) + "_u",    //fall back to the short _u suffix for unavailable images
                            "drawable",
                            getPackageName()
                    );

                    // density is truncated before multiplying, so a density of 2.625 gives 2 * 4 =
                    // 8 px of margin.
                    int padding = (int)density * 4;
                    // Taken cells show the unavailable image and only answer a touch with a
                    // message.
                    if (isReservedCell(cellKey)) {
                        ImageView cellImageView = new ImageView(this);
                        cellImageView.setImageResource(unavailableResourceId);
                        FrameLayout.LayoutParams cellImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        cellImageLayoutParams.setMargins(padding, padding, padding, padding);
                        cellImageView.setLayoutParams(cellImageLayoutParams);
                        cellView.addView(cellImageView);

                        cellView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if( event.getAction() == MotionEvent.ACTION_UP ) {
                                    Toast.makeText(v.getContext(), "Sorry, that spot is unavailable.", Toast.LENGTH_LONG).show();
                                }
                                // Returning true consumes the whole gesture, which lets the later
                                // ACTION_UP event reach this listener.
                                return true;
                            }
                        });
                    }
                    else {
                        ImageView cellImageView = new ImageView(this);
                        cellImageView.setImageResource(availableResourceId);
                        FrameLayout.LayoutParams cellImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        cellImageLayoutParams.setMargins(padding, padding, padding, padding);
                        cellImageView.setLayoutParams(cellImageLayoutParams);
                        cellView.addView(cellImageView);

                        // A free cell starts a signup when the finger lifts.
                        cellView.setOnTouchListener((v, event) -> {
                            if( event.getAction() == MotionEvent.ACTION_UP ) {
                                // The signup carries the session ids, the cell's grid indices and
                                // its "row-col" label passed through the overrides; with rows
                                // "A,B" and columns "1,2", row 0, column 1 becomes "A-2" unless an
                                // override maps it.
                                SessionSignup signup = new SessionSignup();
                                signup.activitySessionId = session.activitySessionId;
                                signup.activityId = session.activityId;
                                signup.rowIndex = rowIndex;
                                signup.colIndex = colIndex;
                                signup.cellIdentifier = mapCellIdentifier(String.format("%s-%s", row, col));

                                // open signup activity for this row-col
                                Intent intent = new Intent(self, ActivitySessionSignupActivity.class);
                                intent.putExtra("assu_activity_session", new Gson().toJson(session));
                                intent.putExtra("assu_session_signup", new Gson().toJson(signup));
                                intent.putExtra("session_item_position", rowIndex);
                                intent.putExtra("assu_request_code", 1);
                                // Request code 1 is the one onActivityResult checks for.
                                self.startActivityForResult(intent, 1);
                            }
                            return true;
                        });
                    }

                    // set color of cell based on range's color
                    if( !reservableRange.rangeColor.equalsIgnoreCase("") ) cellView.setBackgroundColor(Color.parseColor("#"+reservableRange.rangeColor));
                }

                // reservable cell hidden from the member: show the range background and plain
                // range image, without any touch handling.
                if (reservableRange != null && !isInExcludedRange(cellKey) && isInHiddenRange(cellKey)) {
                    ImageView cellImageView = new ImageView(this);

                    cellImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Hidden cells use the base rangeImage drawable stretched to the cell with no
                    // margin, and get no touch listener, so they cannot be picked.
                    cellImageView.setImageResource(res.getIdentifier(reservableRange.rangeImage, "drawable", getPackageName()));
                    FrameLayout.LayoutParams cellImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    cellImageLayoutParams.setMargins(0, 0, 0, 0);
                    cellImageView.setLayoutParams(cellImageLayoutParams);
                    cellView.addView(cellImageView);

                    // set color of cell based on range's color
                    if( !reservableRange.rangeColor.equalsIgnoreCase("") ) cellView.setBackgroundColor(Color.parseColor("#"+reservableRange.rangeColor));
                }

                // excludedRange is non-null exactly when isInExcludedRange is true for this key,
                // because both scan exclusions with the same test.
                if (excludedRange != null) {
                    if( excludedRange.rangeColor != null && !excludedRange.rangeColor.isEmpty() ) cellView.setBackgroundColor(Color.parseColor("#" + excludedRange.rangeColor));

                    // "empty" draws no image, but the colour above and the text and borders below
                    // still apply.
                    if (!excludedRange.exclusionType.equalsIgnoreCase("empty")) {

                        // Path pieces are stretched over the whole cell with no margin; palm and
                        // tree get a margin of four times the truncated density, and any other
                        // type six times. Each uses the drawable named exactly after
                        // exclusionType.
                        if (excludedRange.exclusionType.equals("path_horiz") || excludedRange.exclusionType.equals("path_vert")) {
                            ImageView cellImageView = new ImageView(this);

                            cellImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            cellImageView.setImageResource(res.getIdentifier(excludedRange.exclusionType, "drawable", getPackageName()));
                            FrameLayout.LayoutParams cellImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            cellImageLayoutParams.setMargins(0, 0, 0, 0);
                            cellImageView.setLayoutParams(cellImageLayoutParams);
                            cellView.addView(cellImageView);
                        }
                        else if (excludedRange.exclusionType.equals("palm") || excludedRange.exclusionType.equals("tree") ) {
                            int pad = (int)density * 4;
                            ImageView cellImageView = new ImageView(this);

                            cellImageView.setImageResource(res.getIdentifier(excludedRange.exclusionType, "drawable", getPackageName()));
                            FrameLayout.LayoutParams cellImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            cellImageLayoutParams.setMargins(pad,pad,pad,pad);
                            cellImageView.setLayoutParams(cellImageLayoutParams);
                            cellView.addView(cellImageView);
                        }
                        else {
                            int pad = (int)density * 6;
                            ImageView cellImageView = new ImageView(this);

                            cellImageView.setImageResource(res.getIdentifier(excludedRange.exclusionType, "drawable", getPackageName()));
                            FrameLayout.LayoutParams cellImageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            cellImageLayoutParams.setMargins(pad, pad, pad, pad);
                            cellImageView.setLayoutParams(cellImageLayoutParams);
                            cellView.addView(cellImageView);
                        }
                    }

                    // cellsWidth, cellsHeight, cellX and cellY were set by getExcludedRange for
                    // this very cell, so they are valid here, before the next cell's lookup
                    // overwrites them.
                    if( excludedRange.rangeText != null && !excludedRange.rangeText.isEmpty() ) {
                        if( excludedRange.cellsWidth.equalsIgnoreCase("1") && excludedRange.cellsHeight.equalsIgnoreCase("1") ) {
                            TextView textView = new TextView(this);
                            textView.setGravity(Gravity.CENTER);
                            textView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                            textView.setText(excludedRange.rangeText);
                            cellView.addView(textView);
                        }
                        else {
                            // The text is sized to the whole range and shifted back to its
                            // top-left cell: for range 2:1 to 4:2 seen from cell 3:2, it is 3 by 2
                            // cells with margins of -cellWidth and -cellHeight. Each cell of the
                            // range adds such a view over the same area.
                            int width = cellWidth * Integer.valueOf(excludedRange.cellsWidth);
                            int height = cellHeight * Integer.valueOf(excludedRange.cellsHeight);
                            int margin_left = -1 * Integer.valueOf(excludedRange.cellX) * cellWidth;
                            int margin_top = -1 * Integer.valueOf(excludedRange.cellY) * cellHeight;

                            TextView textView = new TextView(this);
                            textView.setGravity(Gravity.CENTER);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                            layoutParams.setMargins(margin_left, margin_top, 0, 0);
                            textView.setLayoutParams(layoutParams);
                            textView.setText(excludedRange.rangeText);
                            cellView.addView(textView);
                        }
                    }

                    // borders are drawn over the whole area of the excluded range, offset back to its top-left cell
                    if( excludedRange.rangeBorder != null && !excludedRange.rangeBorder.isEmpty() ) {
                        View spaceView = new View(this);
                        // One layoutParams, single-cell or range-sized as for the text above, is
                        // shared by every border view of this cell.
                        FrameLayout.LayoutParams layoutParams;

                        if( excludedRange.cellsWidth.equalsIgnoreCase("1") && excludedRange.cellsHeight.equalsIgnoreCase("1") ) {
                            layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                            spaceView.setLayoutParams(layoutParams);
                        }
                        else {
                            int width = cellWidth * Integer.valueOf(excludedRange.cellsWidth);
                            int height = cellHeight * Integer.valueOf(excludedRange.cellsHeight);
                            int margin_left = -1 * Integer.valueOf(excludedRange.cellX) * cellWidth;
                            int margin_top = -1 * Integer.valueOf(excludedRange.cellY) * cellHeight;

                            layoutParams = new FrameLayout.LayoutParams(width, height);
                            layoutParams.setMargins(margin_left, margin_top, 0, 0);
                            spaceView.setLayoutParams(layoutParams);
                        }

                        // Border colour falls back to grey when the range gives none.
                        int borderColor;
                        if( excludedRange.rangeBorderColor != null && !excludedRange.rangeBorderColor.isEmpty() ) {
                            borderColor = Color.parseColor("#"+excludedRange.rangeBorderColor);
                        }
                        else {
                            borderColor = Color.parseColor("#999999");
                        }

                        // Sides are found by substring, so a value such as "top,left" adds one
                        // overlay view per named side, each with its own drawable.
                        if (excludedRange.rangeBorder.contains("top")) {
                            spaceView = new View(this);
                            Drawable unwrappedDrawable = getDrawable(R.drawable.border_top);
                            DrawableCompat.setTint(unwrappedDrawable, borderColor);
                            spaceView.setLayoutParams(layoutParams);
                            spaceView.setBackgroundResource(R.drawable.border_top);
                            cellView.addView(spaceView);
                        }
                        if (excludedRange.rangeBorder.contains("right")) {
                            spaceView = new View(this);
                            spaceView.setLayoutParams(layoutParams);
                            spaceView.setBackgroundResource(R.drawable.border_right);
                            cellView.addView(spaceView);
                        }
                        if (excludedRange.rangeBorder.contains("bottom")) {
                            spaceView = new View(this);
                            spaceView.setLayoutParams(layoutParams);
                            spaceView.setBackgroundResource(R.drawable.border_bottom);
                            cellView.addView(spaceView);
                        }
                        if (excludedRange.rangeBorder.contains("left")) {
                            spaceView = new View(this);
                            spaceView.setLayoutParams(layoutParams);
                            spaceView.setBackgroundResource(R.drawable.border_left);
                            cellView.addView(spaceView);
                        }

                        // "lradius" and "rradius" contain neither "left" nor "right", so they
                        // never also trigger the plain side borders.
                        if (excludedRange.rangeBorder.contains("lradius")) {
                            // this is some magic to get the colorize of the border working on the shape drawable
                            spaceView = new View(this);
                            Drawable unwrappedDrawable = ContextCompat.getDrawable(this, R.drawable.radius_left);
                            DrawableCompat.setTint(unwrappedDrawable, borderColor);
                            LayerDrawable bgDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.radius_left);
                            GradientDrawable shape =  (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.radius_l);
                            shape.setColor(borderColor);

                            spaceView.setLayoutParams(layoutParams);
                            spaceView.setBackgroundResource(R.drawable.radius_left);
                            cellView.addView(spaceView);
                        }
                        if (excludedRange.rangeBorder.contains("rradius")) {
                            // this is some magic to get the colorize of the border working on the shape drawable
                            spaceView = new View(this);
                            Drawable unwrappedDrawable = ContextCompat.getDrawable(this, R.drawable.radius_right);
                            DrawableCompat.setTint(unwrappedDrawable, borderColor);
                            LayerDrawable bgDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.radius_right);
                            GradientDrawable shape =  (GradientDrawable) bgDrawable.findDrawableByLayerId(R.id.radius_r);
                            shape.setColor(borderColor);

                            spaceView.setLayoutParams(layoutParams);
                            spaceView.setBackgroundResource(R.drawable.radius_right);
                            cellView.addView(spaceView);
                        }
                    }
                }

                // Cells stack top to bottom in their column, and columns are added left to right,
                // following the label order.
                columnLayout.addView(cellView);
            }
            container.addView(columnLayout);
        }
    }

    // translate a cell identifier through the overrides sent by the server
    private String mapCellIdentifier(String cellIdentifier) {
        if(overridesMap.containsKey(cellIdentifier)){
            return overridesMap.get(cellIdentifier);
        }
        return cellIdentifier;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            SessionSignup signup = new Gson().fromJson(data.getStringExtra("signup"), SessionSignup.class);
            Intent intent = new Intent();
            intent.putExtra("signup", new Gson().toJson(signup));
            intent.putExtra("position", sessionItemPosition);
            this.setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * Returns the first exclusion whose rectangle holds the cell, or null, and stores on it the
     * range size and the cell's offset within it.
     */
    private ExcludedRange getExcludedRange(String cellKey) {
        for( ExcludedRange range : details.exclusions ) {
            if( isInRange(cellKey, range.rangeStart, range.rangeEnd) ) {
                String[] cellIJ = cellKey.split(":");
                String[] startIJ = range.rangeStart.split(":");
                String[] endIJ = range.rangeEnd.split(":");
                // Sizes are inclusive counts: start 2:1 to end 4:2 is 4 - 2 + 1 = 3 cells wide and
                // 2 high, and cell 3:2 sits at offset 1,1.
                range.cellsWidth = String.valueOf(Integer.valueOf(endIJ[0]) - Integer.valueOf(startIJ[0]) + 1);
                range.cellsHeight = String.valueOf(Integer.valueOf(endIJ[1]) - Integer.valueOf(startIJ[1]) + 1);
                range.cellX = String.valueOf(Integer.valueOf(cellIJ[0]) - Integer.valueOf(startIJ[0]));
                range.cellY = String.valueOf(Integer.valueOf(cellIJ[1]) - Integer.valueOf(startIJ[1]));
                return range;
            }
        }
        return null;
    }

    /**
     * When reservable ranges overlap, the first one in the list that holds the cell wins.
     */
    private ReservableRange getReservableRange(String cellKey) {
        for( ReservableRange range : details.reservables ) {
            if( isInRange(cellKey, range.rangeStart, range.rangeEnd) ) {
                return range;
            }
        }
        return null;
    }

    /**
     * Inclusive rectangle test on "col:row" keys: both corners count, and a start past the end on
     * either axis matches nothing. Each part must parse as an integer, or valueOf throws.
     */
    private boolean isInRange(String cellKey, String rangeStart, String rangeEnd) {
        String[] cellIJ = cellKey.split(":");
        String[] startIJ = rangeStart.split(":");
        String[] endIJ = rangeEnd.split(":");

        int i = Integer.valueOf(cellIJ[0]);
        int j = Integer.valueOf(cellIJ[1]);
        int xStart = Integer.valueOf(startIJ[0]);
        int yStart = Integer.valueOf(startIJ[1]);
        int xEnd = Integer.valueOf(endIJ[0]);
        int yEnd = Integer.valueOf(endIJ[1]);

        return i >= xStart && i <= xEnd && j >= yStart && j <= yEnd;
    }

    /**
     * Scans every containing range, not just the first, so a cell is hidden if any overlapping
     * reservable range has showToMember false.
     */
    private boolean isInHiddenRange(String cellKey) {
        for( ReservableRange range : details.reservables ) {
            if( isInRange(cellKey, range.rangeStart, range.rangeEnd) ) {
                if( !range.showToMember ) return true;
            }
        }
        return false;
    }

    private boolean isInExcludedRange(String cellKey) {
        for( ExcludedRange range : details.exclusions ) {
            if( isInRange(cellKey, range.rangeStart, range.rangeEnd) ) {
                return true;
            }
        }
        return false;
    }

    /**
     * A cell is taken when an unavailable entry's "colIndex:rowIndex" equals its key, using the
     * same column-first order as the grid keys.
     */
    private boolean isReservedCell(String cellKey) {
        for( ReservationCell cell : details.unavailables ) {
            if( cellKey.equalsIgnoreCase(cell.colIndex+":"+cell.rowIndex) ) return true;
        }
        return false;
    }
}
