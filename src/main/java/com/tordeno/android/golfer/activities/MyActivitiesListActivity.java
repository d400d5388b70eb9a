/*
 * Lists the member's booked and waitlisted sessions, loading either the usual list or all events
 * depending on the showAllEvents extra, and optionally filtered by tags. Both loads share one
 * Retrofit callback. It fills the adapter or shows the empty-state text, and when the intent
 * carries a claimed session id it opens the claim window for the matching session. Tapping a row
 * opens either the newsfeed detail, after its roster is fetched, or the session detail screen.
 * Deleting asks for confirmation, checks the cancellation cutoff, cancels the signup or waitlist
 * entry, then reloads in the same mode.
 */
package com.tordeno.android.golfer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.activities.adapter.MyActivityListAdapter;
import com.tordeno.android.golfer.newsfeed.NewsfeedDetailActivity;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;
import com.tordeno.android.golfer.newsfeed.data.RosterData;
import com.tordeno.android.golfer.newsfeed.services.NewsfeedService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.CustomTextView;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SectionedListAdapter;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyActivitiesListActivity extends ProgressDialogActivity implements MyActivityListAdapter.ActivityListItemClickListener, ToolbarView.ToolbarViewListener {
    /**
     * Replaced by the body of each successful load and handed to the adapter through refresh.
     */
    private ArrayList<BookedSession> mBookedSessions;
    private MyActivityListAdapter myActivityListAdapter;
    private RecyclerView recyclerView;
    private CustomTextView textView;
    private SectionedListAdapter<BookedSession> adapter;
    private String TAG = "ActivityListActivity";
    ActivityService api;
    /**
     * Lets the anonymous callbacks reach the activity, since inside them "this" is the callback.
     */
    final MyActivitiesListActivity self = this;
    private boolean isNewsfeed;
    private boolean showAllEvents;
    private String tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activities);

        Bundle extras = getIntent().getExtras();
        // Missing booleans read as false and missing tags as an empty string, which the loaders
        // send as null.
        isNewsfeed = extras.getBoolean("is_newsfeed");
        showAllEvents = extras.getBoolean("showAllEvents", false);
        tags = extras.getString("tags", "");

        api = Common.getRetrofit(this).create(ActivityService.class);

        // Has to run before loading, because the callback uses the recycler view, the adapter and
        // the no-data text that setupUI creates.
        setupUI(extras.getString("title"));

        if (showAllEvents) {
            loadAllSessions();
        } else {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "My Activities", null /* class override */);
    }

    private void loadData() {
        startProgress("Loading...");

        // The newsfeed flag is sent as the string "true" or "false", and tags are sent only when
        // Common.isStringValid accepts them, otherwise null.
        api.listMySessions(Common.getMemberID(this),
                isNewsfeed ? "true" : "false",
                Common.isStringValid(tags) ? tags : null).enqueue(getCallback());
    }

    private void loadAllSessions() {
        startProgress("Loading...");
        api.listAllMySessions(Common.getMemberID(this),
                Common.isStringValid(tags) ? tags : null).enqueue(getCallback());
    }

    /**
     * A new callback is built for each request. An HTTP error, a null body and an empty list all
     * hide the list and show the no-data text. A network failure only shows a toast and leaves
     * both views as they were.
     */
    private Callback<ArrayList<BookedSession>> getCallback() {
        return new Callback<ArrayList<BookedSession>>() {
            @Override
            public void onResponse(Call<ArrayList<BookedSession>> call, Response<ArrayList<BookedSession>> response) {
                endProgress();

                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    mBookedSessions = response.body();
                    // Runs on every successful load, so a reload after a cancel opens the claim
                    // window again while the intent still holds the id and the session is still
                    // listed.
                    showWaitlistClaim();
                    myActivityListAdapter.refresh(mBookedSessions);
                    recyclerView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<BookedSession>> call, Throwable t) {
                Log.e(TAG, "loading my booked sessions", t);
                endProgress();
                Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        };
    }

    private void showWaitlistClaim() {
        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            return;
        }

        // Zero, the default, means no claim. The first session whose activitySessionId matches
        // opens the window, and no match does nothing.
        int claimedSessionId = extras.getInt("claimed_session_id", 0);

        if (claimedSessionId == 0) {
            return;
        }

        for (BookedSession bookedSession : mBookedSessions) {
            if (bookedSession.activitySessionId == claimedSessionId) {
                ActivityWaitlistClaimActivity.open(self, bookedSession);
                break;
            }
        }
    }

    private void setupUI(String title) {
        ToolbarView toolbarView = findViewById(R.id.my_activities_toolbar);
        toolbarView.setToolbarTitle(title);
        toolbarView.setToolbarViewListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rvMyActivities);

        setupAdapter();

        textView = findViewById(R.id.tvNoData);
        textView.setTextSizeMultiplierWithCustomFont(FontType.REGULAR, 20);
        textView.setVisibility(View.GONE);
    }

    /**
     * The null check keeps repeated calls from adding a second adapter or spacing decoration. The
     * adapter starts out holding the empty list created here.
     */
    private void setupAdapter() {
        if (myActivityListAdapter == null) {
            mBookedSessions = new ArrayList<>();
            myActivityListAdapter = new MyActivityListAdapter(this, mBookedSessions, MyActivitiesListActivity.this, isNewsfeed, showAllEvents);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            SpacingItemDecoration spacing = new SpacingItemDecoration(20, 20, 20, 20);
            recyclerView.addItemDecoration(spacing);
            recyclerView.setAdapter(myActivityListAdapter);
        }
    }

    @Override
    public void onSessionClicked(BookedSession bookedSession) {
        // Either the screen's own mode or the session's own flag sends the tap to the newsfeed
        // detail.
        if (isNewsfeed || bookedSession.isNewsfeed) {
            startProgress("Loading...");

            NewsfeedData newsfeedData = NewsfeedData.getNewsfeedDataWithBookedSession(bookedSession);

            Intent intent = new Intent(this, NewsfeedDetailActivity.class);
            intent.putExtra("newsfeed_details", newsfeedData);

            NewsfeedService newsfeedService = Common.getRetrofit(this).create(NewsfeedService.class);

            // The roster is fetched before the detail opens. Any response attaches whatever body
            // it holds, while a network failure opens the detail without a roster extra.
            newsfeedService.getRoster(Common.getMemberID(this), newsfeedData.clientActivityId, newsfeedData.newsfeedId).enqueue(new Callback<ArrayList<RosterData>>() {
                @Override
                public void onResponse(Call<ArrayList<RosterData>> call, Response<ArrayList<RosterData>> response) {
                    endProgress();
                    intent.putParcelableArrayListExtra("newsfeed_roster", response.body());

                    startActivity(intent);
                }

                @Override
                public void onFailure(Call<ArrayList<RosterData>> call, Throwable t) {
                    endProgress();
                    startActivity(intent);
                }
            });
        } else {
            // Other sessions go to the session detail as Gson JSON under "asd_booked_session".
            Intent intent = new Intent(this, ActivitySessionDetailActivity.class);
            intent.putExtra("asd_booked_session", new Gson().toJson(bookedSession));
            startActivity(intent);
        }
    }

    @Override
    public void onDeleteClicked(BookedSession bookedSession) {
        // Both the dialog title and the cancel call are chosen by waitlisted.
        Common.showAlertDialog(self,
                bookedSession.waitlisted ? "Remove Waitlist?" : "Remove Reservation?",
                "Are you sure you want to cancel " + bookedSession.activityName + " at " + bookedSession.getStartDateTimeFormatted() + "?",
                "Yes", "No", () -> {
                    // The cutoff is checked when Yes is tapped, not when the dialog opens, so a
                    // window that closes while the dialog is up is still caught.
                    if (!bookedSession.cancellationsBlocked()) {
                        Call<Void> responseCall = bookedSession.waitlisted ?
                                api.cancelWaitlist(Common.getMemberID(this), bookedSession.activityId, bookedSession.activitySessionId) :
                                api.cancelSessionSignup(Common.getMemberID(this), bookedSession.activityId, bookedSession.activitySessionId);

                        responseCall.enqueue(new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                // An error status shows the same message as a network failure and
                                // does not reload.
                                if (!response.isSuccessful()) {
                                    Log.e(TAG, "cancelling a previously booked session: HTTP " + response.code());
                                    Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                Toast.makeText(getBaseContext(), "Your reservation has been canceled.", Toast.LENGTH_LONG).show();

                                // Reloads in the mode the screen started with, so the refreshed
                                // list matches what was shown.
                                if (showAllEvents) {
                                    loadAllSessions();
                                } else {
                                    loadData();
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                Log.e(TAG, "cancelling a previously booked session", t);
                                Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        Common.showAlertDialog(self,
                                "Cancelation Error",
                                "You cannot cancel your booking as the cancelation window has passed.",
                                "OK", null, null);
                    }
                }, null, null);
    }

    @Override
    public void leftOptionClicked() {
        // The left toolbar option acts as back; the right option does nothing.
        super.onBackPressed();
    }

    @Override
    public void rightOptionClicked() {

    }
}
