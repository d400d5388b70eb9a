/*
 * Shows a feedback form pinned to the top of the screen, configured entirely through intent
 * extras. The extras cover the recipient "who", per-field hide and require flags, placeholders,
 * the photo label and photo requirement, title and confirmation text. Tapping the image opens
 * PhotoSelectorActivity, and onActivityResult stores and displays the chosen file. Send validates
 * the inputs and composes either the default What/Where text or a Topic/Detail text headed by the
 * title. It passes that text and any photo to Communicate.sendFeedbackMessage, then shows a dialog
 * whose OK closes the form only after a successful send.
 */
package com.tordeno.android.golfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tordeno.android.util.Communicate;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;

public class FeedbackDialogActivity extends Activity
{
    static final String TAG = "FeedbackActivity";
    ImageView imageView;
    /**
     * Set only by a successful photo result; null means the feedback is sent without an image.
     */
    File selectedImage;
    /**
     * Becomes true once any visible field receives a non-empty placeholder, and switches the
     * message to the Topic/Detail format.
     */
    Boolean hasCustomPlaceholders = false;

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_layout);

        // getExtras() is dereferenced directly here and below, so the starting intent must carry
        // extras.
        final String to = getIntent().getExtras().getString("who");
        final FeedbackDialogActivity self = this;

        Window w = getWindow();

        // Set Dialog size and position the same for all contexts
        WindowManager.LayoutParams lp = w.getAttributes();
        // Gravity TOP and clearing FLAG_DIM_BEHIND keep the dialog-style window at the top without
        // darkening the screen behind it.
        lp.gravity = Gravity.TOP;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        w.setAttributes(lp);

        this.imageView = (ImageView) this.findViewById (R.id.feedbackImg);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoSelectorOptions options = new PhotoSelectorOptions();
                // The selector is asked for a 450 by 600 image.
                options.targetHeight = 600;
                options.targetWidth = 450;
                PhotoSelectorActivity.open(self, options);
            }
        });

        final EditText whatT = this.findViewById(R.id.whatText);
        final EditText whereT = this.findViewById (R.id.whereText);

        whatT.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // getBoolean returns false for absent keys, so an unconfigured field is shown and
        // optional.
        final Boolean aHide = getIntent().getExtras().getBoolean("aHide");
        final Boolean aRequire = getIntent().getExtras().getBoolean("aRequire");
        final Boolean bHide = getIntent().getExtras().getBoolean("bHide");
        final Boolean bRequire = getIntent().getExtras().getBoolean("bRequire");

        TextView takePhotoLabel = this.findViewById (R.id.fblbl);

        // Placeholders work like this: If there is no placehoder specified then defaults are used.  If there is a place holder then we prepare a custom feedback message with them and use blank as "N/A" in the message
        if(aHide || getIntent().hasExtra("aPlaceholder")) {
            if(!aHide) {
                String a = getIntent().getExtras().getString("aPlaceholder");
                if(a != null && !a.isEmpty()) {
                    whatT.setHint(a);
                    hasCustomPlaceholders = true;
                }
            } else {
                whatT.setVisibility(View.GONE);
            }
        }

        if(bHide || getIntent().hasExtra("bPlaceholder")) {
            if(!bHide) {
                String b = getIntent().getExtras().getString("bPlaceholder");
                if(b != null && !b.isEmpty()) {
                    whereT.setHint(b);
                    hasCustomPlaceholders = true;
                }
            } else {
                whereT.setVisibility(View.GONE);
            }
        }

        // Customize the photo button and or hide photo capture
        if(getIntent().getExtras().getString("customTakePhoto") != null)
            takePhotoLabel.setText(getIntent().getExtras().getString("customTakePhoto"));

        // Hiding the label, the image and fbview leaves no way to pick a photo.
        if(getIntent().getExtras().getBoolean("hidePhoto")) {
            takePhotoLabel.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            this.findViewById (R.id.fbview).setVisibility(View.GONE);
        }

        ((Button)findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((Button)this.findViewById(R.id.send_btn)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String error = "";

                // Required checks skip hidden fields, so aRequire with aHide raises no error. The
                // photo requirement is checked only after the comments pass, so one error is
                // reported at a time.
                if(((((aHide == false && aRequire == true && (whatT.getText() == null || whatT.getText().length() == 0)) ||
                        (bHide == false && bRequire == true && (whereT.getText() == null || whereT.getText().length() == 0) )))))
                {
                    error = "Please add comment (required).";
                }
                else if(getIntent().getExtras().getBoolean("photoRequire") && selectedImage == null)
                    error = "A photo is required to submit.";

                String what = whatT.getText().toString();
                String where = whereT.getText().toString();

                AlertDialog.Builder dialog;
                final boolean dismiss;
                String mainMessage;
                String secondMessage;

                if(error.isEmpty()) {

                    // Form a feedback message based on what was set up
                    mainMessage = "Feedback";
                    String feedback;

                    if (!hasCustomPlaceholders) {
                        // For example, what "Cart" and where "Hole 4" give "Feedback! \r\n \r\n
                        // What: Cart \r\n \r\n Where: Hole 4".
                        feedback = "Feedback! \r\n \r\n What: " + what +
                                " \r\n \r\n Where: " + where;

                        secondMessage = "Thank you for your feedback, we will forward this to the appropriate department.";

                    } else {

                        String title = getIntent().getExtras().getString("title");
                        mainMessage = "Thank You";
                        secondMessage = "We appreciate your input.";

                        // Hidden fields read "N/A". For example, title "Course Report", topic
                        // "Greens" and a hidden detail give "Course Report! ... Topic: Greens ...
                        // Detail: N/A".
                        feedback = title + "! \r\n \r\n Topic: " + (aHide ? "N/A" : what) +
                                " \r\n \r\n Detail: " + (bHide ? "N/A" : where);
                    }

                    // Allow the caller to override the submission confirmation
                    String customConfirm = getIntent().getExtras().getString("customConfirm");
                    // Only a non-empty customConfirm replaces the thank-you text. A failed send
                    // overwrites it with the error text below.
                    if(customConfirm != null && customConfirm.length() > 0)
                        secondMessage = customConfirm;

                    boolean sent = false;
                    try
                    {
                        // On a send failure the user is told and the form stays open for a retry.
                        Communicate.sendFeedbackMessage(to, self, feedback, selectedImage, null);
                        // Reached only when sendFeedbackMessage returns without throwing.
                        // IOException and URISyntaxException are caught, and any other exception
                        // propagates.
                        sent = true;

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (URISyntaxException e){e.printStackTrace ();}

                    if(!sent) {
                        mainMessage = "Error";
                        secondMessage = "Sorry, your feedback could not be sent. Please try again.";
                    }

                    dismiss = sent;

                } else {

                    mainMessage = "Required";
                    secondMessage = error;
                    dismiss = false;

                }

                dialog = new AlertDialog.Builder(self)
                        .setTitle(mainMessage)
                        .setMessage(secondMessage)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                // Validation errors and failed sends leave the form open with its
                                // contents intact.
                                if(dismiss) {
                                    finish();
                                }
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_info);

                dialog.show();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Feedback", null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        // Views are looked up before the super call because every branch below may need them.
        ImageView imgView = (ImageView) this.findViewById(R.id.feedbackImg);
        final View fbView = this.findViewById(R.id.fbview);
        final View fbLblTxt = this.findViewById(R.id.fblbl);
        RelativeLayout.LayoutParams vL = (RelativeLayout.LayoutParams) imgView.getLayoutParams();

        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch(requestCode) {
            case PhotoSelectorActivity.PHOTO_SELECTOR_REQUEST:
                // Only the photo selector's request is handled; a cancelled result changes
                // nothing.
                if(resultCode == PhotoSelectorActivity.RESULT_PHOTO_ERROR)
                {
                    Toast.makeText(this, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                }
                else if(resultCode == Activity.RESULT_OK){

                    // A RESULT_OK reply must carry "filePath"; the file itself is not checked
                    // here.
                    String imagePath = imageReturnedIntent.getStringExtra("filePath");
                    this.selectedImage = new File (imagePath);

                    // The image view grows to 200 dp. decodeFile returns null for an undecodable
                    // file, which leaves the view blank while selectedImage stays set.
                    vL.height = this.convertDPtoPX (200);
                    imgView.setLayoutParams(vL);

                    Bitmap myBitmap = BitmapFactory.decodeFile(selectedImage.getAbsolutePath());
                    imgView.setImageBitmap(myBitmap);

                    // Hide the view text indicators
                    View vis = this.findViewById(R.id.fblbl);
                    View vise = this.findViewById(R.id.fbview);
                    // vis and fbLblTxt are the same view, as are vise and fbView. The later
                    // INVISIBLE calls win, so both views end hidden but keep their layout space.
                    vis.setVisibility(View.GONE);
                    vise.setVisibility(View.GONE);
                    fbView.setVisibility(View.INVISIBLE);
                    fbLblTxt.setVisibility(View.INVISIBLE);
                }

                break;

        }
    }

    /**
     * Reads the MediaStore DATA column for the URI and returns the first row's value. The cursor
     * is closed in the finally block even when the lookup throws.
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Converts density-independent pixels to pixels for this display. For example, 200 dp at
     * density 2.0 gives 400 px, and the int cast truncates any fraction.
     */
    int convertDPtoPX(int dps)
    {
        int dp = dps;

        Resources r = this.getResources ();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics ());
        return px;
    }
}
