/*
 * Displays a session the member has already booked in a narrowed, dialog-style window, and can
 * load its attendee roster on request. onCreate decodes a BookedSession from the JSON extra keyed
 * by ASD_BOOKED_SESSION. It creates an empty roster adapter before setupUI runs, because setupUI
 * attaches that adapter to the RecyclerView. setupUI styles the views with the app's menu section
 * color and fonts, states whether the member is attending or waitlisted, and hides optional rows
 * that have no data. onViewAttendeesClicked fetches the roster through NewsfeedService and
 * switches between spinner, list, empty text and error toast.
 */
package com.tordeno.android.golfer.activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.newsfeed.adapter.NewsfeedRosterAdapter;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.newsfeed.services.NewsfeedService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.CurrencyUtil;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitySessionDetailActivity extends AppCompatActivity {

    /**
     * Intent extra key whose value must be a BookedSession serialized to JSON with Gson; without
     * it mBookedSession stays null and setupUI fails on its first field read.
     */
    public static final String ASD_BOOKED_SESSION = "asd_booked_session";

    private BookedSession mBookedSession;
    private CustomTextView mAttendeesHeaderTextView;
    private CustomTextView mDetailsHeaderTextView;
    private CustomTextView mAttendeesEmptyTextView;
    private Button mViewAttendeesButton;
    private ProgressBar mViewAttendeesProgressBar;
    private TextView mStatusTextView;
    private RecyclerView mAttendeesRecyclerView;
    /**
     * Starts empty and receives rows only through refresh in onViewAttendeesClicked.
     */
    private NewsfeedRosterAdapter mAttendeesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_session_signup);

        setTheme(R.style.AppTheme_ASSUDialog);
        // Shrink the window width to 80% of its current layout width
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // If the width is a MATCH_PARENT or WRAP_CONTENT constant (-1 or -2), the screen width is
        // scaled instead.
        int baseWidth = layoutParams.width > 0 ? layoutParams.width : getResources().getDisplayMetrics().widthPixels;
        // For example, a MATCH_PARENT width on a 1080 pixel wide screen gives 864 pixels; the
        // height is passed through unchanged, constant included.
        getWindow().setLayout((int) (baseWidth * .8), layoutParams.height);
        // keep the dialog open when touching outside of it
        setFinishOnTouchOutside(false);

        // Parsed once here; every later view and request reads from this object.
        mBookedSession = new Gson().fromJson(getIntent().getStringExtra(ASD_BOOKED_SESSION), BookedSession.class);
        mAttendeesAdapter = new NewsfeedRosterAdapter(this,new ArrayList<>());
        setupUI();
    }

    private void setupUI() {
        RelativeLayout topBackgroundLayout = findViewById(R.id.assu_top_container_layout);
        // The header background, spinner, attendees button and empty text all take the same menu
        // section color from ApplicationPS.sharedInstance.
        topBackgroundLayout.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        
        mAttendeesHeaderTextView = findViewById(R.id.assu_attendees_textview);
        mAttendeesHeaderTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 14);
        mDetailsHeaderTextView = findViewById(R.id.assu_details_textview);
        mDetailsHeaderTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 14);
        
        mViewAttendeesProgressBar = findViewById(R.id.assu_view_attendees_progress_bar);
        // MULTIPLY tints the indeterminate spinner drawable with that color.
        mViewAttendeesProgressBar.getIndeterminateDrawable().setColorFilter(ApplicationPS.sharedInstance.getMenuSectionColor(), PorterDuff.Mode.MULTIPLY);
        mViewAttendeesButton = findViewById(R.id.assu_view_attendees_button);
        mViewAttendeesButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());
        mViewAttendeesButton.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
        // The button is shown only for sessions with public attendees; otherwise it keeps the
        // visibility the layout gives it.
        if (mBookedSession.attendeesPublic) {
            mViewAttendeesButton.setVisibility(View.VISIBLE);
        }
        mAttendeesEmptyTextView = findViewById(R.id.assu_view_attendees_empty_text_view);
        mAttendeesEmptyTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 16);
        mAttendeesEmptyTextView.setTextColor(ApplicationPS.sharedInstance.getMenuSectionColor());

        mAttendeesRecyclerView = findViewById(R.id.assu_view_attendees_recycler_view);
        // Set the orientation of the RecyclerView to horizontal
        mAttendeesRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mAttendeesRecyclerView.setAdapter(mAttendeesAdapter);

        Button cancelButton = findViewById(R.id.assu_cancel_button);
        cancelButton.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
        
        Button confirmButton = findViewById(R.id.assu_confirm_button);
        // This screen only shows an existing booking, so the confirm button is always removed.
        confirmButton.setVisibility(View.GONE);

        mStatusTextView = findViewById(R.id.assu_status_textview);
        mStatusTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
        // setTextSize takes scaled pixels, so 16 here follows the user's font scale.
        mStatusTextView.setTextSize(16);
        // The waitlisted message takes precedence over the attending one; updateStatus makes the
        // status view visible in either case.
        if (mBookedSession.waitlisted) {
            updateStatus("You are on the waitlist. You will receive a notification if a spot comes available.");
        } else {
            updateStatus("You are attending");
        }

        // Set profile image
        CircleImageView profileImageView = findViewById(R.id.assu_profile_imageview);
        // With no avatar URL, the image view keeps its layout default.
        if (mBookedSession.resourceAvatarUrl != null) {
            Common.loadMaskedImage(this, mBookedSession.resourceAvatarUrl, profileImageView);
        }

        // Set name
        TextView nameTextView = findViewById(R.id.assu_name_textview);
        nameTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
        nameTextView.setText(mBookedSession.activityName);

        // Set time
        TextView timeTextView = (TextView)findViewById(R.id.assu_time_textview);
        timeTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
        timeTextView.setText(mBookedSession.getStartDateTimeFormatted());

        // Set price
        CustomTextView priceTextView = (CustomTextView)findViewById(R.id.assu_price_textview);
        // paymentEnabled guards the unboxing below: a null or zero price hides the price view
        // instead.
        if (mBookedSession.paymentEnabled()) {
           priceTextView.setTextSizeMultiplierWithCustomFont(FontType.BOLD, 20);
           priceTextView.setTextColor(getColor(R.color.currency));
           priceTextView.setText(CurrencyUtil.convertToCurrency(mBookedSession.pricePerPerson.doubleValue()));
        } else {
            priceTextView.setVisibility(View.GONE);
        }

        // Set spot
        TextView spotTextView = (TextView)findViewById(R.id.assu_spot_textview);
        // The spot and host rows are hidden when their text is null or empty, so no blank line
        // remains.
        if (mBookedSession.cellIdentifier != null && mBookedSession.cellIdentifier.length() > 0) {
            spotTextView.setText(mBookedSession.cellIdentifier);
        } else {
            spotTextView.setVisibility(View.GONE);
        }

        // Set host
        TextView hostTextView = (TextView)findViewById(R.id.assu_host_textview);
        hostTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        if (mBookedSession.resourceName != null && mBookedSession.resourceName.length() > 0) {
            hostTextView.setText(mBookedSession.resourceName);
        } else {
            hostTextView.setVisibility(View.GONE);
        }

        // Set description
        TextView descriptionTextView = (TextView)findViewById(R.id.assu_description_textview);
        descriptionTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
        // The description is set without a check, so a null description leaves the view empty.
        descriptionTextView.setText(mBookedSession.activityDescription);
    }

    /**
     * Every status message goes through here, so the view is made visible before its text is set.
     */
    private void updateStatus(String status) {
        mStatusTextView.setVisibility(View.VISIBLE);
        mStatusTextView.setText(status);
    }

    /*
    Action Handlers
     */
    public void onCancelClicked(View v) {
        // Closes without setting any result.
        finish();
    }

    /**
     * Hides the button and any earlier result while loading. The button returns only when the
     * request fails, so after a response the roster cannot be fetched again.
     */
    public void onViewAttendeesClicked(View view) {
        mViewAttendeesButton.setVisibility(View.GONE);
        mAttendeesRecyclerView.setVisibility(View.GONE);
        mAttendeesEmptyTextView.setVisibility(View.GONE);
        mViewAttendeesProgressBar.setVisibility(View.VISIBLE);

        // Requests the roster by member id plus the activity and session ids of the booked
        // session.
        Common.getRetrofit(this).create(NewsfeedService.class)
                .getRoster(Common.getMemberID(this), mBookedSession.activityId, mBookedSession.activitySessionId)
                .enqueue(new Callback<ArrayList<RosterData>>() {

                    @Override
                    public void onResponse(Call<ArrayList<RosterData>> call, Response<ArrayList<RosterData>> response) {
                        // The spinner is hidden on every response, successful or not.
                        mViewAttendeesProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful() && response.body() != null) {
                            // A non-empty roster reveals the list and both section headers; an
                            // empty one shows only the empty text, and the headers stay as they
                            // were.
                            if (response.body().size() > 0) {
                                mAttendeesAdapter.refresh(response.body());
                                mAttendeesRecyclerView.setVisibility(View.VISIBLE);
                                mAttendeesHeaderTextView.setVisibility(View.VISIBLE);
                                mDetailsHeaderTextView.setVisibility(View.VISIBLE);
                            } else {
                                mAttendeesEmptyTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-2xx status or missing body only shows a toast; with the
                            // spinner already gone, the window is then left with no attendee
                            // controls.
                            Toast.makeText(ActivitySessionDetailActivity.this, "Sorry, could not retrieve attendees at this time",  Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<RosterData>> call, Throwable t) {
                        // Hide the spinner and bring the button back so the user can try again.
                        mViewAttendeesProgressBar.setVisibility(View.GONE);
                        mViewAttendeesButton.setVisibility(View.VISIBLE);
                        Toast.makeText(ActivitySessionDetailActivity.this, "Sorry, could not retrieve attendees at this time",  Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
