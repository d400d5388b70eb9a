/*
 * Shows activity sessions one day at a time, using a horizontal day picker and a filter dialog
 * over data from a Retrofit service. onCreate reads the launch params and title from the intent,
 * builds the service, the adapter and a placeholder filter, then starts two async calls: one loads
 * sessions and the picker's dates, the other loads filter options and replaces the filter. Picking
 * a day copies the matching sessions into mSelectedDateActivitySessions, which backs the adapter.
 * Tapping a row opens a signup, spot picker or waitlist screen for a result, and a successful
 * result updates that session in place. Applying the filter reloads sessions with the chosen class
 * and instructor.
 */
package com.tordeno.android.golfer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.activities.adapter.ActivityListAdapter;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.ToolbarView;
import com.tordeno.android.widget.pshorizontalcalendar.PSHorizontalCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***
 * This activity loads all the activity sessions relevant for either the user or an instructor on a
 * selected date
 */

public class ActivityListActivity extends
        ProgressDialogActivity
        implements ToolbarView.ToolbarViewListener,
                   ActivityListAdapter.ActivityListItemClickListener,
                   ActivityListFilterDialogFragment.ActivityListFilterDialogFragmentListener,
                   PSHorizontalCalendarView.PSHorizontalCalendarAdapter.Listener
{
    private static final String  TAG                     = "ActivityListActivity";
    public static final  String  ACTIVITIES_PARAM_KEY    = "params";
    public static final  String  ACTIVITIES_TITLE_KEY    = "activities_title";
    /**
     * The signup screen and the spot picker both return under CONFIRM_REQUEST, so onActivityResult
     * handles them in one branch; no branch there handles CALENDAR_REQUEST.
     */
    public static final  int     CONFIRM_REQUEST         = 1;
    public static final  int     CALENDAR_REQUEST        = 2;
    public static final  int     WAIT_LIST_REQUEST       = 3;
    private              String  mTitle;
    private Calendar              mSelectedDate;
    private SimpleDateFormat      mDateFormat;
    /**
     * Filled only from the launch extras; onCreate reads mParams.instructorCode without a null
     * check, so the launching intent must carry ACTIVITIES_PARAM_KEY.
     */
    private ActivityListParams    mParams                 = null;
    private ToolbarView           mToolbarView;
    private ActivityListAdapter   mAdapter;
    private PSHorizontalCalendarView mHorizontalCalendarView;
    private TextView                 mEmptyMessage;
    /**
     * mActivitySessions holds everything from the last load; mSelectedDateActivitySessions holds
     * the chosen day's subset, and adapter positions index into it.
     */
    private ArrayList<ActivitySession> mActivitySessions, mSelectedDateActivitySessions;
    private ActivityService             mService;
    private ActivityListFilter          mFilter;
    /**
     * Once set it stays true; it only changes the wording of the empty message.
     */
    private boolean                     mWasFilterApplied;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_list);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mParams = (ActivityListParams) bundle.getSerializable(ACTIVITIES_PARAM_KEY);
            mTitle = bundle.getString(ACTIVITIES_TITLE_KEY);
        }
        // The same service instance serves both the session call and the filter-options call.
        mService = Common.getRetrofit(this).create(ActivityService.class);
        mActivitySessions = new ArrayList<>();
        mSelectedDateActivitySessions = new ArrayList<>();
        // The adapter starts on an empty list; rows appear only through refresh calls from
        // updateActivitySessions.
        mAdapter = new ActivityListAdapter(this, mActivitySessions, this);
        // The placeholder filter has empty option lists, so updateToolbarRightOption can read
        // sizes before the options arrive. Copying the launch instructor code lets the first load
        // already send it.
        mFilter = new ActivityListFilter();
        mFilter.setExistingInstructorCode(mParams.instructorCode);
        mDateFormat = new SimpleDateFormat("M/d/yyyy", Locale.US);
        // setupUI must run before the loads, because their callbacks use mHorizontalCalendarView
        // and mToolbarView.
        setupUI();
        loadActivities();
        loadActivityFilterOptions();
    }

    @Override protected void onResume() {
        super.onResume();
        FirebaseAnalytics firebaseAnalytics =  FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Activities", null);
    }

    private void setupUI(){
        mToolbarView = (ToolbarView) findViewById(R.id.activity_list_toolbar);
        mToolbarView.setToolbarViewListener(this);
        if(mTitle != null) {
            mToolbarView.setToolbarTitle(mTitle);
        }
        // At this point the placeholder filter has no options, so the filter button starts hidden;
        // it is checked again once options load.
        updateToolbarRightOption();
        mHorizontalCalendarView = (PSHorizontalCalendarView) findViewById(R.id.cvActivityDayPicker);
        RecyclerView activityListView = (RecyclerView) findViewById(R.id.activity_list_recyclerview);
        activityListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        activityListView.addItemDecoration(new SpacingItemDecoration(20, 20, 20, 20));
        activityListView.setAdapter(mAdapter);
        mEmptyMessage = findViewById(R.id.activity_list_empty_message);
        mEmptyMessage.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));
    }

    private void loadActivities() {
        this.startProgress("Loading...");
        final ActivityListActivity self = this;
        // The call sends the member id, the tags, the instructor code (a fixed launch code wins
        // over the dialog choice), hideIfFull, the week count, the organization id or null when
        // that id is zero or less, and the class id, which is -1 for "All".
        mService.listSessions(Common.getMemberID(this), mParams.filterTags,  mFilter.getSelectedInstructorCode(),
                mParams.hideIfFull, mParams.weeksToLoad,
                ApplicationPS.sharedInstance.currentOrganizationId > 0 ?
                        ApplicationPS.sharedInstance.currentOrganizationId : null,
                mFilter.getSelectedClassId()).
                enqueue(new Callback<ActivityData>() {
            @Override
            public void onResponse(Call<ActivityData> call, Response<ActivityData> response) {
                // A failed status or an empty body keeps the previous sessions and picker dates
                // but still ends the progress dialog.
                if(response.isSuccessful() && response.body() != null) {
                    final ActivityData data = response.body();
                    // The new list replaces the reference without refreshing the adapter; the
                    // visible rows change only when the picker calls onDateSelected.
                    mActivitySessions = new ArrayList<>(data.sessions);
                    // The picker gets the server's date list and this activity as its listener for
                    // day selection.
                    mHorizontalCalendarView.setup(data.allDates, ActivityListActivity.this);
                }
                endProgress();
            }

            @Override
            public void onFailure(Call<ActivityData> call, Throwable t) {
                Log.e(TAG, "failure loading activity data", t);
                endProgress();
                Toast.makeText(self, "Sorry, something went wrong.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadActivityFilterOptions(){
        mService.listFilterOptions(Common.getMemberID(this), mParams.filterTags, ApplicationPS.sharedInstance.currentOrganizationId > 0 ?
                ApplicationPS.sharedInstance.currentOrganizationId : null).
                enqueue(new Callback<ActivityListFilterOptions>() {
                    @Override public void onResponse(Call<ActivityListFilterOptions> call, Response<ActivityListFilterOptions> response) {
                        if(response.isSuccessful() && response.body() != null){
                            // The loaded options replace the placeholder filter, resetting both
                            // selections to "All" while keeping the launch instructor code.
                            mFilter = new ActivityListFilter(response.body(), mParams.instructorCode);
                            updateToolbarRightOption();
                        }
                    }

                    @Override public void onFailure(Call<ActivityListFilterOptions> call, Throwable t) {
                        Log.e(TAG, "Unable to get options", t);
                    }
                });
    }

    private Calendar getFirstAvailableDate(){
        Calendar date = Calendar.getInstance();
        if(mActivitySessions != null && mActivitySessions.size() > 0){
            date.setTimeInMillis(mActivitySessions.get(0).startsAt * 1000L);
        }
        return date;
    }

    private void updateToolbarRightOption(){
        // The filter button shows when there is more than one class, or more than one instructor
        // and no valid fixed instructor code. These are the reverse of the dialog's hide checks.
        // Example: one class and three instructors shows it with no launch code, and hides it when
        // a valid code is set.
        if((mFilter.getListOptions().classes.size() > 1) || (mFilter.getListOptions().instructors.size() > 1
                && !Common.isStringValid(mParams.instructorCode))) {
            mToolbarView.setRightOptionVisibility(View.VISIBLE);
        }else{
            mToolbarView.setRightOptionVisibility(View.GONE);
        }
    }

    /**
     * Called with the date string from the picker; it is matched case-insensitively against each
     * session's startDateLocal, so both must use the same format.
     */
    public void updateActivitySessions(String date) {
        if(mActivitySessions != null && mActivitySessions.size() > 0){
            // A new list is built on each call, so earlier references to the day list become
            // stale.
            mSelectedDateActivitySessions = mActivitySessions.stream().filter(x -> x.startDateLocal.equalsIgnoreCase(date))
                    .collect(Collectors.toCollection(() -> new ArrayList<>()));
        }else {
            // With nothing loaded the day list is cleared rather than filtered.
            mSelectedDateActivitySessions.clear();
        }
        if(mSelectedDateActivitySessions.size() == 0){
            if(mWasFilterApplied){
                mEmptyMessage.setText("Please adjust filters or select an available date");
            }else {
                mEmptyMessage.setText("Please select an available date");
            }
            mEmptyMessage.setVisibility(View.VISIBLE);
        }else{
            mEmptyMessage.setVisibility(View.GONE);
        }
        // The adapter gets the day list, so its positions match mSelectedDateActivitySessions in
        // onActivityClicked and onActivityResult.
        mAdapter.refresh(mSelectedDateActivitySessions);
    }

    @Override public void leftOptionClicked() {
        super.onBackPressed();
    }

    @Override public void rightOptionClicked() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The dialog gets the live mFilter object. Spinner changes are written into it at once, so
        // choices made before Cancel stay in mFilter and take effect on the next load.
        new ActivityListFilterDialogFragment(this, mFilter).show(ft, "filter-dialog");
    }

    @Override public void onActivityClicked(int position) {
        // position indexes the current day list, not the full session list.
        final ActivitySession session = mSelectedDateActivitySessions.get(position);
        // Sessions with no waitlist offer that aren't on the user's waitlist go to signup. A
        // session without a reservation resource code, already joined, or full goes straight to
        // the signup screen; one with a resource code goes to the spot picker first. Anything else
        // takes the waitlist path.
        if (!session.getIsWaitlistAvailable() && !session.inMyWaitlist) {
            if (session.reservationResourceCode == null ||
                    session.inMyActivities || session.getIsFull()) {
                SessionSignup sessionSignup = new SessionSignup();
                sessionSignup.activityId = session.activityId;
                sessionSignup.activitySessionId = session.activitySessionId;
                Intent intent = new Intent(this, ActivitySessionSignupActivity.class);
                // The session and a SessionSignup carrying only the two ids travel as JSON
                // strings.
                intent.putExtra("assu_activity_session", new Gson().toJson(session));
                intent.putExtra("assu_session_signup", new Gson().toJson(sessionSignup));
                // The result handler reads the row back from a "position" extra, so the child
                // screen must return it under that key.
                intent.putExtra("session_item_position", position);
                // The request code also goes in as an extra, so the signup screen can tell a
                // signup from a waitlist request.
                intent.putExtra("assu_request_code", CONFIRM_REQUEST);
                startActivityForResult(intent, CONFIRM_REQUEST);
            } else {
                Intent intent = new Intent(this, SpotPickerActivity.class);
                intent.putExtra("activity_session", new Gson().toJson(session));
                intent.putExtra("session_item_position", position);
                // The spot picker passes its session under a different key than the signup screen,
                // and it also reports back through CONFIRM_REQUEST.
                startActivityForResult(intent, CONFIRM_REQUEST);
            }
        } else {
            SessionSignup sessionSignup = new SessionSignup();
            sessionSignup.activityId = session.activityId;
            sessionSignup.activitySessionId = session.activitySessionId;
            Intent intent = new Intent(this, ActivitySessionSignupActivity.class);
            intent.putExtra("assu_activity_session", new Gson().toJson(session));
            intent.putExtra("assu_session_signup", new Gson().toJson(sessionSignup));
            intent.putExtra("session_item_position", position);
            intent.putExtra("assu_request_code", WAIT_LIST_REQUEST);
            startActivityForResult(intent, WAIT_LIST_REQUEST);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, and data is then read without a null check.
        if (requestCode == CONFIRM_REQUEST && resultCode == RESULT_OK) {
            // The returned signup supplies the cell identifier copied into the session below.
            final SessionSignup signup = new Gson().fromJson(data.getStringExtra("signup"), SessionSignup.class);
            final int position = data.getIntExtra("position", 0);
            // The position refers to the day list as it was when the row was tapped; a missing
            // extra defaults to row 0.
            final ActivitySession session = mSelectedDateActivitySessions.get(position);
            if (session == null) return;
            runOnUiThread(() -> {
                // The inMyActivities guard stops a repeated result from counting the same signup
                // twice.
                if(!session.inMyActivities) {
                    session.inMyActivities = true;
                    session.myCellIdentifier = signup.cellIdentifier;
                    session.signupCount++;
                    mAdapter.refreshItem(mSelectedDateActivitySessions, data.getIntExtra("position", 0));
                }
            });
            // Adding event to user's calendar
            Intent calIntent = new Intent(Intent.ACTION_INSERT);
            // This MIME type makes ACTION_INSERT open a calendar app's new-event screen.
            calIntent.setType("vnd.android.cursor.item/event");
            calIntent.putExtra(CalendarContract.Events.TITLE, session.activityName);
            // Sessions with a reservation resource code put the chosen cell identifier first, then
            // the resource name and the description, separated by blank lines; others omit the
            // identifier.
            String extendedProperties = session.reservationResourceCode == null ?
                    String.format("%s\n\n%s", session.resourceName, session.activityDescription) :
                    String.format("%s\n\n%s\n\n%s", session.myCellIdentifier, session.resourceName, session.activityDescription);
            calIntent.putExtra(CalendarContract.Events.DESCRIPTION, extendedProperties);
            Float estimatedEventDuration = (Float.valueOf(session.billableMinutesPerSession * 60) * DateUtils.SECOND_IN_MILLIS); // minutes * 60 * 1000 = milliseconds
            long startTime = session.startsAt * DateUtils.SECOND_IN_MILLIS; // seconds * 1000 milliseconds = milliseconds
            // Example: startsAt 1,000,000 s and 45 billable minutes give a start of 1,000,000,000
            // ms and an end of 1,002,700,000 ms.
            long endTime = startTime + estimatedEventDuration.longValue(); // adds milliseconds onto start time to end time
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime);
            calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime);
            startActivityForResult(calIntent, CALENDAR_REQUEST);
        }else if(requestCode == WAIT_LIST_REQUEST && resultCode == RESULT_OK){
            // The waitlist branch reads the same "position" extra but needs no signup payload.
            final ActivitySession session = mSelectedDateActivitySessions.get(data.getIntExtra("position", 0));
            if (session == null) return;
            runOnUiThread(() -> {
                // The guard keeps waitlistCount from rising twice for the same session.
                if(!session.inMyWaitlist) {
                    session.inMyWaitlist = true;
                    session.waitlistCount++;
                    mAdapter.refreshItem(mSelectedDateActivitySessions, data.getIntExtra("position", 0));
                }
            });
        }
    }

    @Override
    public void onApplyClicked(ActivityListFilterDialogFragment activityListFilterDialogFragment, ActivityListFilter activityListFilter) {
        // Every apply reloads from the server with the new selections, even when nothing changed;
        // the flag only switches the empty-message wording.
        mWasFilterApplied = true;
        mFilter = activityListFilter;
        loadActivities();
    }

    @Override
    public void onDateSelected(String date) {
        updateActivitySessions(date);
    }

}
