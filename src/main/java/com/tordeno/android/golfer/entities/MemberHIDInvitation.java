/*
 * Asks the member service whether the current member has an HID invitation. When there is no
 * member id, nothing is sent. A callback from the caller receives the response unchanged.
 * Otherwise a built-in handler stores a pending invitation's code in secure preferences and then
 * calls HIDMobileAccess.getInstance().
 */
package com.tordeno.android.golfer.entities;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.MemberService;
import com.tordeno.android.util.Common;
import com.tordeno.android.util.HIDMobileAccess;
import com.tordeno.android.util.SecurePreferences;

import java.io.Serializable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MemberHIDInvitation implements Serializable {
    @SerializedName("invitationCode")   public String invitationCode;
    @SerializedName("invitationStatus") public String invitationStatus;

    /**
     * Runs asynchronously through Retrofit's enqueue and returns before any response arrives, so
     * callers learn the outcome only through the callback.
     */
    public static void redeemHIDInvitation(Context context, Callback<MemberHIDInvitation> callback) {
        // With no member id there is no one to check, so the method returns without ever calling
        // the callback.
        if (Common.getMemberID(context) == null) {
            return;
        }

        // Used only by the built-in handler below, which captures it.
        SecurePreferences prefs = new SecurePreferences(
                context,
                "secure-preferences",
                "PREFERENCES_PASSWORD_PLACEHOLDER",
                true
        );

        Retrofit retrofit = Common.getRetrofit(context);
        MemberService service = retrofit.create(MemberService.class);

        Call<MemberHIDInvitation> hidCheckCall = service.hidCheck(Common.getMemberID(context));

        if (callback != null) {
            hidCheckCall.enqueue(callback);
        } else {
            hidCheckCall.enqueue(new Callback<MemberHIDInvitation>() {
                @Override
                public void onResponse(Call<MemberHIDInvitation> call, Response<MemberHIDInvitation> response) {
                    if (response.body() != null) {
                        MemberHIDInvitation invite = response.body();

                        // The code is stored only when it passes Common.isStringValid and the
                        // status is "pending" in any letter case, so "Pending" qualifies and
                        // "redeemed" does not.
                        if (Common.isStringValid(invite.invitationCode) && invite.invitationStatus.equalsIgnoreCase("pending")) {
                            prefs.put("hid_invitation_code", invite.invitationCode);
                            HIDMobileAccess.getInstance();
                        }
                    }
                }

                @Override
                public void onFailure(Call<MemberHIDInvitation> call, Throwable t) {
                    // Failures are only logged; nothing is stored and no retry is made.
                    Log.e("MemberHIDInvitation", "failed to perform hid invite check", t);
                }
            });
        }
    }
}
