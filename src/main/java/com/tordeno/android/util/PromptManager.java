/*
 * Shows server-defined prompts as custom dialogs and decides which ones to show from app events,
 * launch and login counts and notification and location settings. Callers feed it through the
 * shared instance: registerPrompts loads the prompt list, eventOccurred records launches, logins
 * and client switches, and checkForPromptsToShow rebuilds a queue and shows its head with
 * showPrompt. Most state changes run as tasks on one worker built on a single-thread executor, so
 * an event, its audit and a dialog's queue removal are applied one after another. Dialog buttons
 * feed events back in, which moves the queue on to the next prompt.
 */
package com.tordeno.android.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.golfer.R;
import com.tordeno.android.golfer.entities.ExecutableAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class PromptManager {
    public PromptManager () {

    }

    // Static
    public static PromptManager shared = new PromptManager();

    //region Properties
    private Boolean mLaunched = false;
    /**
     * Tasks are submitted to a single-thread executor, so shared lists and flags are changed by
     * one thread at a time, in submission order.
     */
    private SerialExecutor mWorker = new SerialExecutor(Executors.newSingleThreadExecutor());
    /**
     * Only LAUNCH, LOGIN and CLIENT_SWITCHED change state and trigger an audit;
     * READY_FOR_NEXT_PROMPT shows the queue head; the other two do nothing inside eventOccurred.
     */
    public enum Event {
        LAUNCH,
        LOGIN,
        PROMPT_CANCELED,
        PROMPT_ACTION_LAUNCHED,
        READY_FOR_NEXT_PROMPT,
        CLIENT_SWITCHED
    }
    /**
     * Every prompt from the last accepted registerPrompts call, including code-triggered ones that
     * never enter the queue.
     */
    private ArrayList<Prompt> mPrompts;
    /**
     * Pending prompts, kept without duplicates by Prompt.equals (same id); index 0 is the one
     * shown next.
     */
    private ArrayList<Prompt> mPromptsToShow;
    /**
     * Set by LOGIN and never cleared in this class, so EVERY_LOGIN prompts stay eligible for the
     * rest of the process.
     */
    private Boolean mLoggedIn = false;
    /**
     * True only when a LOGIN found a stored login count of zero; cleared when a FIRST_LOGIN
     * prompt's button is pressed.
     */
    private Boolean mIsFirstLogin = false;
    /**
     * Last non-null context passed in; the preference helpers and the audit read it, and the count
     * helpers return or skip when it is null.
     */
    private Context mContext = null;
    private static final String LAUNCH_COUNT_KEY = "pm_launch_count";
    private static final String LOGIN_COUNT_KEY = "pm_login_count";
    //endregion

    //region initializer
    {
        mPrompts = new ArrayList<Prompt>();
        mPromptsToShow = new ArrayList<>();
    }
    //endregion

    //region events
    public void eventOccurred(Event e, Context c) {
        // The whole event is handled on the worker, so counts and flags never change while an
        // audit task is reading them.
        mWorker.execute(() -> {
            if (c == null) return;
            mContext = c;

            switch (e)
            {
                case LAUNCH, CLIENT_SWITCHED -> {
                    // Without a stored member ID the launch is not counted and mLaunched is left
                    // as it was, so the audit below may return at once.
                    if (Common.getMemberID(mContext) != null) {
                        mLaunched = true;

                        // A client switch restarts the launch count
                        if (e == Event.LAUNCH) {
                            // For example a stored count of 4 becomes 5; a count missing from
                            // storage reads as 0 and becomes 1.
                            setLaunchCount(launchCount() + 1);
                        }
                        else {
                            setLaunchCount(1L);
                        }
                    }
                }
                case LOGIN -> {
                    mLaunched = true;
                    mLoggedIn = true;
                    // Read before the increment: on a fresh install the stored count is 0, so this
                    // is true and the count becomes 1; the next LOGIN reads 1 and sets false.
                    mIsFirstLogin = loginCount()==0;

                    setLoginCount(loginCount() + 1);
                }
                // This event only advances the queue. The head is shown, and the list is not
                // re-audited.
                case READY_FOR_NEXT_PROMPT -> {
                    if (mPromptsToShow.size() > 0) {
                        showPrompt(mPromptsToShow.get(0), mContext);
                    }
                    return;
                }
                case PROMPT_CANCELED, PROMPT_ACTION_LAUNCHED -> {
                    return;
                }
            }

            // checkForPromptsToShow submits its own task, so the audit runs after this task has
            // finished updating the counts and flags.
            if (e == Event.LAUNCH || e == Event.LOGIN || e == Event.CLIENT_SWITCHED) checkForPromptsToShow();
        });

    }
    //endregion

    //region prompt display
    public void showPromptWithCode(Context c, String code) {
        // Null or empty codes are ignored before any work is queued.
        if (code == null || code.length() == 0) return;
        if (c != null) mContext = c;

        mWorker.execute(() -> {
            // Only prompts whose extra was read as a String can match, compared ignoring case; the
            // first match is shown directly and never added to mPromptsToShow.
            for (Prompt p : mPrompts) {
                if (p.getDisplayOptionExtra() == null) continue;
                if (p.getDisplayOptionExtra() instanceof String) {
                    String id_code = (String) p.getDisplayOptionExtra();
                    if (id_code.equalsIgnoreCase(code)) {
                        showPrompt(p, mContext);
                        break;
                    }
                }
            }
        });

    }

    public void showPrompt(final Prompt p, final Context c) {
        mWorker.execute(() -> {
            String memberID = null;
            // Any failure reading the member ID is treated like no member, which skips the dialog.
            try {
                memberID = Common.getMemberID(ApplicationPS.getInstance());
            }
            catch (Exception e) {

            }

            if (memberID == null) return;
            if (c == null) return;
            Handler mainThread = new Handler(Looper.getMainLooper());
            // Dialogs must be built and shown on the main thread, so the UI work is posted to the
            // main looper while the checks stay on the worker.
            mainThread.post(() -> {

                Dialog d = new Dialog(c);
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window w = d.getWindow();
                if (w != null) {
                    d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // With cancel off, back presses and outside taps cannot close the dialog; only its
                // buttons do.
                d.setCancelable(false);
                d.setContentView(R.layout.dialog_client_prompt);

                //Load views
                TextView tv_title = d.findViewById(R.id.title_text_view);
                tv_title.setText(p.getTitle());
                tv_title.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.MEDIUM));
                tv_title.setTextSize(25);
                TextView tv_detail = d.findViewById(R.id.detail_text_view);
                tv_detail.setText(p.getDetail());
                tv_detail.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
                tv_detail.setTextSize(18);
                // A null or false center flag leaves the text with no gravity; only an explicit
                // true centers it.
                tv_detail.setGravity(Boolean.TRUE.equals(p.mPromptCenterText) ? Gravity.CENTER : Gravity.NO_GRAVITY);
                TextView tv_secondary_detail = d.findViewById(R.id.secondary_detail_text_view);
                if (p.getSecondaryDetail() != null && p.getSecondaryDetail().length() > 0) {
                    tv_secondary_detail.setText(p.getSecondaryDetail());
                    tv_secondary_detail.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.ITALIC));
                    tv_secondary_detail.setTextSize(18);
                    tv_secondary_detail.setGravity(Boolean.TRUE.equals(p.mPromptCenterText) ? Gravity.CENTER : Gravity.NO_GRAVITY);
                }
                else {
                    // An empty secondary detail hides the view entirely so it takes no space.
                    tv_secondary_detail.setVisibility(View.GONE);
                }
                LinearLayout buttonLayout = d.findViewById(R.id.buttons_linear_layout);

                Button b_negative = null;
                if (p.getNegativeTitle() != null && p.getNegativeTitle().length() > 0) {
                    b_negative = new Button(c);
                    b_negative.setText(p.getNegativeTitle());
                    b_negative.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
                    b_negative.setBackgroundColor(Color.parseColor("#EAEAEA"));
                    b_negative.setOnClickListener(v -> {
                        d.dismiss();
                        shared.eventOccurred(Event.PROMPT_CANCELED, v.getContext());
                        // A FIRST_LOGIN prompt clears the first-login flag instead of advancing
                        // the queue, so the next prompt waits for the next audit; code-triggered
                        // prompts were never queued, so they do not advance it either.
                        if (p.mDisplayOption == DisplayOption.FIRST_LOGIN) {
                            mIsFirstLogin = false;
                        }
                        else if (p.mDisplayOption != DisplayOption.CODE_TRIGGERED) {
                            shared.eventOccurred(Event.READY_FOR_NEXT_PROMPT, v.getContext());
                        }
                    });
                    b_negative.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                Button b_positive = null;
                if (p.getPositiveTitle() != null && p.getPositiveTitle().length() > 0) {
                    b_positive = new Button(c);
                    b_positive.setText(p.getPositiveTitle());
                    b_positive.setTypeface(ApplicationPS.sharedInstance.getCustomFont(FontType.REGULAR));
                    b_positive.setBackgroundColor(ApplicationPS.sharedInstance.getMenuSectionColor());
                    b_positive.setTextColor(ApplicationPS.sharedInstance.getMenuSectionFontColor());
                    b_positive.setOnClickListener(v -> {
                        d.dismiss();
                        try {
                            // positiveAction returns null when the prompt has no action; the call
                            // on it then throws inside this try, so the dialog just closes and the
                            // events below still run.
                            ExecutableAction action = p.positiveAction();

                            String[] args = null;

                            if (action.getArgs() != null) {
                                args = action.getArgs().toArray(new String[]{});
                            }

                            LauncherFactory.CreateLauncher(v.getContext(), v, false, action.getTitle(), action.getSubtitle(), action.getAction(), args).run();
                        }
                        catch (Exception e) {

                        }

                        // Same queue handling as the negative button, after the action has been
                        // started.
                        shared.eventOccurred(Event.PROMPT_ACTION_LAUNCHED, v.getContext());
                        if (p.mDisplayOption == DisplayOption.FIRST_LOGIN) {
                            mIsFirstLogin = false;
                        }
                        else if (p.mDisplayOption != DisplayOption.CODE_TRIGGERED) {
                            shared.eventOccurred(Event.READY_FOR_NEXT_PROMPT, v.getContext());
                        }
                    });
                    b_positive.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                Space s = null;
                if (b_negative != null && b_positive != null) {
                    // Titles longer than five characters stack the buttons: "No" and "Maybe later"
                    // go vertical, while "No" and "Yes" share one row with equal weights.
                    if (b_negative.getText().length() > 5 || b_positive.getText().length() > 5) {
                        buttonLayout.setOrientation(LinearLayout.VERTICAL);
                    } else {
                        ((LinearLayout.LayoutParams) b_negative.getLayoutParams()).weight = 1;
                        ((LinearLayout.LayoutParams) b_positive.getLayoutParams()).weight = 1;
                    }

                    s = new Space(c);
                    // A 20 by 20 gap that is inserted between the two buttons.
                    s.setLayoutParams(new LinearLayout.LayoutParams(20, 20));
                }

                if (b_negative != null) {
                    buttonLayout.addView(b_negative);
                }
                if (b_positive != null) {
                    if (b_negative != null) {
                        // Horizontal: [neg] becomes [neg, pos], with positive on the right.
                        // Vertical: [neg] becomes [pos, neg], with positive on top.
                        int positiveIndex = (buttonLayout.getOrientation() == LinearLayout.VERTICAL) ? 0 : 1;
                        buttonLayout.addView(b_positive, positiveIndex);
                    }
                    else {
                        buttonLayout.addView(b_positive);
                    }
                }
                if (s != null) {
                    // Index 1 always falls between the two buttons, giving [neg, space, pos] or
                    // [pos, space, neg].
                    buttonLayout.addView(s, 1);
                }

                d.show();

                // The shown prompt leaves the queue on the worker. A READY_FOR_NEXT_PROMPT from its
                // buttons is queued only after this removal, so the next head is a
                // different prompt.
                mWorker.execute(() -> {
                    if (mPromptsToShow != null && mPromptsToShow.size() > 0) {
                        mPromptsToShow.remove(p);
                    }
                });
            });
        });


    }
    //endregion

    public void registerPrompts(JSONArray prompts) {
        mWorker.execute(() -> {
            // A null or empty array keeps the current prompts and queue.
            if (prompts == null || !(prompts instanceof JSONArray) || prompts.length() <= 0)
                return;

            ArrayList<Prompt> new_prompts = new ArrayList<>();
            final GsonBuilder builder = new GsonBuilder();
            // Boolean fields such as the required and center flags are read through the shared
            // adapter instead of Gson's default.
            builder.registerTypeAdapter(Boolean.class, new Common.BooleanTypeAdapter());
            Gson gson = builder.create();

            for (int i = 0; i < prompts.length(); i++) {
                try {
                    // Elements whose get(i) throws JSONException are skipped, so the new list can
                    // be shorter than the array.
                    Prompt p = gson.fromJson(prompts.get(i).toString(), Prompt.class);
                    new_prompts.add(p);
                } catch (JSONException e) { }
            }

            // Determine if we need to update
            Boolean update = new_prompts.size() != mPrompts.size();
            // With equal sizes, ids are compared in order: old [4, 7] and new [7, 4] count as
            // changed, but the same ids with edited titles do not, and the old objects are kept.
            if (!update) {
                for (int i = 0; i < mPrompts.size(); i++) {
                    if (new_prompts.get(i).getId() != mPrompts.get(i).getId()) {
                        update = true;
                        break;
                    }
                }
            }

            if (update) {
                // Replacing the list clears the queue but starts no audit; the queue is refilled
                // on the next LAUNCH, LOGIN or CLIENT_SWITCHED.
                mPrompts = new_prompts;
                mPromptsToShow.clear();
            }
        });
    }

    //region prompt auditing
    private void checkForPromptsToShow() {
        mWorker.execute(() -> {
            // Nothing is queued or shown before a counted launch or a login has set the gate.
            if (!mLaunched) return;
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
            // Notification and location states are read once per audit and applied to every prompt
            // in the loop.
            boolean pushEnabled = notificationManager.areNotificationsEnabled();
            boolean locationEnabled = Common.isLocationEnabled(mContext);
            //Check to see if the launches meet any prompt requirements
            for (Prompt p : mPrompts) {
                //Check for settings
                if (p.mClientId != Integer.parseInt(Common.getClientID(mContext))) continue;
                // Code-triggered prompts are shown only through showPromptWithCode, so they never
                // enter the queue.
                if (p.mDisplayOption == DisplayOption.CODE_TRIGGERED) continue;

                try {
                    // Prompts whose action asks for location or push permission ignore their
                    // display option: they stay queued while the setting is off and are removed
                    // once it is on.
                    ExecutableAction r = p.positiveAction();
                    if (r.getAction().contains("allowlocation")) {
                        if (locationEnabled) {
                            if (mPromptsToShow.contains(p)) mPromptsToShow.remove(p);
                            continue;
                        }
                        else {
                            if (!mPromptsToShow.contains(p)) mPromptsToShow.add(p);
                            continue;
                        }
                    }
                    else if (r.getAction().contains("allowpush")) {
                        if (pushEnabled) {
                            if (mPromptsToShow.contains(p)) mPromptsToShow.remove(p);
                            continue;
                        }
                        else {
                            if (!mPromptsToShow.contains(p)) mPromptsToShow.add(p);
                            continue;
                        }
                    }
                }
                catch (Exception e) { }

                // Reached by prompts without a location or push action, including those whose
                // action could not be built, since that exception is swallowed above.
                switch (p.getDisplayOption())
                {
                    case FIRST_LOGIN -> {
                        // Each display option both adds and removes, so the audit also drops
                        // prompts that no longer qualify.
                        if (mIsFirstLogin) {
                            if (!mPromptsToShow.contains(p)) {
                                mPromptsToShow.add(p);
                            }
                        }
                        else {
                            mPromptsToShow.remove(p);
                        }
                    }
                    case EVERY_LOGIN -> {
                        // Because mLoggedIn is never reset here, every audit after one login keeps
                        // EVERY_LOGIN prompts queued until they are shown.
                        if (mLoggedIn) {
                            if (!mPromptsToShow.contains(p)) {
                                mPromptsToShow.add(p);
                            }
                        }
                        else {
                            mPromptsToShow.remove(p);
                        }
                    }
                    case EVERY_X_LAUNCH -> {
                        try {
                            long extra = Long.parseLong(p.getDisplayOptionExtra().toString());
                            // An extra of 0 queues the prompt on every audit; with an extra of 3,
                            // launch count 6 queues it and 7 removes it; negative values always
                            // remove it.
                            if (extra == 0 || (extra > 0 && launchCount() % extra == 0)) {
                                if (!mPromptsToShow.contains(p)) {
                                    mPromptsToShow.add(p);
                                }
                            }
                            else {
                                mPromptsToShow.remove(p);
                            }
                        } catch (NumberFormatException e) {
                            // Extras whose text is not a whole number drop the prompt from the
                            // queue.
                            mPromptsToShow.remove(p);
                        }
                    }
                    default -> {
                    }
                }
            }

            // sort prompts to show based on required status
            mPromptsToShow.sort((p1, p2) -> {
                // Arguments are swapped so required prompts (true) come first; null counts as not
                // required, and List.sort is stable, so order within each group is kept.
                return Boolean.compare(Boolean.TRUE.equals(p2.getPromptRequired()), Boolean.TRUE.equals(p1.getPromptRequired()));
            });

            // Only the head is shown; the rest wait for READY_FOR_NEXT_PROMPT from that dialog's
            // buttons.
            if (mPromptsToShow.size() > 0) {
                showPrompt(mPromptsToShow.get(0), mContext);
            }
        });
    }
    //endregion

