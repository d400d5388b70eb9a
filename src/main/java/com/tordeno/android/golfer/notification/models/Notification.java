/*
 * Gson model of one notification that maps each listed JSON key onto a public field. The
 * social-event and survey payloads are nested model objects, and every other value, including
 * is_attending, stays a raw String.
 */
package com.tordeno.android.golfer.notification.models;

import com.google.gson.annotations.SerializedName;

public class Notification {

    @SerializedName("golfer_notification_id")
    public String notificationId;

    @SerializedName("header")
    public String header;

    @SerializedName("created_at_relative")
    public String createdAtRelative;

    @SerializedName("launcher")
    public String launcher;

    @SerializedName("json_payload")
    public NotificationSocialEvent payload;

    @SerializedName("survey_payload")
    public NotificationSurvey survey;

    @SerializedName("extra_id")
    public String extraId;

    @SerializedName("extra_type")
    public String extraType;

    @SerializedName("is_attending")
    public String isAttending;

}
