/*
 * Tests the app's form screens and one share flow: survey, vendor reviews, client forms, staff
 * forms, feedback and sharing. Each test signs in, opens a screen through a launcher route and
 * submits it once with fields missing. The test reads the validation dialog or toast, fills the
 * fields and submits again. Uploads are checked over HTTP against the local server at port 8765
 * with uploaded(). Reviews are checked through the app's own Retrofit service.
 */
package com.tordeno.android.golfer.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tordeno.android.AppTestCase;
import com.tordeno.android.golfer.FeedbackDialogActivity;
import com.tordeno.android.golfer.PTFormsActivity;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.clientforms.ClientFormActivity;
import com.tordeno.android.golfer.survey.SurveyDialogActivity;
import com.tordeno.android.golfer.vendorratings.VendorRatingDetailActivity;
import com.tordeno.android.golfer.vendorratings.models.VendorReview;
import com.tordeno.android.golfer.vendorratings.service.VendorService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

public class FormsTest extends AppTestCase {
    /**
     * The signed-in home activity, set before each test, that every route launches from.
     */
    private Activity home;

    @Before
    public void signInAsAlex() {
        home = signedIn();
    }

    /** The type of the file the stand-in keeps under /files/{id} (uploads are numbered from 1), or null. */
    private static String uploaded(int id) throws IOException {
        // Connects to the local server's files path for this upload number.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/files/" + id).openConnection();
        // Any status other than 200 gives null, so a missing upload reads as null and does not
        // throw.
        return c.getResponseCode() == 200 ? c.getContentType() : null;
    }

    /**
     * Searches the view tree depth-first for the first TextView whose text equals the given string
     * exactly. It returns null when none matches. contentEquals compares any CharSequence, so
     * styled text also matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The input that a client form shows under its label. */
    private static View field(Activity form, String label) {
        View title = find(form.getWindow().getDecorView(), label);
        // Relies on the label and its input sharing a parent, with the input as child 1. A label
        // that is not found makes title null, and this line then throws.
        return ((ViewGroup) title.getParent()).getChildAt(1);
    }

    private static void chooseFromList(Dialog dialog, int position) {
        // getChildAt(position) counts only the list rows that currently exist as views. This
        // matches the adapter position only while the list is unscrolled.
        ListView items = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        items.performItemClick(items.getChildAt(position), position, position);
        // Gives the dialog 300 ms to handle the click before the caller reads the field.
        run(300);
    }

