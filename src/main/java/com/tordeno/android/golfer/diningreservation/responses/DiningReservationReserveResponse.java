/*
 * Result of a reserve call with ids, reference codes, a success flag and error text, plus two ways
 * to get a message to show.
 */
package com.tordeno.android.golfer.diningreservation.responses;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class DiningReservationReserveResponse {

    @SerializedName("success")
    public boolean success;

    @SerializedName("errorMessage")
    public String errorMessage;

    @SerializedName("id")
    public String reserveId;

    @SerializedName("clientId")
    public String clientId;

    @SerializedName("clientReferenceCode")
    public String clientReferenceCode;

    @SerializedName("reservationReferenceCode")
    public String reservationReferenceCode;

    /**
     * Expects errorMessage to be a JSON object whose response key holds another JSON string with a
     * msg key, and returns that msg. A parse failure or a missing key is only printed and yields
     * an empty string. When Common.isStringValid rejects errorMessage, the generic apology comes
     * back instead.
     */
    public String parsedErrorMessage() {
        if (Common.isStringValid(errorMessage)) {
            // The error message is expected to be JSON; only the inner message is wanted.
            String parsedMsg = "";

            try {
                JSONObject errorObj = new JSONObject(errorMessage);
                JSONObject innerErrorObj = new JSONObject(errorObj.getString("response"));

                parsedMsg = innerErrorObj.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return parsedMsg;
        } else {
            return "Sorry, something went wrong.";
        }
    }

    /**
     * Returns the raw text without parsing, with the same apology fallback.
     */
    public String getErrorMessage() {
        if (Common.isStringValid(errorMessage)) {
            return errorMessage;
        } else {
            return "Sorry, something went wrong.";
        }
    }
}
