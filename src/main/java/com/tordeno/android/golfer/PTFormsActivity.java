/*
 * Builds a form at run time from intent extras and sends the answers as a text message. The extras
 * give a subject, an optional confirm text, a field count and a recipient. For each field they
 * also give a string array: index 0 is the field type, 1 the label, 2 either "required" or data
 * for that type, 3 a height, and higher slots hold type-specific values. onCreate adds a label and
 * an input view to field_wrapper for each field, and each input view gets its field index as its
 * id. The send button reads the same arrays again, finds the views by those ids, checks required
 * fields and joins the answers into one message. It then sends that message through
 * Communicate.sendFormsMessage and shows a dialog whose OK button closes the activity.
 */
package com.tordeno.android.golfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;

import com.tordeno.android.util.Communicate;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class PTFormsActivity extends Activity {

    private static final String TAG = "ContentValues";

    /**
     * The float result is truncated, so at density 1.5, 48 dp gives 72 px and 10 dp gives 15 px.
     */
    int convertDPtoPX(int dp) {
        Resources r = getResources();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ptforms_layout);

        LinearLayout formFields = (LinearLayout) findViewById(R.id.field_wrapper);

        // Padding values here and on the views below are raw pixels, unlike field heights, which
        // are converted from dp.
        formFields.setPadding(20, 20, 20, 40);
        formFields.setBackgroundColor(0xFF333333);

        // Get extras
        String subject = "'" + getIntent().getExtras().getString("subject") + "' Form";
        // confirmMsg may be null; the send handler then uses a default text.
        final String confirmMsg = getIntent().getExtras().getString("confirmMsg");
        // A missing fieldCount gives 0, which builds no fields and sends only the subject.
        final Integer fieldCount = getIntent().getExtras().getInt("fieldCount",0);
        final String who = getIntent().getExtras().getString("who");
        // A final copy lets the anonymous click listener read the subject, which is quoted and
        // suffixed, for example 'Lessons' Form.
        final String formSubject = subject;
        setTitle(subject);

        // Build Form fields
        TextView field; // label
        // Holds each field's displayed label, including any (Required) suffix, so validation
        // messages in the send handler can name the field.
        String label[] = new String[fieldCount];
        Spinner spinner;
        EditText paragraphField;
        ImageView header;
        int vWidth, vHeight;

        // Pin the window to the top and turn off dimming behind it
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);

        // perform form field generation
        for (int i = 0; i < fieldCount; i++) {

            // Field i's array sits under key formField(i+3), so the first field reads formField3;
            // nameStr only feeds the log lines.
            String name = "formField" + (i + 3);
            String nameStr = "formField" + (i);

            Log.d(TAG, "Created labels: " + name + " " + nameStr );

            String[] ffData = getIntent().getExtras().getStringArray(name);

            // Add label before form field
            field = new TextView(this);
            field.setLayoutParams(new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            Log.d(TAG, "programmatically created name for " + nameStr );

            // Index 2 equal to "required" marks a mandatory field, giving a label such as Name
            // (Required); the send handler applies the same test when it validates.
            if ( ffData[2].contentEquals("required") ) {
                field.setText(ffData[1] + " (Required)");
                label[i] = field.getText().toString();
            } else {
                field.setText(ffData[1]);
                label[i] = field.getText().toString();
            }
            field.setPadding(20, 10, 20, 10);
            // Header images get no label
            if (!ffData[0].equals("headerimage")) {
                formFields.addView(field);
            }

            // Types not matched here get a label but no input view, and the send handler adds
            // nothing for them.
            switch (ffData[0]) {
                // SpinnerDropDown
                case "picker":
                    vHeight = Integer.parseInt(ffData[3]);
                    String hint = ffData[4];
                    // Options come comma-separated in index 5, with the hint from index 4 put in
                    // front, so hint Choose and "a,b,c" give Choose, a, b, c; a required picker
                    // whose selection still equals the hint is rejected on send.
                    ArrayList<String> pickerArr = new ArrayList<>(Arrays.asList(ffData[5].split(",")));
                    pickerArr.add(0, hint); // hint as first item

                    // Add dropdown
                    spinner = new Spinner(this);
                    ArrayAdapter<String> pickerAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_item, pickerArr);
                    spinner.setAdapter(pickerAdapter);
                    // The field index becomes the view id, and the send handler passes it to
                    // findViewById to read the selection.
                    spinner.setId(i);
                    LayoutParams pickerParms = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    pickerParms.height = convertDPtoPX(vHeight);

                    spinner.setLayoutParams(pickerParms);
                    formFields.addView(spinner);
                    break;
                // Paragraph (Multi-line input)
                case "paragraph":
                    vHeight = Integer.parseInt(ffData[3]);
                    paragraphField = new EditText(this);
                    LayoutParams paragraphParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    paragraphParams.setMargins(20, 10, 20, 20);
                    paragraphParams.height = convertDPtoPX(vHeight);
                    paragraphField.setLayoutParams(paragraphParams);
                    Log.d(TAG, "programmatically created " + nameStr );
                    paragraphField.setId(i);

                    // Index 4 holds an optional hint; when the array ends before it, a single
                    // space is used instead.
                    if(ffData.length>4) {
                        paragraphField.setHint(ffData[4]);
                    } else {
                        paragraphField.setHint(" ");
                    }
                    paragraphField.setGravity(Gravity.LEFT|Gravity.TOP);
                    paragraphField.setBackgroundColor(0xFFCCCCCC);
                    paragraphField.setPadding(20, 20, 20, 20);
                    formFields.addView(paragraphField);
                    break;
                // Header Image
                case "headerimage":
                    header = new ImageView(this);
                    // The view is added before its layout params are read, because addView assigns
                    // default params and getLayoutParams would return null before that.
                    formFields.addView(header);
                    float scale = getResources().getDisplayMetrics().density;

                    // An empty index 3 keeps the default height; otherwise the dp value is scaled
                    // by density, so 120 at density 2.0 gives 240 px.
                    if(!ffData[3].equals("")) {
                        vHeight = (int) (Integer.parseInt(ffData[3]) * scale);
                        header.getLayoutParams().height = vHeight;
                    }

                    // Width is fixed at 290 dp, for example 580 px at density 2.0, and CENTER_CROP
                    // fills that box from the downloaded image.
                    vWidth = (int) (290 * scale);

                    header.getLayoutParams().width = vWidth;
                    header.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // For header images, index 2 holds the image URL; the download runs on a
                    // background thread and sets the bitmap when it finishes.
                    new PTFormsActivity.DownloadImageTask(header).execute(ffData[2]);
                    break;
                // Detail (Read-only multi-line input)
                case "detail":
                    // Shows the text from index 2 as selectable, read-only text under the label
                    // from index 1; it is never added to the sent message.
                    vHeight = Integer.parseInt(ffData[3]);
                    String detailData = ffData[1];
                    String detailHintTxt = ffData[2];

                    TextView detailTextView = new TextView(this);
                    detailTextView.setText(detailHintTxt);
                    detailTextView.setTextIsSelectable(true);
                    detailTextView.setTextSize(16);
                    LayoutParams detailParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    detailParams.setMargins(20, 10, 20, 20);
                    detailParams.height = convertDPtoPX(vHeight);
                    detailTextView.setLayoutParams(detailParams);
                    detailTextView.setId(i);
                    detailTextView.setBackgroundColor(0xFFEEEEEE);
                    detailTextView.setTextColor(Color.BLACK);
                    detailTextView.setPadding(20, 20, 20, 20);
                    formFields.addView(detailTextView);
                    break;
                // DatePicker
                case "datepicker":
                    ArrayList<String> dateArr = new ArrayList<>();
                    vHeight = Integer.parseInt(ffData[3]);
                    // Hint (First item in list)
                    String dateHint = ffData[4];
                    // Start offset then day count
                    int dateStart = Integer.parseInt(ffData[5]);
                    int dateCount = Integer.parseInt(ffData[6]);
                    // Index 8 is a SimpleDateFormat pattern, applied in the default locale; an
                    // invalid pattern makes the constructor throw.
                    String dateFormat = ffData[8];

                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(new Date());
                    // The calendar starts dateStart days from today and moves forward one day
                    // before each entry is formatted, so from day D with dateStart 0 and dateCount
                    // 3 the list holds D+1, D+2 and D+3.
                    calendar.add(Calendar.DATE,dateStart);

                    // The hint goes first so an untouched spinner shows it and the required check
                    // can detect it.
                    dateArr.add(dateHint);
                    // Create Date List
                    for (int c = 0; c < dateCount; c++) {
                        calendar.add(Calendar.DATE, 1);
                        dateArr.add(sdf.format(calendar.getTime()));
                    }

                    // Add dropdown
                    spinner = new Spinner(this);
                    ArrayAdapter<String> dateAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_item, dateArr);
                    spinner.setAdapter(dateAdapter);
                    spinner.setId(i);
                    LayoutParams dateParms = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dateParms.height = convertDPtoPX(vHeight);
                    spinner.setLayoutParams(dateParms);
                    formFields.addView(spinner);
                    break;
                // TimePicker
                case "timepicker":
                    ArrayList<String> timeArr = new ArrayList<>();
                    vHeight = Integer.parseInt(ffData[3]);
                    // Hint (First item in list)
                    String timeHint = ffData[4];
                    // Start hour, end hour and minute interval
                    int timeStart = Integer.parseInt(ffData[5]);
                    int timeEnd = Integer.parseInt(ffData[6]);
                    // Hours run from timeStart to timeEnd inclusive on a 24-hour scale, and
                    // minutes step by timeInterval from 0 while below 60, so the interval must be
                    // positive for the inner loop to end.
                    int timeInterval = Integer.parseInt(ffData[7]);

                    timeArr.add(timeHint);

                    // Create Time List
                    for (int ts = timeStart; ts <= timeEnd; ts++) {
                        String sfx = "AM";

                        // Hour 12 is PM but keeps the number 12; from 13 on the hour drops by 12,
                        // so start 11, end 13 and interval 30 give 11:00 AM, 11:30 AM, 12:00 PM,
                        // 12:30 PM, 1:00 PM and 1:30 PM.
                        if (ts >= 12) {
                            sfx = "PM";
                        }
                        String hourStr = "";
                        if (ts >= 13) {
                            hourStr = Integer.toString(ts - 12);
                        } else {
                            hourStr = Integer.toString(ts);
                        }

                        for (int tme = 0; tme < 60; tme += timeInterval) {
                            // %02d pads minutes, so 5 becomes 05; the hour is not padded.
                            String timeIn = String.format("%s:%02d %s", hourStr, tme, sfx);
                            timeArr.add(timeIn);
                        }
                    }

                    // Add time picker dropdown
                    spinner = new Spinner(this);
                    ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_item, timeArr);
                    spinner.setAdapter(timeAdapter);
                    spinner.setId(i);
                    LayoutParams timeParms = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    timeParms.height = convertDPtoPX(vHeight);
                    spinner.setLayoutParams(timeParms);
                    formFields.addView(spinner);
                    break;
            }
        }

        // Cancel closes the form without sending anything.
        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button saveButton = (Button) findViewById(R.id.send_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message opens with the quoted subject and a spacer line. Each paragraph or
                // spinner field then adds Label: value plus the same CRLF spacer, using the label
                // from index 1 without the (Required) suffix.
                String message = formSubject + "\r\n \r\n";
                String confirmTitle = formSubject;
                String confirmMessage = confirmMsg;
                // The default text is used only when no confirmMsg extra was given; a failed send
                // below replaces either text.
                if (confirmMessage == null){
                    confirmMessage = "Your information has been sent.";
                }
                // Build and send message
                for (int i = 0; i < fieldCount; i++) {

                    String nameStr = Integer.toString(i);
                    // Uses the index the views were given at build time as the view id.
                    int id = i;
                    String name = "formField" + (i + 3);
                    // The arrays are read again from the intent, so they must match what onCreate
                    // built; ids and labels line up because both loops walk 0 to fieldCount-1 in
                    // the same order.
                    String[] ffData = getIntent().getExtras().getStringArray(name);
                    String data;

                    if (ffData[0].equals("paragraph")) {
                        EditText paragraphField = findViewById(id);
                        if (ffData[2].equals("required")) {
                            // Check empty
                            if (paragraphField.getText().toString().trim().equals("")) {

                                // Validation stops at the first empty required field: the field is
                                // marked, an alert names it, and return leaves the handler before
                                // anything is sent.
                                paragraphField.setError(label[i] + " is a required field");
                                new AlertDialog.Builder(PTFormsActivity.this)
                                        .setTitle("Required")
                                        .setMessage(label[i] + " is a required field")
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .setIcon(android.R.drawable.ic_dialog_info)
                                        .show();
                                return;
                            }
                        }
                        // Clears any error mark left from an earlier failed attempt once the field
                        // passes.
                        paragraphField.setError(null);
                        data = paragraphField.getText().toString();
                        message = message.concat(ffData[1] + ": " + data + "\r\n \r\n");
                    }

                    // Detail and header image fields match neither check here, so they add nothing
                    // to the message.
                    if ((ffData[0].equals("datepicker"))||(ffData[0].equals("timepicker"))||(ffData[0].equals("picker"))) {
                        Spinner spinner = findViewById(id);
                        // A Spinner has no error text of its own, so the mark goes on the selected
                        // row's view, which is cast to TextView as built from
                        // R.layout.dropdown_item.
                        TextView errorTextView = (TextView) spinner.getSelectedView();
                        if (ffData[2].equals("required")) {
                            // Check the hint is not still selected
                            if (spinner.getSelectedItem().toString().trim().equals(ffData[4])) {

                                // A required spinner fails when its trimmed selection still equals
                                // the hint from index 4, the first row added in onCreate.
                                errorTextView.setError(label[i] + " is a required field");
                                new AlertDialog.Builder(PTFormsActivity.this)
                                        .setTitle("Required")
                                        .setMessage(label[i] + " is a required field")
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                            })
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .show();
                            return;
                        }
                    }
                    errorTextView.setError(null);
                    data = spinner.getSelectedItem().toString();

                    message = message.concat(ffData[1] + ": " + data + "\r\n \r\n");

                }
            }
                Log.d(TAG, "Message: " + message + " Confirm Title/Message: " + confirmTitle + confirmMessage);

                // Send message
                try{
                    // Send failures are logged, and the dialog below then reports the failure.
                    Communicate.sendFormsMessage(who, formSubject, PTFormsActivity.this, message);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The confirm dialog below still appears and closes the activity, now showing
                    // the failure text.
                    confirmMessage = "Your information could not be sent.";
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    confirmMessage = "Your information could not be sent.";
                }

                // Confirm alert
                // prepare the alert box

                new AlertDialog.Builder(PTFormsActivity.this)
                        .setTitle(confirmTitle)
                        .setMessage(confirmMessage)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // OK ends the activity whether or not the send succeeded.
                                finish();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
        });
    }

    /**
     * Loads one image from a URL on a background thread and puts it into the ImageView given at
     * construction.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;
        String urldisplay;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            urldisplay = urls[0];
            Bitmap mIcon11 = null;
            try {
                // Any failure while opening or decoding is logged and leaves the result null.
                InputStream in = new URL(urldisplay).openStream();
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread; a null result leaves the ImageView with no image.
            bmImage.setImageBitmap(result);
        }
    }
}
