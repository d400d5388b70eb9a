/*
 * Shows the signed-in golfer's notifications in a swipeable list and acts on them through
 * NotificationService. onCreate builds the service, an empty list and the adapter, then loads from
 * the server. Each successful load replaces the list held by both the activity and the adapter,
 * and each change (swipe delete, completed survey, RSVP reply) ends with another load. A tap opens
 * a survey screen, an RSVP dialog or a launcher described in JSON, depending on the notification's
 * fields. The device back button zeroes a stored unread counter and broadcasts a menu reload
 * before closing.
 */
package com.tordeno.android.golfer.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tordeno.android.application.AppContext;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.notification.models.Notification;
import com.tordeno.android.golfer.notification.models.NotificationLauncher;
import com.tordeno.android.golfer.notification.models.NotificationSocialEvent;
import com.tordeno.android.golfer.notification.models.NotificationSurvey;
import com.tordeno.android.golfer.survey.SurveyDialogActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.FontType;
import com.tordeno.android.util.LauncherFactory;
import com.tordeno.android.widget.ProgressDialogActivity;
import com.tordeno.android.widget.SpacingItemDecoration;
import com.tordeno.android.widget.SwipeItemTouchCallback;
import com.tordeno.android.widget.ToolbarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends ProgressDialogActivity implements
    SwipeItemTouchCallback.SwipeItemTouchCallbackListener,
    NotificationsAdapter.NotificationsAdapterOnClickListener,
    ToolbarView.ToolbarViewListener
{
    // Constants
    private final int SURVEY_REQUEST_CODE = 101;
    /**
     * Intent extras. A missing or invalid title falls back to the default notification title. Edit
     * stays off unless show_edit is passed as true.
     */
    public static final String TITLE_KEY = "title";
    public static final String SHOW_EDIT_KEY = "show_edit";

    // UI members
    private ToolbarView mToolbarView;
    private TextView mEmptyTextView;

    // Data/State members
    private NotificationService mService;
    private NotificationsAdapter mAdapter;
    /**
     * The same list object the adapter reads. Click and swipe positions index into it, so it must
     * be swapped in through mAdapter.refresh whenever it is replaced.
     */
    private ArrayList<Notification> mNotifications;
    /**
     * Read once in onCreate. When false, updateEditButton keeps the toolbar's right option
     * disabled whatever the list holds.
     */
    private boolean mShowEdit;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        // Each activity instance creates its own service proxy from the shared Retrofit setup.
        mService = Common.getRetrofit(this).create(NotificationService.class);
        mNotifications = new ArrayList<Notification>();
        mAdapter = new NotificationsAdapter(this, mNotifications, this);
        mShowEdit = getIntent().getBooleanExtra(SHOW_EDIT_KEY, false);

        // setupUI assigns mToolbarView and mEmptyTextView, which the load callbacks use, so it has
        // to run before the first load is started.
        setupUI();
        loadNotifications();
    }

    @Override protected void onResume()
    {
        super.onResume();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Reported on every resume, so returning from the survey or calendar screens logs the
        // screen again.
        firebaseAnalytics.setCurrentScreen(this, "Notifications", null);
    }

    // Setup
    private void setupUI()
    {
        mToolbarView = (ToolbarView)findViewById(R.id.notifications_toolbar);
        mToolbarView.setToolbarViewListener(this);
        String headerText = getIntent().getStringExtra(TITLE_KEY);
        if (! Common.isStringValid(headerText))
        {
            headerText = getString(R.string.notification_title);
        }
        mToolbarView.setToolbarTitle(headerText);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.notifications_recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new SpacingItemDecoration(20, 20, 20, 20));
        recyclerView.setAdapter(mAdapter);

        // Swipe gestures on rows reach onSwiped through this callback, which ItemTouchHelper
        // attaches to the list.
        SwipeItemTouchCallback callback = new SwipeItemTouchCallback(0, ItemTouchHelper.LEFT, this, this);
        ItemTouchHelper itemTouch = new ItemTouchHelper(callback);
        itemTouch.attachToRecyclerView(recyclerView);

        mEmptyTextView = (TextView) findViewById(R.id.notifications_empty_textview);
        mEmptyTextView.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.BOLD));

    } // void setupUI()

    // Server Related Activities
    private void loadNotifications()
    {
        // Every path through the callback below calls endProgress, so the progress dialog never
        // stays open after a reply or a failure.
        startProgress(getString(R.string.loading));
        mService.getNotifications(Common.getMemberID(NotificationsActivity.this)).enqueue(new Callback<ArrayList<Notification>>()
        {
            @Override public void onResponse(Call<ArrayList<Notification>> call, Response<ArrayList<Notification>> response)
            {
                endProgress();
                // A non-2xx status or a null body leaves the current list and empty-text state
                // unchanged.
                if (response.isSuccessful() && response.body() != null)
                {
                    // The activity's field now points at the response list, and refresh hands that
                    // same object to the adapter, so both read one list.
                    mNotifications = response.body();
                    mAdapter.refresh(mNotifications);
                    updateEditButton();

                    // The empty message is visible only when the server returned zero items.
                    if (response.body().size() > 0)
                    {
                        mEmptyTextView.setVisibility(View.GONE);
                    }
                    else
                    {
                        mEmptyTextView.setVisibility(View.VISIBLE);
                    }
                }

                // Runs after any HTTP response, successful or not. A network failure in onFailure
                // skips it.
                ApplicationPS.getInstance().fetchAppContext(AppContext.Request.Type.NOTIFICATION);

            } // void onResponse(..)

            @Override public void onFailure(Call<ArrayList<Notification>> call, Throwable t)
            {
                endProgress();
                // After a failure the button still reflects the previous list, for example staying
                // enabled if rows from an earlier load remain.
                updateEditButton();
                Toast.makeText(NotificationsActivity.this, getString(R.string.api_default_error_message), Toast.LENGTH_LONG).show();
            }
        });

    } // void loadNotifications()

    private void updateEditButton()
    {
        // Example: with mShowEdit true and 3 notifications, the else branch enables the option.
        // With 0 notifications, or mShowEdit false, it is disabled.
        if (!mShowEdit || mNotifications == null || mNotifications.size() <= 0)
        {
            mToolbarView.disableOption(false, false);
        }
        else
        {
            mToolbarView.enableOption(false, true);
        }

    } // void updateEditButton()

    private void deleteAllNotifications()
    {
        // Only reached from the confirm button of the dialog in rightOptionClicked.
        startProgress(getString(R.string.notification_deleting_message));
        mService.deleteAllNotifications(Common.getMemberID(NotificationsActivity.this)).enqueue(new Callback<ResponseBody>()
        {
            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                endProgress();
                // Success needs both a 2xx status and a non-null body. Anything else shows the
                // error version of the dialog.
                if (response.isSuccessful() && response.body() != null)
                {
                    // clear empties the list shared with the adapter in place, so the following
                    // refresh shows no rows.
                    mNotifications.clear();
                    mAdapter.refresh(mNotifications);
                    mEmptyTextView.setVisibility(View.VISIBLE);
                    ApplicationPS.getInstance().fetchAppContext(AppContext.Request.Type.NOTIFICATION);
                    showDeleteAllCompletedDialog(true);

                }
                else
                {
                    showDeleteAllCompletedDialog(false);
                }
            }

            @Override public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                endProgress();
                showDeleteAllCompletedDialog(false);
            }
        });

    } // void deleteAllNotifications()

    private void showDeleteAllCompletedDialog(boolean success)
    {
        // On failure no action is attached to OK, and the screen stays open.
        Runnable runnable = null;
        String title;
        String message;
        if(success)
        {
            // The success OK action leaves through the superclass back handling. On this path the
            // unread counter reset and menu broadcast in onBackPressed are not run.
            runnable = () -> NotificationsActivity.super.onBackPressed();
            title = getString(R.string.prompt_success_header);
            message = getString(R.string.notification_deleted_message);
        }
        else
        {
            title = getString(R.string.prompt_error_header);
            message = getString(R.string.notification_not_deleted_message);
        }
       Common.showAlertDialog(this,
                                title,
                                message,
                                getString(R.string.ok),
                                runnable,
                                null
       );

    } // void showDeleteAllCompletedDialog(..)

    @Override
    public void onBackPressed()
    {
        // clear unreadNotifications counter and reload the menu
        SharedPreferences sharedPreferences = getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("unreadNotifications", 0);
        editor.apply();
        Intent intent = new Intent("ReloadMenu");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // The counter is reset and the broadcast is sent before the activity finishes.
        super.onBackPressed();
    }

    // ToolBarViewListener Methods
    @Override public void leftOptionClicked()
    {
        // The toolbar back option calls the superclass directly, skipping the counter reset and
        // broadcast done in onBackPressed.
        super.onBackPressed();
    }

    @Override public void rightOptionClicked()
    {
        // Asks for confirmation first. The delete-all request is only started from the destructive
        // button's action.
        Common.showAlertDialog(this, getString(R.string.prompt_confirm_header),
            getString(R.string.notification_delete_all_message),
            getString(R.string.notification_delete_button),
            getString(R.string.prompt_back_button),
            () -> NotificationsActivity.this.deleteAllNotifications(),
            null, null
        );
    }

    // NotificationsAdapterOnClickListener Method
    @Override public void onNotificationClicked(int position)
    {
        // Rejects -1, which the adapter passes while a row has no position, and indexes left stale
        // by a reload.
        if (position >= 0 && mNotifications.size() > position)
        {
            final Notification notification = mNotifications.get(position);
            // Tap handling is chosen in order: an unfinished survey (isCompleted null or anything
            // but "1"), then an RSVP request, then a launcher. A completed survey falls through to
            // the later checks.
            if (notification.survey != null && (notification.survey.isCompleted == null || ! notification.survey.isCompleted.equals("1")))
            {
                final Intent intent = new Intent(NotificationsActivity.this, SurveyDialogActivity.class);
                final NotificationSurvey survey = notification.survey;
                // golferSurveyId arrives as a string and must hold an integer for this extra.
                intent.putExtra("survey_id", Integer.parseInt(survey.golferSurveyId));
                intent.putExtra("survey_Q", survey.surveyText);
                startActivityForResult(intent, SURVEY_REQUEST_CODE);
            }
            else if (notification.payload != null && notification.payload.rsvpRequired != null && notification.payload.rsvpRequired.equals("1"))
            {
                // The RSVP dialog's number field is read as text and sent as the attendee count.
                // If nothing is typed it is sent as an empty string.
                EditText editText = new EditText(NotificationsActivity.this);
                editText.setGravity(Gravity.CENTER);
                editText.setHint(getString(R.string.notification_rsvp_hint));
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                AlertDialog.Builder rsvpDialog;
                // With cancelable set to false, the dialog closes only through Yes ("1") or No
                // ("0"), and both send a reply.
                rsvpDialog = new AlertDialog.Builder(NotificationsActivity.this)
                    .setTitle(getString(R.string.notification_rsvp_header))
                    .setMessage(getString(R.string.notification_rsvp_message))
                    .setPositiveButton(R.string.yes, (dialog, which) -> sendInviteResponse(notification, "1", editText.getText().toString()))
                    .setNegativeButton(R.string.no, (dialog, which) -> sendInviteResponse(notification, "0", editText.getText().toString()))
                    .setView(editText)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setCancelable(false);
                rsvpDialog.show();
            }
            else if (Common.isStringValid(notification.launcher))
            {
                // The launcher field holds JSON. Gson fills a NotificationLauncher from it, and
                // the Runnable built by LauncherFactory is run at once. Malformed JSON shows a
                // toast instead.
                try
                {
                    Gson gson = new Gson();
                    NotificationLauncher launcherData = gson.fromJson(notification.launcher, NotificationLauncher.class);

                    Runnable launcherRunnable = LauncherFactory.CreateLauncher(NotificationsActivity.this, null, false,
                        launcherData.title,
                        launcherData.subtitle,
                        launcherData.action,
                        launcherData.args
                    );
                    launcherRunnable.run();
                }
                catch (JsonParseException jsonParseException)
                {
                    Toast.makeText(this, getString(R.string.notification_launch_error_message), Toast.LENGTH_LONG).show();
                    jsonParseException.printStackTrace();
                }
            }
        }

    } // void onNotificationClicked(int)

    // RSVP response method
    private void sendInviteResponse(final Notification notification, final String isAttending, final String attendees)
    {
        // hasReplied is always "1" here, since this method only runs after the user picks Yes or
        // No.
        NotificationSocialEvent notificationSocialEvent = new NotificationSocialEvent();
        notificationSocialEvent.hasReplied = "1";
        notificationSocialEvent.isAttending = isAttending;
        notificationSocialEvent.attendees = attendees;
        // The notification's extraId is used as the social event id in the request path.
        Call<ResponseBody> rsvpCall = mService.sendInviteResponse(Common.getMemberID(this), notification.extraId, notificationSocialEvent);
        rsvpCall.enqueue(new Callback<ResponseBody>()
        {
            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (response.isSuccessful())
                {
                    // Only an accepted invite opens the calendar insert screen, prefilled from the
                    // notification payload.
                    if (isAttending.equals("1"))
                    {
                        Intent calendarIntent = new Intent(Intent.ACTION_INSERT);
                        calendarIntent.setType("vnd.android.cursor.item/event");
                        calendarIntent.putExtra(CalendarContract.Events.TITLE, notification.payload.eventName);
                        calendarIntent.putExtra(CalendarContract.Events.EVENT_LOCATION, notification.payload.eventLocation);
                        calendarIntent.putExtra(CalendarContract.Events.DESCRIPTION, notification.payload.eventDescription);
                        // Parses the event date in a US locale with a trailing zone-offset
                        // pattern. The result in milliseconds becomes the event start time.
                        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
                        try
                        {
                            Date d = parser.parse(notification.payload.eventDate);
                            long beginTime = d.getTime();
                            calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime);
                            if (notification.payload.eventDuration != null)
                            {
                                // eventDuration is in hours. For example, "1.5" gives 1.5 ×
                                // 3,600,000 = 5,400,000 ms, so the end time is the start plus 90
                                // minutes.
                                calendarIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, beginTime + Float.valueOf(Float.parseFloat(notification.payload.eventDuration) * (3600 * 1000)).longValue());
                            }
                        }
                        catch (ParseException | NumberFormatException e)
                        {
                            // If the date or duration cannot be parsed the calendar screen still
                            // opens, just without the times that could not be worked out.
                            e.printStackTrace();
                        }
                        // Opened even when parsing failed, because the catch above only logs the
                        // error.
                        startActivity(calendarIntent);
                    }
                    // Reloads after any successful reply, whether or not the user is attending.
                    loadNotifications();
                }
                else
                {
                    Toast.makeText(NotificationsActivity.this, getString(R.string.api_default_error_message), Toast.LENGTH_LONG).show();
                }
            }

            @Override public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Toast.makeText(NotificationsActivity.this, getString(R.string.api_default_error_message), Toast.LENGTH_LONG).show();
            }
        });

    } // void sendInviteResponse(..)

    // SwipeItemTouchCallback Method
    @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, final int direction)
    {
        // The row position is read only when the user confirms, not at swipe time. The bounds
        // check drops the request if the list has since shrunk.
        Common.showAlertDialog(this, null, getString(R.string.notification_delete_message),
            getString(R.string.ok),
            getString(R.string.prompt_cancel_button),
            () ->
            {
                int position = viewHolder.getAdapterPosition();
                if (position < 0 || position >= mNotifications.size())
                {
                    return;
                }
                Notification notification = mNotifications.get(position);
                // Survey notifications are removed through the survey endpoint using
                // golferSurveyId. All others are removed using notificationId.
                if (notification.survey != null)
                {
                    mService.deleteSurveyNotification(Common.getMemberID(NotificationsActivity.this), notification.survey.golferSurveyId)
                        .enqueue(deleteNotificationCallBack());
                }
                else
                {
                    mService.deleteNotification(Common.getMemberID(NotificationsActivity.this), notification.notificationId)
                        .enqueue(deleteNotificationCallBack());
                }
            }, null, null
        );

    } // void onSwiped(..)

    private Callback<ResponseBody> deleteNotificationCallBack()
    {
        return new Callback<ResponseBody>()
        {
            @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                // Reloads on any HTTP response, including error statuses. Only a transport failure
                // shows the error toast.
                loadNotifications();
            }

            @Override public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Toast.makeText(NotificationsActivity.this, getString(R.string.api_default_error_message), Toast.LENGTH_LONG).show();
            }
        };

    } // Callback<..> deleteNotificationCallBack()

    // Override methods
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Only the survey request code is handled. Other request codes fall through with
            // nothing done.
            case SURVEY_REQUEST_CODE:
                switch (resultCode)
                {
                    // A completed survey changes that notification's state, so the list is fetched
                    // again.
                    case RESULT_OK:
                        loadNotifications();
                        break;
                    // A result code of 111 from the survey screen shows the generic error toast
                    // without reloading.
                    case 111:
                        Toast.makeText(this, getString(R.string.api_default_error_message), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }
                break;
        }
    } // void onActivityResult(..)

} // class NotificationsActivity
