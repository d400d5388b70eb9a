/*
 * Holds one newsfeed entry as Gson maps it from JSON, and works out a few facts from the raw
 * fields: whether payment applies, whether cancellation is still allowed, and which action the
 * linked-feature config stands for. Fields start with defaults through their initializers, so keys
 * missing from the JSON keep those values. A booked session can also be turned into an entry by
 * the static factory, which copies the session's display and status fields and leaves the rest at
 * their defaults. Implements Serializable so a whole entry can be passed as one object.
 */
package com.tordeno.android.golfer.newsfeed.data;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.activities.BookedSession;
import com.tordeno.android.golfer.entities.ExecutableAction;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewsfeedData implements Serializable {

    public enum LaunchAction {
        @SerializedName("1") NONE(1),
        @SerializedName("2") REGISTRATION_FORM(2),
        @SerializedName("3") PHONE_NUMBER(3),
        @SerializedName("4") EMAIL_ADDRESS(4),
        @SerializedName("5") SIMPLE_RESERVATION(5),
        @SerializedName("6") LINKED_FEATURE(6);

        /**
         * Raw map from the boxed int value to its constant, filled once in the static block below;
         * enum constants are built before that block runs, so values() is complete when it loops.
         */
        private static Map map = new HashMap();

        static {
            for (LaunchAction action: values()) {
                map.put(action.value, action);
            }
        }

        private int value;
        LaunchAction(int value) {
            this.value = value;
        }
        /**
         * Overloads the compiler-made valueOf(String); an int with no matching constant, such as 7
         * or 0, gets null from the map, not an exception.
         */
        public static LaunchAction valueOf(int value) {
            return (LaunchAction) map.get(value);
        }
        public int getValue() {
            return this.value;
        }
    }

    @SerializedName("id")
    public int newsfeedId = 0;

    @SerializedName("announcement_datetime")
    public int announcementDatetime = 0;

    @SerializedName("name")
    public String name = null;

    @SerializedName("description")
    public String description = null;

    @SerializedName("info_url_title")
    public String infoUrlTitle = null;

    @SerializedName("info_url")
    public URL infoUrl = null;

    @SerializedName("info_url_is_external")
    public boolean infoUrlIsExternal = false;

    @SerializedName("info_url_button_title")
    public String infoUrlButtonTitle = null;

    @SerializedName("info_client_web_link_name")
    public String infoClientWebLinkName = null;

    @SerializedName("info_client_web_link_code")
    public String infoClientWebLinkCode = null;

    @SerializedName("linked_feature_config")
    public String linkedFeatureConfig;

    @SerializedName("starts_at")
    public int startsAt = 0;

    @SerializedName("ends_at")
    public int endsAt = 0;

    @SerializedName("activity_price_per_person")
    public Double pricePerPerson;

    @SerializedName("activity_price_confirmation_message")
    public String priceConfirmationMessage;

    /**
     * True only for a positive price: a missing price (null) or 0.0 gives false, and 12.5 gives
     * true.
     */
    public boolean paymentEnabled() {
        return (pricePerPerson != null && pricePerPerson > 0);
    }

    @SerializedName("is_reservable")
    public boolean isReservable = false;

    @SerializedName("reservation_resource_code")
    public String reservationResourceCode = null;

    @SerializedName("max_party_size")
    public int maxPartySize = 0;

    @SerializedName("is_announcement")
    public boolean isAnnouncement = false;

    @SerializedName("location")
    public String location = null;

    @SerializedName("phone_number")
    public String phoneNumber = null;

    @SerializedName("email_address")
    public String emailAddress = null;

    @SerializedName("tags")
    public String tags = null;

    @SerializedName("limited_registration_group_ids")
    public ArrayList<Integer> limitedRegistrationGroups;

    @SerializedName("waitlist_enabled")
    public boolean waitlistEnabled = false;

    @SerializedName("waitlist_count")
    public int waitlistCount = 0;

    @SerializedName("waitlist_capacity")
    public int waitlistCapacity = 0;

    @SerializedName("public_roster")
    public boolean publicRosterEnabled = false;

    @SerializedName("max_signups")
    public int maxSignups = 0;

    @SerializedName("signup_start_time")
    public long signupStartsAt;

    /**
     * Private and read only by cancellationsBlocked, which treats it as epoch seconds and treats 0
     * as "no cutoff".
     */
    @SerializedName("cancellation_stop_time")
    private long cancellationsStopAt;

    @SerializedName("golfer_registration_count")
    public int registrationCount = 0;

    @SerializedName("signup_count")
    public int signupCount = 0;

    /**
     * Stays NONE when the JSON has no launch_action_id key, because Gson keeps the initializer
     * value for absent keys.
     */
    @SerializedName("launch_action_id")
    public LaunchAction launchAction = LaunchAction.NONE;

    @SerializedName("launch_action_title")
    public String launchActionTitle = null;

    @SerializedName("registration_client_form_code")
    public String registrationClientFormCode = null;

    @SerializedName("registration_client_form_name")
    public String registrationClientFormName = null;

    @SerializedName("enable_guest_selection")
    public boolean enableGuestSelection = false;

    @SerializedName("enable_member_selection")
    public boolean enableMemberSelection = false;

    @SerializedName("tagline")
    public String tagline;

    @SerializedName("image_url")
    public String imageUrl = null;

    @SerializedName("image_height_pixels")
    public int imageHeightPixels = 0;

    @SerializedName("image_width_pixels")
    public int imageWidthPixels = 0;

    @SerializedName("is_golfer_registered")
    public boolean isRegistered = false;

    @SerializedName("in_my_waitlist")
    public boolean inMyWaitlist = false;

    @SerializedName("in_my_activities")
    public boolean inMyActivities = false;

    @SerializedName("my_cell_identifier")
    public String myCellIdentifier;

    @SerializedName("hide_datetime")
    public boolean hideDatetime;

    @SerializedName("start_date_local")
    public String startDateLocal;

    @SerializedName("end_date_local")
    public String endDateLocal;

    @SerializedName("client_activity_id")
    public int clientActivityId;

    @SerializedName("duration_minutes")
    public int durationMinutes;

    @SerializedName("cost")
    public String cost;

    @SerializedName("required_lead_time_minutes")
    public int requiredLeadTimeMinutes;

    @SerializedName("start_time_local")
    public String startTimeLocal;

    @SerializedName("end_time_local")
    public String endTimeLocal;

    @SerializedName("hide_spots_available")
    public boolean hideSpotsAvailable;

    @SerializedName("hide_end_datetime")
    public boolean hideEndDatetime;

    @SerializedName("hide_start_datetime")
    public boolean hideStartDatetime;

    @SerializedName("enable_party_selection")
    public boolean partySelectionEnabled;

    @SerializedName("party_size_selection_title")
    public String partySizeSelectionTitle;

    @SerializedName("party_size_selection_detail_text")
    public String partySizeSelectionDetail;

    @SerializedName("party_size_selection_singular_guest_text")
    public String partySizeSelectionSingularGuestText;

    @SerializedName("party_size_selection_plural_guest_text")
    public String partySizeSelectionPluralGuestText;

    @SerializedName("required_lead_time_is_after_start")
    public boolean requiredLeadTimeIsAfterStart;

    @SerializedName("announcement_time_local")
    public String announcementTimeLocal;

    @SerializedName("announcement_date_local")
    public String announcementDateLocal;

    /**
     * Compares the cutoff with the current time in whole seconds. With a cutoff of 1000 and a
     * current time of 1500 it returns true; a cutoff of 0 always returns false. Returns a boxed
     * Boolean, but it is never null.
     */
    public Boolean cancellationsBlocked() {
        return (cancellationsStopAt > 0 && cancellationsStopAt < System.currentTimeMillis() / 1000L);
    }

    /**
     * The user must hold the entry either as a booking or on the waitlist, and the cancellation
     * cutoff must not have passed.
     */
    public boolean canCancelReservation() {
        return (inMyActivities || inMyWaitlist) && !cancellationsBlocked();
    }

    /**
     * Builds an entry from a booked session for screens that expect NewsfeedData. Fields not set
     * here keep their defaults: cancellationsStopAt stays 0, so cancellationsBlocked() is false,
     * and isReservable and maxPartySize stay false and 0.
     */
    public static NewsfeedData getNewsfeedDataWithBookedSession(BookedSession session) {
        NewsfeedData data = new NewsfeedData();
        data.newsfeedId = session.activitySessionId;
        data.clientActivityId = session.activityId;
        data.tags = session.tags;
        data.name = session.activityName;
        data.description = session.activityDescription;
        data.infoClientWebLinkName = session.infoClientWebLinkName;
        data.infoClientWebLinkCode = session.infoClientWebLinkCode;
        data.infoUrlTitle = session.infoUrlTitle;
        data.infoUrlButtonTitle = session.infoUrlButtonTitle;
        data.infoUrl = session.infoUrl;
        data.infoUrlIsExternal = session.infoUrlIsExternal;
        data.startsAt = (int) session.startsAt;
        data.startDateLocal = session.startDateLocal;
        data.startTimeLocal = session.startTimeLocal;
        data.endDateLocal = session.endDateLocal;
        data.endTimeLocal = session.endTimeLocal;
        data.durationMinutes = session.durationMinutes;
        data.publicRosterEnabled = session.publicRosterEnabled;
        // Exactly one of these two flags is set, so canCancelReservation() is true for every entry
        // built here.
        data.inMyActivities = !session.waitlisted;
        data.inMyWaitlist = session.waitlisted;
        data.myCellIdentifier = session.cellIdentifier;

        data.imageUrl = session.imageUrl;
        data.imageHeightPixels = session.imageHeightPixels;
        data.imageWidthPixels = session.imageWidthPixels;

        data.cost = session.cost;
        data.location = session.location;
        data.phoneNumber = session.phoneNumber;
        data.emailAddress = session.emailAddress;

        data.launchActionTitle = session.launchActionTitle;
        data.launchAction = session.launchAction;

        data.hideSpotsAvailable = session.hideSpotsAvailable;
        data.hideEndDatetime = session.hideEndDatetime;
        data.hideStartDatetime = session.hideStartDatetime;

        return data;
    }

    /**
     * Returns null when the config is null or empty. Otherwise it prefixes the config with "||"
     * and passes it to ExecutableAction; any exception from that constructor also gives null, so
     * callers must handle null.
     */
    public ExecutableAction linkedFeatureAction() {
        if (linkedFeatureConfig == null || linkedFeatureConfig.length() == 0) return null;
        try {
            return new ExecutableAction(String.format("||%s", this.linkedFeatureConfig));
        } catch (Exception exception) {
            return null;
        }
    }
}
