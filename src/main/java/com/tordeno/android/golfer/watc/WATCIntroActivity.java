/*
 * Shows a full-screen intro with a title, an optional description, a background and a club logo.
 * The layout supplies the defaults and optional Intent extras override them. The static open
 * method builds the Intent, adding only the strings that are not empty. onCreate then applies only
 * the extras present, so any empty argument leaves that part as the layout has it. The close
 * button just finishes the activity.
 */
package com.tordeno.android.golfer.watc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.Objects;

public class WATCIntroActivity extends ProgressDialogActivity {

    private static final String TAG = "WATCIntroActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_watc_intro);
        ConstraintLayout mainView = findViewById(R.id.watc_intro_main_view);
        ImageView clubImageView = findViewById(R.id.watc_intro_logo_image_view);
        CustomTextView headerTextView = findViewById(R.id.watc_intro_title_text_view);
        headerTextView.setTextSizeMultiplierWithCustomFont(FontType.HEAVY, 30);
        CustomTextView descriptionTextView = findViewById(R.id.watc_intro_message_text_view);
        descriptionTextView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 22);
        Button closeButton = findViewById(R.id.close_button);
        // The action bar is null when the theme provides none, so it is hidden only if present.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        closeButton.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        closeButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        closeButton.setOnClickListener(view -> WATCIntroActivity.this.finish());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("custom_title")) {
                headerTextView.setText(extras.getString("custom_title"));
            }
            if (extras.containsKey("background_image")) {
                // getIdentifier returns 0 when no drawable has that name, and
                // setBackgroundResource(0) removes the background rather than failing.
                int drawable = getResources().getIdentifier(extras.getString("background_image"), "drawable", getPackageName());
                mainView.setBackgroundResource(drawable);
            }
            if (extras.containsKey("custom_text")) {
                descriptionTextView.setText(extras.getString("custom_text"));
                // The description is made visible only when custom text is supplied.
                descriptionTextView.setVisibility(View.VISIBLE);
            }
            if (extras.containsKey("club_logo")) {
                String logo = extras.getString("club_logo");
                // Resource names cannot contain hyphens or extensions. For example,
                // "club-logo.png" splits on the literal dot to "club-logo", then becomes
                // "club_logo", and that name is looked up as a drawable. An unknown name gives id
                // 0.
                String filename = Objects.requireNonNull(logo).split("\\.")[0].replace("-", "_");
                int resource = getResources().getIdentifier(filename, "drawable", getPackageName());
                clubImageView.setImageResource(resource);
            }
        }
    }

    /**
     * A null context returns without doing anything. Each string argument must be non-null, since
     * isEmpty is called on it, and an empty string leaves out its extra.
     */
    public static void open(Context context, String customTitle, String backgroundImage, String customText, String logoImg) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WATCIntroActivity.class);
        if (!customTitle.isEmpty()) {
            intent.putExtra("custom_title", customTitle);
        }
        if (!backgroundImage.isEmpty()) {
            intent.putExtra("background_image", backgroundImage);
        }
        if (!customText.isEmpty()) {
            intent.putExtra("custom_text", customText);
        }
        if (!logoImg.isEmpty()) {
            intent.putExtra("club_logo", logoImg);
        }
        context.startActivity(intent);
    }
}