private void setLaunchCount(Long launchCount) {
    // Locks on the class, so counts are read and written one at a time across threads; commit
    // writes to storage before returning.
    synchronized(PromptManager.class) {
        if (mContext == null) return;

        SharedPreferences sharedPref = mContext.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(LAUNCH_COUNT_KEY, launchCount);
        editor.commit();
    }
}

    private Long launchCount(){
        synchronized(PromptManager.class){

        // With no context yet, counts read as 0, so a LAUNCH before any context would store 1.
        if (mContext == null) return 0L;

        SharedPreferences sharedPref = mContext.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
        return sharedPref.getLong(LAUNCH_COUNT_KEY, 0L);
        }
    }

    private void setLoginCount(Long loginCount) {
        synchronized(PromptManager.class) {
            if (mContext == null) return;

            SharedPreferences sharedPref = mContext.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putLong(LOGIN_COUNT_KEY, loginCount);
            editor.commit();
        }
    }

    private Long loginCount(){
        synchronized(PromptManager.class){

            if (mContext == null) return 0L;

            SharedPreferences sharedPref = mContext.getSharedPreferences("mypreferences", Context.MODE_PRIVATE);
            return sharedPref.getLong(LOGIN_COUNT_KEY, 0L);
        }
    }

    /**
     * Gson reads the JSON display option through the serialized names, so the value 2 maps to
     * FIRST_LOGIN.
     */
    public enum DisplayOption {
        @SerializedName("1")
        CODE_TRIGGERED(1),
        @SerializedName("2")
        FIRST_LOGIN(2),
        @SerializedName("3")
        EVERY_LOGIN(3),
        @SerializedName("4")
        EVERY_X_LAUNCH(4);

        private int value;
        /**
         * Filled in the static block below from each constant's number, so valueOf(int) can look
         * up constants by number.
         */
        private static Map map = new HashMap<>();

        private DisplayOption(int value) {
            this.value = value;
        }

        static {
            for (DisplayOption opt : DisplayOption.values()) {
                map.put(opt.value, opt);
            }
        }

        /**
         * Returns null for numbers that match no constant, such as 0 or 5.
         */
        public static DisplayOption valueOf(int opt) {
            return (DisplayOption) map.get(opt);
        }

        public int getValue() {
            return value;
        }
    }

    //region Data model
    public static class Prompt {
        /**
         * Fields are filled by Gson from the JSON prompt keys named in each annotation.
         */
        @SerializedName("prompt_id")
        private int mId;
        @SerializedName("client_id")
        private int mClientId;
        @SerializedName("prompt_title")
        private String mTitle;
        @SerializedName("prompt_detail")
        private String mDetail;
        @SerializedName("prompt_secondary_detail")
        private String mSecondaryDetail;
        @SerializedName("prompt_negative_title")
        private String mNegativeTitle;
        @SerializedName("prompt_positive_title")
        private String mPositiveTitle;
        @SerializedName("prompt_positive_action")
        private String mRawPositiveAction;
        /**
         * Stays CODE_TRIGGERED when the JSON has no display option, because Gson uses the
         * no-argument constructor and keeps this initial value.
         */
        @SerializedName("prompt_display_option_id")
        private DisplayOption mDisplayOption = DisplayOption.CODE_TRIGGERED;
        /**
         * Its type depends on the JSON value: a code for CODE_TRIGGERED prompts, matched only when
         * it is a String, or a launch interval for EVERY_X_LAUNCH, parsed from its text.
         */
        @SerializedName("prompt_display_option_extra")
        private Object mDisplayOptionExtra;
        /**
         * Drives the audit's sort; null is treated as not required.
         */
        @SerializedName("prompt_is_required")
        private Boolean mPromptRequired;
        @SerializedName("prompt_center_text")
        private Boolean mPromptCenterText;

        public Prompt() {

        }

        // getters & setters
        public int getId() {
            return mId;
        }

        public int getClientId() {
            return mClientId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getDetail() {
            return mDetail;
        }

        public String getSecondaryDetail() {
            return mSecondaryDetail;
        }

        public String getNegativeTitle() {
            return mNegativeTitle;
        }

        public String getPositiveTitle() {
            return mPositiveTitle;
        }

        public DisplayOption getDisplayOption() {
            return mDisplayOption;
        }

        public Object getDisplayOptionExtra() {
            return mDisplayOptionExtra;
        }

        public Boolean getPromptRequired() {
            return mPromptRequired;
        }

        public void setId(int mId) {
            this.mId = mId;
        }

        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public void setDetail(String mDetail) {
            this.mDetail = mDetail;
        }

        public void setSecondaryDetail(String mSecondaryDetail) {
            this.mSecondaryDetail = mSecondaryDetail;
        }

        public void setNegativeTitle(String mNegativeTitle) {
            this.mNegativeTitle = mNegativeTitle;
        }

        public void setPositiveTitle(String mPositiveTitle) {
            this.mPositiveTitle = mPositiveTitle;
        }

        public void setRawPositiveAction(String actionStr) {
            this.mRawPositiveAction = actionStr;
        }

        public void setDisplayOption(DisplayOption option) {
            this.mDisplayOption = option;
        }

        public void setDisplayOptionExtra(Object extra) {
            this.mDisplayOptionExtra = extra;
        }

        public void setPromptRequired(Boolean mPromptRequired) {
            this.mPromptRequired = mPromptRequired;
        }

        public void setPromptCenterText(Boolean centerText) { this.mPromptCenterText = centerText; }

        /**
         * Builds a new action from the raw text, with a fixed prefix, on each call; returns null
         * when no action was given, which callers meet as an exception inside their try blocks.
         */
        public ExecutableAction positiveAction() throws Exception {
            ExecutableAction e = null;
            if (mRawPositiveAction != null) {
                e = new ExecutableAction("" + "||||" + mRawPositiveAction);
            }
            return e;
        }

        /**
         * Identity is the prompt id alone, which is what the queue's contains and remove calls
         * rely on to avoid duplicates and find shown prompts.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) return false;
            if (!(o instanceof Prompt)) return false;
            Prompt p = (Prompt) o;
            return p.getId() == mId;
        }
    }
    //endregion
}
