package com.tordeno.android.golfer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.golfer.survey.Survey;
import com.tordeno.android.golfer.survey.SurveyDialogActivity;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.LauncherFactory;

/**
 * Class used to handle incoming notifications and store them within shared preferences
 * data store for display in the correct screens.
 */
public class NotificationReceiver {
    public static final String EXECUTABLE_ACTION_KEY = "exe_action_notification";
    public static final String MESSAGE_NOTIFICATION_KEY = "message_notification";
    public static final String SURVEY_NOTIFICATION_KEY = "survey_notification";
    public static final String TAG = NotificationReceiver.class.getCanonicalName();
    /**
     * Each type has exactly one preference key, so queuing a new notification of a type replaces
     * any pending one.
     */
    public enum Type{
        EXECUTABLE_ACTION, MESSAGE,SURVEY
    }

    /**
     * Performs the necessary actions to handle each type of notification available
     * within the preferences data store.
     *
     * @param ctx A reference to the current context.
     */
    public static void handleAllNotifications(Context ctx){
        // Types are handled in a fixed order: executable action, message, then survey.
        SharedPreferences prefs = ctx.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        if(prefs.contains(EXECUTABLE_ACTION_KEY)){
            handleNotification(ctx, Type.EXECUTABLE_ACTION);
        }
        if(prefs.contains(MESSAGE_NOTIFICATION_KEY)){
            handleNotification(ctx, Type.MESSAGE);
        }
        if(prefs.contains((SURVEY_NOTIFICATION_KEY))){
            handleNotification(ctx, Type.SURVEY);
        }

    }

    /**
     * Performs the necessary actions to handle each type of notification
     *
     * @param ctx A reference to the current context.
     * @param t A type to know notification type.
     */
    public static void handleNotification(Context ctx, Type t){
        switch (t){
            case EXECUTABLE_ACTION:
                handleExecutableActionNotification(ctx);
                break;
            case MESSAGE:
                handleMessageNotification(ctx);
                break;
            case SURVEY:
                handleSurveyNotification(ctx);
                break;
        }
    }

    /**
     * Deserialize the executable action notification item from the preferences data store, display the
     * notification item in an alert dialog and remove it from the store.
     *
     * @param ctx A reference to the current context.
     */
    public static void handleExecutableActionNotification(Context ctx){
        SharedPreferences prefs = ctx.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        if(prefs.contains(EXECUTABLE_ACTION_KEY)){
            Gson g = new Gson();
            // Shown on the current activity; the OK button builds and runs a launcher for the
            // action, passing args only when the list is non-empty.
            ExecutableAction action = g.fromJson(prefs.getString(EXECUTABLE_ACTION_KEY, ""), ExecutableAction.class);
            Common.showAlertDialog(ApplicationPS.getInstance().getCurrentActivity(),
                    action.getTitle(),
                    action.getSubtitle(),
                    "OK",
                    "Dismiss",
                    () -> LauncherFactory.CreateLauncher(ctx, null,
                            false,
                            action.getTitle(),
                            action.getSubtitle(),
                            action.getAction(),
                            (action.getArgs() != null && action.getArgs().size() > 0) ? action.getArgs().toArray(new String[] {}) : null,
                                    false).run(),
                    null,
                    null
            );
            // Removed right after the dialog is shown, so each stored action is displayed once.
            prefs.edit().remove(EXECUTABLE_ACTION_KEY).apply();
        }
    }

    /**
     * Deserialize the message notification item from the preferences data store, display the
     * notification item in an alert dialog and remove it from the store.
     *
     * @param ctx A reference to the current context.
     */
    public static void handleMessageNotification(Context ctx){
        SharedPreferences prefs = ctx.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        if(prefs.contains(MESSAGE_NOTIFICATION_KEY)){
            Common.showAlertDialog(ApplicationPS.getInstance().getCurrentActivity(),
                    "New Message",
                    prefs.getString(MESSAGE_NOTIFICATION_KEY,""),
                    "OK",
                    "Dismiss",
                    null,
                    null,
                    null
            );
            prefs.edit().remove(MESSAGE_NOTIFICATION_KEY).apply();
        }
    }

    /**
     * Deserialize the survey notification item from the preferences data store, create a new
     * intent to display the notification item in a new activity and remove it from the store.
     *
     * @param ctx A reference to the current context.
     */
    public static void handleSurveyNotification(Context ctx){
        SharedPreferences prefs = ctx.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        if(prefs.contains(SURVEY_NOTIFICATION_KEY)){
            try {

                Gson g = new Gson();
                // A survey id that is not numeric throws; the error is logged and the entry is
                // still removed below so it does not repeat.
                Survey s = g.fromJson(prefs.getString(SURVEY_NOTIFICATION_KEY, ""), Survey.class);

                Intent intent = new Intent(ctx, SurveyDialogActivity.class);
                intent.putExtra("survey_id", Integer.parseInt(s.surveyId));
                intent.putExtra("survey_Q", s.surveyText);
                ctx.startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
            // Runs whether or not starting the survey succeeded.
            prefs.edit().remove(SURVEY_NOTIFICATION_KEY).apply();
        }
    }

    /**
     * Create a json string from a given object instance and call queue notification to
     * store the json string.
     *
     * @param ctx A reference to the current context.
     * @param t A type to know notification type.
     * @param obj An object containing notification data.
     */
    public static void queueNotification(Context ctx, Type t, Object obj){
        // Stores the payload only when obj matches the type (ExecutableAction, String or Survey)
        // and yields a valid string; anything else is silently dropped.
        try {
            String jsonStr = null;
            String jsonKey;
            Gson g = new Gson();
            switch (t){
                case EXECUTABLE_ACTION:
                    jsonKey = EXECUTABLE_ACTION_KEY;
                    jsonStr = (obj instanceof ExecutableAction) ? g.toJson(obj) : jsonStr;
                    break;
                case MESSAGE:
                    jsonKey = MESSAGE_NOTIFICATION_KEY;
                    jsonStr = (obj instanceof String) ? (String) obj : jsonStr;
                    break;
                case SURVEY:
                    jsonKey = SURVEY_NOTIFICATION_KEY;
                    jsonStr = (obj instanceof Survey) ? g.toJson(obj) : jsonStr;
                    break;
                // Unreachable with the current enum values; would treat the data as a plain
                // message.
                default:
                    jsonKey = MESSAGE_NOTIFICATION_KEY;
                    jsonStr = (obj instanceof String) ? (String) obj : jsonStr;
            }
            if(Common.isStringValid(jsonStr)){
                queueNotification(ctx, jsonStr, jsonKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void queueNotification(Context ctx, String json, String key){
        SharedPreferences prefs = ctx.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        prefs.edit().putString(key, json).apply();
    }

    /**
     * Cancels every notification this app posted in the status bar, not only the ones stored here.
     */
    public static void clearNotificationsFromBar(Context ctx){
        NotificationManager notificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Clears both the status bar and all three pending entries in preferences.
     */
    public static void clearAllNotifications(Context ctx){
        clearNotificationsFromBar(ctx);
        SharedPreferences prefs = ctx.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        if(prefs.contains(SURVEY_NOTIFICATION_KEY)){
            prefs.edit().remove(SURVEY_NOTIFICATION_KEY).apply();
        }
        if(prefs.contains(MESSAGE_NOTIFICATION_KEY)){
            prefs.edit().remove(MESSAGE_NOTIFICATION_KEY).apply();
        }
        if(prefs.contains(EXECUTABLE_ACTION_KEY)){
            prefs.edit().remove(EXECUTABLE_ACTION_KEY).apply();
        }
    }



}
