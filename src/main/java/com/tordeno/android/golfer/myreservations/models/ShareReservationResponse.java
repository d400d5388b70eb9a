/*
 * Gson model for a share response: a message plus an email subject and body.
 */
package com.tordeno.android.golfer.myreservations.models;

import com.google.gson.annotations.SerializedName;

public class ShareReservationResponse {

    @SerializedName("message")
    public String message;
    @SerializedName("email_subject")
    public String emailSubject;
    @SerializedName("email_message")
    public String emailMessage;

}