    @Test
    public void surveyAsksForStarsThenThanksAndCloses() {
        Activity survey = open(home, "Quick Survey", "survey", "How was your visit today?");
        assertEquals(SurveyDialogActivity.class, survey.getClass());
        // Sending with no stars must stop at the star validation dialog.
        click(survey, "Send");
        assertTrue(texts(dialog()).contains("Please select 1 to 5 stars."));
        click(dialog(), "OK");

        ((RatingBar) view(survey, R.id.starBar)).setRating(4);
        ((EditText) view(survey, R.id.commentText)).setText("Lovely pool");
        click(survey, "Send");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("We appreciate your time."), 10000));
        click(dialog(), "OK");
        // After the thanks dialog is closed, the survey must finish with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(survey).getResultCode());
    }

    @Test
    public void vendorReviewIsWrittenThenEdited() throws IOException {
        Activity vendors = open(home, "Local Services", "vendorratings");
        assertTrue(waitUntil(() -> texts(vendors).containsAll(List.of("Coastal Plumbing", "Harbor Boat Care", "No ratings yet")), 10000));
        click(vendors, "Harbor Boat Care");
        VendorRatingDetailActivity detail = (VendorRatingDetailActivity) next(3000);
        assertTrue(waitUntil(() -> texts(detail).contains("Detailing and maintenance."), 10000));

        // The toolbar's right item opens the screen for writing a review.
        detail.onRightItemClicked();
        Activity write = next(1000);
        click(write, "Submit");
        // Submitting with no rating is refused with a toast, not a dialog.
        assertEquals("Please rate this vendor before continuing.", ShadowToast.getTextOfLatestToast());
        ((RatingBar) view(write, R.id.vr_submit_rating_bar)).setRating(4);
        ((EditText) view(write, R.id.vr_submit_edit_text)).setText("Spotless hull");
        click(write, "Submit");
        assertTrue(waitUntil(write::isFinishing, 10000));
        // The new review shows on the detail screen only after the write screen's result is handed
        // back to it.
        returnResult(detail, write);
        assertTrue(waitUntil(() -> texts(detail).contains("Spotless hull"), 10000));

        // Tapping one's own review opens the same submit screen for editing. Only the text
        // changes, so the saved rating must stay at 4.
        view(detail, R.id.vr_detail_self_review).performClick();
        Activity edit = next(1000);
        ((EditText) view(edit, R.id.vr_submit_edit_text)).setText("Spotless hull, fair price");
        click(edit, "Submit");
        waitUntil(edit::isFinishing, 10000);
        returnResult(detail, edit);
        assertTrue(texts(detail).contains("Spotless hull, fair price"));
        // Reads the reviews straight from the server with the same Retrofit setup as the app:
        // client id, "2", 20 and 1. It takes the first review to prove the edit was saved.
        VendorReview saved = Common.getRetrofit(app()).create(VendorService.class).fetchReviews(Common.getClientID(app()), "2", 20, 1).execute().body().get(0);
        assertEquals("Spotless hull, fair price", saved.comment);
        assertEquals(4, saved.rating);
    }

    @Test
    public void clientFormShowsEveryFieldTypeChecksRequiredOnesAndSendsPhotos() throws IOException {
        // Granted up front so the photo picker step below can run.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity form = open(home, "Join the Golf Program", "clientform", "join_golf");
        assertEquals(ClientFormActivity.class, form.getClass());
        waitUntil(() -> texts(form).contains("Handicap *"), 10000);
        assertTrue(texts(form).toString(), texts(form).containsAll(List.of("Season: April to October", "Handicap *", "Preferred tee time", "Start date *",
                "Lesson time", "Playing partners", "I have my own clubs", "Your photo", "Swing photos (Min: 1, Max: 2) *", "Comments", "Submit")));
        assertFalse(texts(form).contains("Club brand *"));

        // Submitting the empty form reports the first empty required field, Handicap.
        click(form, "Submit");
        assertTrue(texts(dialog()).contains("Handicap is required. Please enter a value and try again."));
        click(dialog(), "OK");

        ((EditText) field(form, "Handicap *")).setText("12");
        field(form, "Preferred tee time").performClick();
        // Entry 0 of the tee-time list fills the field with "Morning".
        chooseFromList(dialog(), 0);
        assertEquals("Morning", ((EditText) field(form, "Preferred tee time")).getText().toString());
        // Choosing moves on to the day, then to the time.
        DatePickerDialog day = (DatePickerDialog) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag(ClientFormActivity.class.getName());
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, 7);
        day.onDayOfMonthSelected(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        day.notifyOnDateListener();
        day.dismiss();
        run(300);
        assertFalse(((EditText) field(form, "Start date *")).getText().toString().isEmpty());
        click(dialog(), "OK");
        assertEquals("8:00 AM", ((EditText) field(form, "Lesson time")).getText().toString());

        // "Select" opens the member picker. After one member is ticked, its button reads "Add 1 of
        // 3 Member". Handing the result back makes the form show the member and an "Update"
        // button.
        click(form, "Select");
        Activity members = next(1000);
        waitUntil(() -> texts(members).contains("Jamie Lee"), 10000);
        click(members, "Jamie Lee");
        click(members, "Add 1 of 3 Member");
        returnResult(form, members);
        assertTrue(texts(form).toString(), texts(form).containsAll(List.of("Update", "Jamie Lee")));

        // Ticking the checkbox reveals the required "Club brand *" field, so the next submit fails
        // on it.
        field(form, "I have my own clubs").performClick();
        assertTrue(texts(form).contains("Club brand *"));
        click(form, "Submit");
        assertTrue(texts(dialog()).contains("Club brand is required. Please enter a value and try again."));
        click(dialog(), "OK");
        ((EditText) field(form, "Club brand *")).setText("Ping");

        // The swing photos field needs at least 1 photo, so submitting without one fails.
        click(form, "Submit");
        assertTrue(texts(dialog()).contains("'Swing photos' requires a minimum of 1 photo and a maximum of 2 photos"));
        click(dialog(), "OK");
        ((ViewGroup) field(form, "Swing photos (Min: 1, Max: 2) *")).findViewById(R.id.selectPhotosButton).performClick();
        Activity picker = next(1000);
        File jpg = new File(app().getCacheDir(), "swing.jpg");
        // Writes a real 320×240 JPEG into the app cache with ImageIO. The upload can then be
        // checked for the "image/jpeg" type.
        ImageIO.write(new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        // Answers the picker's pending request with RESULT_OK and the JPEG's file URI. Then it
        // hands the picker's result to the form.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        returnResult(form, picker);

        click(form, "Submit");
        assertTrue(waitUntil(() -> dialog() != null && texts(dialog()).contains("Thanks! Welcome to golf."), 10000));
        // The photo is the first upload, so it is stored under id 1.
        assertEquals("image/jpeg", uploaded(1));
        click(dialog(), "OK");
        assertTrue(form.isFinishing());
    }

    @Test
    public void staffFormRequiresItsPickerThenSends() {
        // Each tilde-joined argument after the first three describes one field of the form. The
        // picker spec comes first, so it is view 0, and the paragraph is view 1.
        Activity form = open(home, "Lesson Request", "ptform", "golf", "Lesson request", "Thanks! The pro shop will be in touch.",
                "picker~Lesson type~required~40~Choose a lesson~Private,Group,Playing lesson", "paragraph~Notes~optional~100~Anything we should know?");
        assertEquals(PTFormsActivity.class, form.getClass());
        click(form, "Send");
        // The required picker is still unset, so Send must fail with its error.
        assertTrue(texts(dialog()).contains("Lesson type (Required) is a required field"));
        click(dialog(), "OK");

        ((Spinner) view(form, 0)).setSelection(2);
        ((EditText) view(form, 1)).setText("Bunker play");
        click(form, "Send");
        assertTrue(texts(dialog()).contains("Thanks! The pro shop will be in touch."));
        click(dialog(), "OK");
        assertTrue(form.isFinishing());
    }

    @Test
    public void feedbackRequiresTheCommentAndSendsAPhoto() throws IOException {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The comments label ends in "~required", and Send without a comment is refused.
        Activity feedback = open(home, "Feedback", "feedback", "feedback", "proshop", "Your comments~required", "Your phone number", "false", "Thanks for the feedback!", "Add a photo");
        assertEquals(FeedbackDialogActivity.class, feedback.getClass());
        click(feedback, "Send");
        assertTrue(texts(dialog()).contains("Please add comment (required)."));
        click(dialog(), "OK");

        ((EditText) view(feedback, R.id.whatText)).setText("The range needs more balls");
        // Tapping the image opens photo choice, and pickPhoto completes it before Send.
        view(feedback, R.id.feedbackImg).performClick();
        pickPhoto(feedback);
        click(feedback, "Send");
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("Thanks for the feedback!"));
        // The thanks dialog can show before the upload lands, so the test polls for file 1 for up
        // to 5 seconds. A failed request counts as not yet uploaded.
        assertTrue(waitUntil(() -> {
            try {
                return uploaded(1) != null;
            } catch (IOException e) {
                return false;
            }
        }, 5000));
    }

    @Test
    public void shareTheClubSharesTheServersLinkOrAGuestAccessLink() {
        // Without extra arguments, "shareclub" opens a chooser directly. The shared text must
        // match "Share …: http…?ref=" followed by word characters.
        LauncherFactory.CreateLauncher(home, null, false, "Share the Club", "Invite a friend", "shareclub").run();
        Intent chooser = waitForStarted(home, Intent.ACTION_CHOOSER);
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).matches("Share .*: http.*\\?ref=\\w+"));

        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With arguments, the same action first shows a dialog with a guest-access link. The link
        // must carry code=, tags=guests and expires=7, taken from the "guests" and "7" arguments.
        LauncherFactory.CreateLauncher(home, null, false, "Share Guest Access", "", "shareclub", "Share access to Hideaway?", "A member", "guests", "7").run();
        waitUntil(() -> dialog() != null && texts(dialog()).toString().contains("A member shared access to Hideaway"), 10000);
        String text = texts(dialog()).toString();
        assertTrue(text, text.contains("A member shared access to Hideaway"));
        assertTrue(text, text.contains("code=") && text.contains("tags=guests") && text.contains("expires=7"));
        click(dialog(), "Share");
        // Pressing "Share" in that dialog starts the chooser from home.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
    }
}
