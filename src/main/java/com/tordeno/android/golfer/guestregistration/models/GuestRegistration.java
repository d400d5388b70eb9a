/*
 * Models a guest registration response mapped by Gson: feature flags, a linked feature config
 * string and the guest list. getLinkedFeatureAction turns that config string into an
 * ExecutableAction and returns null if that fails. The static helper reads the "errorMessage"
 * field from a failed Retrofit response's error body.
 */
package com.tordeno.android.golfer.guestregistration.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.ExecutableAction;
import com.tordeno.android.util.Common;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class GuestRegistration {

    @SerializedName("canAddQuickVisit")
    public boolean canAddQuickVisit;

    @SerializedName("endDateEnabled")
    public boolean endDateEnabled;

    @SerializedName("permanentEnabled")
    public boolean permanentEnabled;

    @SerializedName("linkedFeatureConfig")
    public String linkedFeatureConfig;

    @SerializedName("guests")
    public ArrayList<GuestRegistrationGuest> guests;

    @Nullable
    public ExecutableAction getLinkedFeatureAction() {
        // Any exception thrown while building the action is swallowed, so callers must be ready
        // for a null result.
        try {
            return new ExecutableAction(this.linkedFeatureConfig, true);
        } catch (Exception ignored) { }
        return null;
    }

    @NonNull
    public static String getErrorMessageFromResponseBody(Response<ResponseBody> response) {
        String bodyString;
        // Starts empty, so every failure path returns "" and the @NonNull promise holds: no error
        // body, a body Common.isStringValid rejects, an unreadable stream, malformed JSON or a
        // missing key.
        String errorMessage = "";
        try {
            if (response.errorBody() != null) {
                // OkHttp lets a body be read only once, so it is read a single time and the string
                // is reused.
                bodyString = response.errorBody().string();
                if (Common.isStringValid(bodyString)) {
                    JSONObject bodyJSON = new JSONObject(bodyString);
                    // Example: {"errorMessage":"Guest limit reached"} yields "Guest limit
                    // reached"; {} makes getString throw JSONException, and "" is returned.
                    errorMessage = bodyJSON.getString("errorMessage");
                }
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return errorMessage;
    }
}
