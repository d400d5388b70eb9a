/*
 * Gson model of a session the member has booked or is waitlisted for, mapped field by field from
 * the server's snake_case keys. On top of the raw data it works out the start text shown in lists
 * and dialogs, whether the cancellation window has closed, and whether payment applies. The list
 * screen gets these in arrays and passes them to detail screens as JSON strings. It uses
 * activityId with activitySessionId to cancel a signup or waitlist entry, and waitlisted to choose
 * which.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.newsfeed.data.NewsfeedData;

import java.io.Serializable;
import java.net.URL;

public class BookedSession implements Serializable {
    @SerializedName("client_activity_id")
    public int activityId;

    @SerializedName("activity_name")
    public String activityName;

    @SerializedName("activity_description")
    public String activityDescription;

    @SerializedName("client_activity_session_id")
    public int activitySessionId;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("location")
    public String location;

    @SerializedName("start_date_local")
    public String startDateLocal;

    @SerializedName("start_time_local")
    public String startTimeLocal;

    @SerializedName("starts_at")
    public long startsAt;

    @SerializedName("end_date_local")
    public String endDateLocal;

    @SerializedName("end_time_local")
    public String endTimeLocal;

    @SerializedName("duration_minutes")
    public int durationMinutes;

    @SerializedName("info_url")
    public URL infoUrl;

    @SerializedName("info_url_title")
    public String infoUrlTitle;

    @SerializedName("info_url_button_title")
    public String infoUrlButtonTitle;

    @SerializedName("info_url_is_external")
    public boolean infoUrlIsExternal;

    @SerializedName("hide_start_datetime")
    public boolean hideStartDatetime;

    @SerializedName("hide_end_datetime")
    public boolean hideEndDatetime;

    @SerializedName("hide_spots_available")
    public boolean hideSpotsAvailable;

    @SerializedName("max_signups")
    public int maxSignups;

    @SerializedName("resource_biography")
    public String resourceBiography;

    @SerializedName("resource_avatar_url")
    public String resourceAvatarUrl;

    @SerializedName("resource_name")
    public String resourceName;

    @SerializedName("party_size")
    public int partySize;

    @SerializedName("cost")
    public String cost;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("email_address")
    public String emailAddress; //user's email address

    @SerializedName("attendees_public")
    public boolean attendeesPublic;

    @SerializedName("waitlisted")
    public boolean waitlisted;

    @SerializedName("is_newsfeed")
    public boolean isNewsfeed;

    /**
     * Gson runs the implicit no-arg constructor, so NONE stays in place when the key is absent
     * from the JSON.
     */
    @SerializedName("launch_action_id")
    public NewsfeedData.LaunchAction launchAction = NewsfeedData.LaunchAction.NONE;

    @SerializedName("launch_action_title")
    public String launchActionTitle;

    @SerializedName("show_waitlist_spot")
    public boolean showWaitlistSpot;

    /**
     * Read only by cancellationsBlocked, which treats it as epoch seconds; zero or a negative
     * value means no cutoff.
     */
    @SerializedName("cancellation_stop_time")
    private long cancellationsStopAt;

    @SerializedName("info_client_web_link_code")
    public String infoClientWebLinkCode;

    @SerializedName("info_client_web_link_name")
    public String infoClientWebLinkName;

    @SerializedName("public_roster")
    public boolean publicRosterEnabled;

    @SerializedName("activity_price_per_person")
    public Double pricePerPerson;

    @SerializedName("image_height_pixels")
    public int imageHeightPixels;

    @SerializedName("image_width_pixels")
    public int imageWidthPixels;

    @SerializedName("ordinal")
    public int ordinal;

    //from reservation
    @SerializedName("cell_identifier")
    public String cellIdentifier;

    //searched tags
    public String tags;

    /**
     * With startDateLocal D and startTimeLocal T this gives "D T", or just "D" when
     * hideStartDatetime is set; a null part prints as "null".
     */
    public String getStartDateTimeFormatted() {
        if (hideStartDatetime)
            return startDateLocal;

        return String.format("%s %s", startDateLocal, startTimeLocal);
    }

    /**
     * Compares against the current time in whole seconds. For example, a cutoff of 1000 is blocked
     * once currentTimeMillis reaches 1001000, and a cutoff of zero is never blocked. The result is
     * boxed but never null.
     */
    public Boolean cancellationsBlocked() {
        return (cancellationsStopAt > 0 && cancellationsStopAt < (System.currentTimeMillis() / 1000));
    }

    /**
     * The boxed price is null when the key is missing; that counts as no payment, as do zero and
     * negative prices.
     */
    public boolean paymentEnabled() {
        return pricePerPerson != null && pricePerPerson > 0;
    }
}
