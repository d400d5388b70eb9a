/*
 * Handles the reply of a share-club web request. It hides the menu progress bar, then reads a new
 * user identifier plus an e-mail subject and body template from the JSON result and offers Text,
 * E-mail or Cancel in a dialog. Both share options download the club image first. Once the file is
 * saved, they start an ACTION_SEND intent that attaches it through FileProvider. An empty
 * identifier shows an error toast instead.
 */
package com.tordeno.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.tordeno.android.golfer.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ShareClubRequest extends WebRequest {
    /**
     * Its context must be an Activity, since onPostExecute casts it to find the progress bar.
     */
    final View from;
    final String clientName;
    final String clubName;
    final String apiShortName;
    final String clientShortCode;
    final String contactInfo;
    final String sharePrompt;
    final String imagePath;
    final String ccEmail;


    ShareClubRequest(Context context, String url, View from, String clientName, String clubName, String apiShortName,
                         String clientShortCode, String contactInfo, String sharePrompt, String imagePath, String ccEmail) {
        super(context, url);
        this.from = from;
        this.clientName = clientName;
        this.clubName = clubName;
        this.apiShortName = apiShortName;
        this.clientShortCode = clientShortCode;
        this.contactInfo = contactInfo;
        this.sharePrompt = sharePrompt;
        this.imagePath = imagePath;
        this.ccEmail = ccEmail;
    }

    @Override
    public void onPostExecute(String result) {
        // The cast is outside the try, so a non-Activity context throws ClassCastException from
        // this method.
        Activity activity = (Activity) from.getContext();
        ProgressBar pb = (ProgressBar) activity.findViewById(R.id.menu_progress);
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
        try {
            // A result that isn't JSON or lacks any of the three keys throws and is only logged,
            // so the user sees neither dialog nor toast.
            JSONObject json = new JSONObject(result);
            final String userIdentifier = json.getString("user_identifier");
            final String emailSubject = json.getString("email_subject");
            final String emailBody = json.getString("email_body");

            // Keys match {{Key}} placeholders in the e-mail templates; with ClubName set to
            // Lakeside, a subject of Join {{ClubName}} becomes Join Lakeside.
            final Map<String, String> replacements = new HashMap<>();
            replacements.put("ClientName", this.clientName);
            replacements.put("ClubName", this.clubName);
            replacements.put("APIShortName", this.apiShortName);
            replacements.put("ClientShortCode", this.clientShortCode);
            replacements.put("NewUserIdentifier", userIdentifier);
            replacements.put("Contact", this.contactInfo);

            if (!userIdentifier.isEmpty()) {
                CharSequence labels[] = new CharSequence[] {"Text", "E-mail", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(this.sharePrompt);
                // Index 2, Cancel, matches no case, so that choice only closes the dialog.
                builder.setItems(labels, (dialog, which) -> {
                    Log.d("WebRequest", "Starting share club  - "+which+" button selected");
                    switch (which) {
                        case 0:
                            // Text option selected
                            new DownloadFileFromURL(context) {
                                @Override
                                protected void onPostExecute(String fileName) {
                                    Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND, Uri.parse("sms:"));
                                    sendIntent.setType("image/*");
                                    // The text message is built directly rather than from the
                                    // templates. With apiShortName A and clientShortCode B, it
                                    // reads Download the app @ AB, followed by a login line ending
                                    // in AB/l/ and the identifier.
                                    String message = String.format("Download the app @ %s%s\n\nLogin via %s%s/l/%s", apiShortName, clientShortCode, apiShortName, clientShortCode, userIdentifier);
                                    sendIntent.putExtra("android.intent.extra.TEXT", message);
                                    // The authority must match a FileProvider declared for this
                                    // package, or getUriForFile throws IllegalArgumentException.
                                    sendIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(
                                                    ShareClubRequest.this.context, ShareClubRequest.this.context.getApplicationContext().getPackageName() + ".com.tordeno.android.golfer.provider",
                                                    new File(fileName)));
                                    ShareClubRequest.this.context.startActivity(sendIntent);
                                }
                            }.execute(new String[]{this.imagePath, "stc_banner.png"});

                            break;

                        case 1:
                            // E-mail option selected

                            String t_subject = emailSubject;
                            String t_body = emailBody;

                            // Each placeholder is replaced everywhere it appears. A null field
                            // value makes String.replace throw here, inside the click handler and
                            // outside the surrounding catch.
                            for (String key : replacements.keySet()) {
                                String placeholder = String.format("{{%s}}", key);
                                String replacement = replacements.get(key);
                                t_subject = t_subject.replace(placeholder, replacement);
                                t_body = t_body.replace(placeholder, replacement);
                            }
                            final String subject = t_subject;
                            final String body = t_body;

                            // As with the text option, the image is downloaded first, and the
                            // intent starts only from the download's completion callback.
                            new DownloadFileFromURL(context) {
                                @Override
                                protected void onPostExecute(String fileName) {
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    // No To recipients are set, so the user chooses them; ccEmail
                                    // goes into the CC field.
                                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[0]);
                                    sendIntent.putExtra(Intent.EXTRA_CC, new String[]{ccEmail});
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                                    sendIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                                            FileProvider.getUriForFile(
                                                    ShareClubRequest.this.context, ShareClubRequest.this.context.getApplicationContext().getPackageName() + ".com.tordeno.android.golfer.provider",
                                                    new File(fileName)));
                                    ShareClubRequest.this.context.startActivity(sendIntent);
                                }
                            }.execute(new String[]{this.imagePath, "stc_banner.png"});


                            break;
                    }

                });
                // Logging happens when the dialog is shown, not when an option is chosen.
                LauncherFactory.firebaseLogging(context, "Share Club");
                builder.show();
            } else {
                Toast.makeText(context, "Sorry, there was an error in your request.", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("WebRequest", e.toString());
        }
    }
}
