/*
 * Shows one booked session in a window pinned to the top of the screen, with its name, spot,
 * instructor, start text and avatar. The static open method turns a BookedSession into JSON under
 * the "booked_session" extra and starts the activity. onCreate reads that same extra back with
 * Gson to fill the views. The list screen calls open when a claimed session id matches a loaded
 * session, and the OK button just finishes.
 */
package com.tordeno.android.golfer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.util.Common;

public class ActivityWaitlistClaimActivity extends Activity {
    private String TAG = "ActivitySessionClaimActivity";
    private final Activity self = this;
    Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activity_waitlist_claim);

        // Pins the window to the top and clears the dim-behind flag so the screen beneath is not
        // darkened; the edited attributes take effect only once written back with setAttributes.
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.TOP;
        windowParams.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(windowParams);

        Intent intent = getIntent();

        BookedSession bookedSession = new Gson().fromJson(intent.getStringExtra("booked_session"), BookedSession.class);

        setTitle("Session Booked");

        TextView tvStart = findViewById(R.id.tvActivityStart);
        TextView tvSpot = findViewById(R.id.tvActivitySpot);
        TextView tvName = findViewById(R.id.tvActivityName);
        TextView tvInstructor = findViewById(R.id.tvActivityInstructor);
        ImageView ivResource = findViewById(R.id.ivActivityResource);

        tvName.setText(bookedSession.activityName);
        tvSpot.setText(bookedSession.cellIdentifier);
        tvInstructor.setText(bookedSession.resourceName);
        // Uses getStartDateTimeFormatted, so only the date shows when the session hides its start
        // time.
        tvStart.setText(bookedSession.getStartDateTimeFormatted());

        Common.loadMaskedImage(this, bookedSession.resourceAvatarUrl, ivResource);

        okButton = findViewById(R.id.ok_button);
        okButton.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * A null context makes this return without starting anything. The session crosses to the new
     * activity as a Gson string, and the extra key must match the one onCreate reads.
     */
    public static void open(Context context, BookedSession bookedSession) {
        if (context == null)
            return;

        Intent intent = new Intent(context, ActivityWaitlistClaimActivity.class);

        intent.putExtra("booked_session", new com.google.gson.Gson().toJson(bookedSession));

        context.startActivity(intent);
    }
}
