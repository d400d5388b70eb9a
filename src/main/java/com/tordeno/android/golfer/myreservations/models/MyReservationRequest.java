/*
 * Gson request body that names an action, carries the whole reservation under "item" and
 * optionally carries an update value. The two-argument constructor leaves updateValue null. The
 * nested ActionFeedbackViewConfig holds the success and error titles and messages and a button
 * title for showing the outcome.
 */
package com.tordeno.android.golfer.myreservations.models;

import com.google.gson.annotations.SerializedName;

public class MyReservationRequest {

    @SerializedName("action")
    public String action;
    @SerializedName("item")
    public MyReservation myReservation;
    @SerializedName("update_value")
    public String updateValue;

    public MyReservationRequest(String action, MyReservation myReservation) {
        this.action = action;
        this.myReservation = myReservation;
    }

    public MyReservationRequest(String action, MyReservation myReservation, String updateValue) {
        this.action = action;
        this.myReservation = myReservation;
        this.updateValue = updateValue;
    }

    /**
     * A response-side model: success and error texts plus a button title for the result view. It
     * is not part of the request.
     */
    public static class ActionFeedbackViewConfig {
        @SerializedName("success_title")
        public String successTitle;
        @SerializedName("success_message")
        public String successMessage;
        @SerializedName("error_title")
        public String errorTitle;
        @SerializedName("error_message")
        public String errorMessage;
        @SerializedName("button_title")
        public String buttonTitle;
    }
}
