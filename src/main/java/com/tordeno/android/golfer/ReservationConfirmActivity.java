/*
 * Shows a confirmation window for one reservation slot, anchored to the top of the screen without
 * dimming what is behind it, and posts the booking when the user confirms. onCreate reads the slot
 * details from the intent extras into fields and fills the date and cell labels. When picker
 * options are passed, it builds a dropdown whose first entry is the picker label; for today's
 * date, only option times later than now are offered. The spinner listener keeps pickerValue in
 * step with the selection. handleConfirm checks pickerValue against the label when the picker is
 * required, sends it as extra_text, and the response code decides whether to show an error,
 * finish, or return to HomeActivity.
 */
package com.tordeno.android.golfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.home.HomeActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.DateUtil;
import com.tordeno.android.util.WebRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONObject;

public class ReservationConfirmActivity extends Activity {

    private String resourceCode;
    private String displayDate;
    private String apiDate;
    private int colIndex;
    private int rowIndex;
    private String cellReference;
    private String extraText;
    private String pickerLabel;
    private String pickerOptions;
    private String pickerRequired;
    /**
     * Stays "N/A" until the spinner reports a selection; with no picker options the spinner gets
     * no adapter, so with pickerTitle also "N/A" the request carries extra_text "N/A: N/A".
     */
    private String pickerValue = "N/A";
    private String pickerTitle = "N/A";

    private String TAG = "ResConfActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_confirm);

        Window window = this.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Clearing FLAG_DIM_BEHIND leaves the screen behind undarkened; neither change takes
        // effect until the attributes are written back with setAttributes below.
        wlp.flags = wlp.flags & ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.gravity = Gravity.TOP;

        window.setAttributes(wlp);

        // Retrieve the extras passed into the current intent.
        Intent reservationIntent = getIntent();
        resourceCode = reservationIntent.getStringExtra("resource_code");
        displayDate = reservationIntent.getStringExtra("display_date");
        apiDate = reservationIntent.getStringExtra("api_date");
        // Missing index extras fall back to 0, which is then sent as a real row or column in the
        // request.
        colIndex = reservationIntent.getIntExtra("col_index", 0);
        rowIndex = reservationIntent.getIntExtra("row_index", 0);
        cellReference = reservationIntent.getStringExtra("cell_reference");
        pickerLabel = reservationIntent.getStringExtra("picker_label");
        pickerOptions = reservationIntent.getStringExtra("picker_options");
        pickerRequired = reservationIntent.getStringExtra("picker_required");

        // Find the text views within the current view.
        TextView displayDateTextView = (TextView) findViewById(R.id.display_date);
        TextView cellIdentifierTextView = (TextView) findViewById(R.id.cell_identifier);

        // Set the text field values retrieved from the intent.
        displayDateTextView.setText(displayDate);
        cellIdentifierTextView.setText(cellReference);

