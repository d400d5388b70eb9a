/*
 * Gson model of a social-event payload, nested under json_payload in Notification. Every field is
 * kept as a raw String with no parsing here, including the date, the duration and flag-like keys
 * such as rsvp_required and has_replied, so callers must read the text themselves.
 */
package com.tordeno.android.golfer.notification.models;

import com.google.gson.annotations.SerializedName;

public class NotificationSocialEvent {

    @SerializedName("event_name")
    public String eventName;

    @SerializedName("event_description")
    public String eventDescription;

    @SerializedName("event_date")
    public String eventDate;

    @SerializedName("event_duration")
    public String eventDuration;

    @SerializedName("event_location")
    public String eventLocation;

    @SerializedName("attendees")
    public String attendees;

    @SerializedName("rsvp_required")
    public String rsvpRequired;

    @SerializedName("has_replied")
    public String hasReplied;

    @SerializedName("is_attending")
    public String isAttending;

}
