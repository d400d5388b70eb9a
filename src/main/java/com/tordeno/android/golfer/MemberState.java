/*
 * Holds the member profile parsed from the appstate endpoint, together with static helpers that
 * cache it in secure preferences as Gson JSON under "member_state". refresh fetches and stores the
 * profile, and when shouldUpdateGroups allows it also updates "group_list" and the app's current
 * golfer groups. refreshConditionally calls refresh only when the stored timestamp is more than 15
 * minutes old, and get(Context, handler) serves the cache or refreshes first. refreshGroups
 * updates only the group list, both in preferences and in the cached state.
 */
package com.tordeno.android.golfer;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tordeno.android.application.ApplicationPS;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.SecurePreferences;
import com.tordeno.android.widget.ProgressDialogActivity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MemberState {
    @SerializedName("first_name")
    public String                 firstName;
    @SerializedName("last_name")
    public String                 lastName;
    public String                 ghin;
    @SerializedName("member_number")
    public String                 memberNumber;
    @SerializedName("avatar_path")
    public String                 avatarPath;
    @SerializedName("group_list")
    public String                 groupList;
    @SerializedName("organization_code")
    public String                 organizationCode;
    @SerializedName("membership_card_format")
    public String                 membershipCardFormat;


    /**
     * Preference key for the time of the last successful refresh, stored as a decimal string of
     * Unix seconds.
     */
    private static final String REFRESH_TIMER_KEY = "lastMemberStateRefreshTimestamp";

    /**
     * Serialises the whole object with Gson into "member_state"; any exception is swallowed, which
     * leaves the previously cached value in place.
     */
    private static void store(MemberState state, SecurePreferences sp) {
        try {

            Gson gson = new Gson();

            sp.put("member_state", gson.toJson(state));
        }
        catch (Exception ignored) {}
    }

    /**
     * True when the stored and current organization codes are both valid strings and equal, or
     * when no code is stored at all. Example: stored "A" and current "B" gives false; nothing
     * stored gives true whatever the current code is.
     */
    private static boolean shouldUpdateGroups(SecurePreferences sp) {
        return (Common.isStringValid(sp.getString("organization_code")) &&
                Common.isStringValid(ApplicationPS.getInstance().currentOrganizationCode) &&
                ApplicationPS.getInstance().currentOrganizationCode.equals(sp.getString("organization_code")))
                || sp.getString("organization_code") == null;
    }

    /**
     * get(Context, handler) sets memberState before calling run(), so run() can read the result
     * from this field.
     */
    public static abstract class MemberStateRunnable implements Runnable {
        public MemberState memberState = null;
    }

    /**
     * On a cache hit the handler runs at once on the caller's thread. On a miss it shows progress
     * if the context is a ProgressDialogActivity, refreshes, then ends progress and runs the
     * handler from the completion callback.
     */
    public static void get(Context context, MemberStateRunnable handler) {
        handler.memberState = get();

        if (handler.memberState == null) {
            // refetch member state async and run upon completion.
            if (context instanceof ProgressDialogActivity)
                ((ProgressDialogActivity)context).startProgress("Loading...");

            refresh(context, () -> {
                if (context instanceof ProgressDialogActivity)
                    ((ProgressDialogActivity)context).endProgress();

                // Reads back from the cache rather than the response, so the handler sees exactly
                // what was stored, or null if the response body was empty.
                handler.memberState = get();
                handler.run();
            });
        }
        else {
            handler.run();
        }
    }

    /**
     * Returns null when the key is missing or holds an empty string; otherwise parses the cached
     * JSON.
     */
    public static MemberState get() {
        SecurePreferences sp = new SecurePreferences(ApplicationPS.getInstance(), "secure-preferences", "<secure-preferences-password>", true);

        String raw = sp.containsKey("member_state") ? sp.getString("member_state") : null;

        if (raw != null && !raw.isEmpty()) {
            return new Gson().fromJson(raw, MemberState.class);
        }
        else {
            return null;
        }
    }

    /**
     * The request is enqueued and the method returns at once. A non-null body is stored and
     * stamped with the refresh time; completionHandler runs after any response, including an empty
     * body, but not from onFailure.
     */
    public static void refresh(Context context, final Runnable completionHandler) {
        final SecurePreferences sp = new SecurePreferences(context, "secure-preferences", "<secure-preferences-password>", true);
        final Retrofit retrofit = Common.getRetrofit(context);
        final MemberService memberService = retrofit.create(MemberService.class);

        memberService.loadMemberState(Common.getMemberID(context)).enqueue(new Callback<MemberState>() {
            @Override
            public void onResponse(@NonNull Call<MemberState> call, @NonNull Response<MemberState> response) {
                if (response.body() != null) {
                    MemberState memberState = response.body();

                    // Groups are updated before the state is stored, and only when the
                    // organization check passes.
                    if (MemberState.shouldUpdateGroups(sp)) {
                        // "group_list" is written even when the value is empty or null; only the
                        // app-level group update needs a valid string.
                        sp.put("group_list", memberState.groupList);
                        if (Common.isStringValid(memberState.groupList)) {
                            ApplicationPS.getInstance().setCurrentGolferGroups(context, memberState.groupList);
                        }
                    }

                    MemberState.store(memberState, sp);

                    // The timestamp is in seconds, the unit refreshConditionally compares against.
                    long now = System.currentTimeMillis() / 1000L;
                    sp.put(MemberState.REFRESH_TIMER_KEY, Long.toString(now));
                }

                if (completionHandler != null)
                    completionHandler.run();
            }

            @Override
            public void onFailure(@NonNull Call<MemberState> call, @NonNull Throwable t) {
                Log.e("MemberState", "failed to get member state", t);
            }
        });
    }

    /**
     * When shouldUpdateGroups is false, no request is made and completionHandler is not called.
     */
    public static void refreshGroups(Context context, final Runnable completionHandler) {
        final SecurePreferences sp = new SecurePreferences(context, "secure-preferences", "<secure-preferences-password>", true);

        if (MemberState.shouldUpdateGroups(sp)) {
            final Retrofit retrofit = Common.getRetrofit(context);
            final MemberService memberService = retrofit.create(MemberService.class);

            memberService.loadMemberGroups(Common.getMemberID(context)).enqueue(new Callback<HashMap<String, String>>() {
                @Override
                public void onResponse(@NonNull Call<HashMap<String, String>> call, @NonNull Response<HashMap<String, String>> response) {
                    if (response.body() != null) {
                        HashMap<String, String> data = response.body();
                        String groupList = data.get("group_list");
                        sp.put("group_list", groupList);
                        if (Common.isStringValid(groupList)) {
                            ApplicationPS.getInstance().setCurrentGolferGroups(context, groupList);
                        }

                        // Patches only groupList in the cached state; if nothing is cached yet, no
                        // state is stored.
                        MemberState memberState = MemberState.get();

                        if (memberState != null) {
                            memberState.groupList = groupList;
                            MemberState.store(memberState, sp);
                        }
                    }

                    if (completionHandler != null)
                        completionHandler.run();
                }

                @Override
                public void onFailure(@NonNull Call<HashMap<String, String>> call, @NonNull Throwable t) {

                }
            });
        }
    }

    /**
     * A missing timestamp reads as "0", so the first call always refreshes. Example: last refresh
     * at 1000, delay 900: now 1901 triggers a refresh and returns true, now 1900 returns false
     * because the test is strict. The timestamp changes only after a successful response, so calls
     * made before that response each start a new request.
     */
    public static boolean refreshConditionally(Context context) {
        SecurePreferences sp = new SecurePreferences(context, "secure-preferences", "<secure-preferences-password>", true);
        String timestampString = sp.containsKey(REFRESH_TIMER_KEY) ? sp.getString(REFRESH_TIMER_KEY) : "0";
        long lastRefreshTimestamp = Long.parseLong(timestampString);

        long now = System.currentTimeMillis() / 1000L;

        long refreshDelay = 15L * 60L;

        if (now > lastRefreshTimestamp + refreshDelay) {
            // refresh in the background, VERY quietly
            MemberState.refresh(context, null);

            return true;
        }
        else {
            return false;
        }
    }
}