        // Set picker parameters if they exist
        final Spinner spinner = (Spinner) findViewById(R.id.custom_rez_picker);
        // The label sits at position 0, so the spinner starts with the label selected and
        // pickerValue equals the label until the user picks a real option; the required check in
        // handleConfirm relies on this.
        if (pickerOptions != null) {
            ArrayList<String> pickerText = new ArrayList<>();
            pickerText.add(pickerLabel); // first entry is for test in comparison below...
            // Options are split on commas without trimming, and split drops trailing empty
            // strings, so "8:00 AM,9:30 AM," gives two entries.
            ArrayList<String> temp_pickerText = new ArrayList<>(Arrays.asList(pickerOptions.split(",")));

            // Test for passed in date matching todays date and if so, only display times after now
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", DateUtil.getLocale());
            String currentDateString = sdf.format(new Date());
            try {
                // The filter applies only when apiDate is in the same yyyy-MM-dd form as today's
                // formatted date; any other date lists every option unchanged.
                if (currentDateString.equals(apiDate)) {
                    SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", DateUtil.getLocale());
                    String currentTime = timeFormat.format(new Date());
                    for (String pickerOption : temp_pickerText) {
                        if (Common.isStringValid(pickerOption)) {
                            // Both values are parsed with "h:mm a", so only times of day are
                            // compared, and the current time loses its seconds; at 2:15 PM, "3:00
                            // PM" is kept, while "9:00 AM" and "2:15 PM" are dropped.
                            Date now = timeFormat.parse(currentTime);
                            Date option = timeFormat.parse(pickerOption);
                            if (option.after(now)) {
                                pickerText.add(pickerOption);
                            }
                        }
                    }
                } else {
                    pickerText.addAll(temp_pickerText);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            ArrayAdapter<String> pickerAdapter = new ArrayAdapter<>(this, R.layout.dropdown_item, pickerText);
            spinner.setAdapter(pickerAdapter);

            // Set the spinner height
            int dp = 40;
            ViewGroup.LayoutParams lParams = spinner.getLayoutParams();
            // 40dp is converted to pixels for this screen's density before being set as the
            // spinner height.
            lParams.height = convertDPtoPX(dp);
            spinner.setLayoutParams(lParams);

            spinner.setVisibility(View.VISIBLE);
            // pickerTitle becomes the prefix of extra_text only when a picker is shown.
            pickerTitle = pickerLabel;
        } else {
            // INVISIBLE keeps the spinner's space in the layout; it has no adapter, so the
            // listener below never fires.
            spinner.setVisibility(View.INVISIBLE);
        }

        // Set current selection if changed in picker
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                // Reads the selected item rather than using pos, so the value is the option text
                // itself, including the label when position 0 is chosen.
                pickerValue = spinner.getSelectedItem().toString();

                Log.d(TAG, "Picker: " + pickerValue);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Add handlers for cancel and confirm buttons.
        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        Button confirmButton = (Button) findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The activity is passed in so the alert dialog and the notes lookup inside the listener
        // use this window.
        confirmButton.setOnClickListener(handleConfirm(this));
    }

    /**
     * Builds the confirm listener: it blocks the request while a required picker still shows its
     * label, otherwise builds the JSON body from the fields and notes and posts it, handling the
     * result in onPostExecute.
     */
    private View.OnClickListener handleConfirm(final Activity activity) {
        return new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Any value other than exactly "required" skips the check, including a missing
                // pickerRequired extra.
                if ("required".equals(pickerRequired)) {
                    // Equality with the label means the user never moved off the placeholder entry
                    // at position 0.
                    if (pickerValue.equals(pickerLabel)) {
                        new AlertDialog.Builder(activity)
                                .setTitle("Required")
                                .setMessage("Sorry, " + pickerLabel + " is a required field. Please enter a value and try again.")
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .show();
                        // Returning here sends no request and leaves the window open with the
                        // notes intact.
                        return; // don't process now if picker needed
                    }
                }

                WebRequest wr = new WebRequest(v.getContext(), getString(R.string.api_base_url)) {
                    @Override
                    public void onPostExecute(String result) {


                        // responseCode comes from WebRequest; 404 and 429 are checked before the
                        // general non-2xx range, so they get their own messages.
                        if (responseCode == 404) {
                            Toast t = Toast.makeText(getBaseContext(), "Sorry, that spot is unavailable.", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.TOP | Gravity.CENTER, 0, 50);
                            t.show();
                            // Result code 1 is set only in this branch, so the starting activity
                            // can tell an unavailable spot apart from other outcomes.
                            setResult(1);
                            finish();
                        } else if (responseCode == 429) {
                            // that means we have exceeded the maximum number of reservations
                            Toast t = Toast.makeText(getBaseContext(), "Maximum reservations reached. Contact the club for support.", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.TOP | Gravity.CENTER, 0, 50);
                            t.show();
                            finish();

                        } else if (responseCode < 200 || responseCode >= 300) {
                            Toast t = Toast.makeText(getBaseContext(), "Sorry, the reservation could not be made. Please try again.", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.TOP | Gravity.CENTER, 0, 50);
                            t.show();
                        } else {
                            // A 2xx response code is treated as success.

                            // Display confirmation and original data.
                            Toast t = Toast.makeText(getBaseContext(), "Congratulations, your spot is booked.", Toast.LENGTH_LONG);
                            t.setGravity(Gravity.TOP | Gravity.CENTER, 0, 50);
                            t.show();


                            // Go back to the initial screen to reload reservation data
                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            // With CLEAR_TOP, when HomeActivity is already in the task the
                            // activities above it, this one included, are removed, so the user
                            // returns to it rather than stacking a new copy.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                };

                wr.progressMessage = "Sending...";

                String url = ApplicationPS.getInstance().getStringJ("PacesetterClientID", R.string.client_id);

                // With client ID "abc" and resource code "R1" this yields
                // "clients/abc/reservationresource/R1".
                String path = String.format("clients/%s/reservationresource/%s", url, resourceCode);

                EditText notesEditText = (EditText) activity.findViewById(R.id.notes_text);
                JSONObject postData = new JSONObject();
                try {
                    postData.put("requested_date", apiDate);
                    postData.put("row_index", rowIndex);
                    postData.put("col_index", colIndex);
                    // The Editable is stored as is and written out as its text when postData is
                    // serialized.
                    postData.put("reservation_notes", notesEditText.getText());
                    postData.put("cell_identifier", cellReference);
                    // For a picker labelled "Cart" with "Yes" selected, this sends "Cart: Yes".
                    postData.put("extra_text", pickerTitle + ": " + pickerValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                wr.execute(path, "true", "POST", postData.toString());
            }
        };
    }

    int convertDPtoPX(int dp) {
        Resources r = getResources();
        // applyDimension scales by the display density and the cast truncates; 40dp at density
        // 2.625 gives 105 px.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

}
