/*
 * Gson data model for one bookable activity session as returned by the server. It adds derived
 * checks used by the screens: remaining spots, whether the session counts as full, whether a
 * waitlist can be joined, a combined date-time label, whether a price applies, and the linked
 * feature action. The waitlist check builds on the full check, which builds on the spot count, so
 * changing one shifts the others.
 */
package com.tordeno.android.golfer.activities;

import com.google.gson.annotations.SerializedName;
import com.tordeno.android.golfer.entities.ExecutableAction;

import java.util.ArrayList;

public class ActivitySession {
    @SerializedName("client_activity_session_id")
    public int activitySessionId;

    @SerializedName("client_activity_id")
    public int activityId;

    @SerializedName("signup_count")
    public int signupCount;

    @SerializedName("activity_name")
    public String activityName;

    @SerializedName("activity_description")
    public String activityDescription;

    @SerializedName("activity_price_confirmation_message")
    public String priceConfirmationMessage;

    @SerializedName( "reservation_resource_code")
    public String reservationResourceCode;

    @SerializedName( "resource_name")
    public String resourceName;

    @SerializedName( "resource_biography")
    public String resourceBiography;

    @SerializedName( "resource_avatar_url")
    public String resourceAvatarUrl;

    @SerializedName( "billable_minutes_per_session")
    public int billableMinutesPerSession;

    @SerializedName("day_of_month")
    public int dayOfMonth;

    @SerializedName("start_date_local")
    public String startDateLocal;

    @SerializedName( "duration_minutes")
    public int durationMinutes;

    @SerializedName( "start_time_local")
    public String startTimeLocal;

    @SerializedName( "week_ordinal")
    public int weekOrdinal;

    @SerializedName( "weekday_ordinal")
    public int weekdayOrdinal;

    @SerializedName( "in_my_activities")
    public boolean inMyActivities;

    @SerializedName("in_my_waitlist")
    public  boolean inMyWaitlist;

    @SerializedName( "max_signups")
    public int maxSignups;

    @SerializedName("enable_member_selection")
    public boolean enableMemberSelection;

    @SerializedName("enable_party_selection")
    public boolean enablePartySelection;

    @SerializedName("registration_client_form_code")
    public String registrationClientFormCode;

    @SerializedName("registration_client_form_name")
    public String registrationClientFormName;

    @SerializedName("max_party_size")
    public int maxPartySize;

    @SerializedName("party_size_selection_title")
    public String partySizeSelectionTitle;

    @SerializedName("party_size_selection_detail_text")
    public String partySizeSelectionDetail;

    @SerializedName("party_size_selection_plural_guest_text")
    public String partySizeSelectionPluralGuestText;

    @SerializedName("party_size_selection_singular_guest_text")
    public String partySizeSelectionSingularGuestText;

    /**
     * Epoch seconds: the confirm screen compares it with the current time divided by 1000 and
     * refuses the signup while this value is still ahead.
     */
    @SerializedName("signup_start_time")
    public long signupStartsAt;

    @SerializedName("is_currently_reservable")
    public boolean isCurrentlyReservable;

    @SerializedName("starts_at")
    public long startsAt;

    /**
     * Boxed so that a missing price stays null; paymentEnabled treats null and zero alike as free.
     */
    @SerializedName("activity_price_per_person")
    public Double pricePerPerson;

    @SerializedName("waitlist_enabled")
    public boolean waitlistEnabled;

    @SerializedName("waitlist_capacity")
    public int waitlistCapacity;

    @SerializedName("waitlist_count")
    public int waitlistCount;

    @SerializedName("my_cell_identifier")
    public String myCellIdentifier;

    @SerializedName("limited_registration_group_ids")
    public ArrayList<Integer> limitedRegistrationGroups;

    @SerializedName("enable_guest_selection")
    public boolean enableGuestSelection;

    @SerializedName("linked_feature_config")
    public String linkedFeatureConfig;

    @SerializedName("visual_style")
    public String visualStyle;

    @SerializedName("attendees_public")
    public boolean attendees_public;

    /**
     * Has no SerializedName, so Gson fills it from a JSON key spelled exactly tags.
     */
    public String tags;

    public boolean getIsFull() {
        // Full when exactly zero spots remain, or when a waitlist is enabled and already holds
        // anyone, even if spots are left; for example maxSignups 10 and signupCount 8 still counts
        // as full once waitlistCount is 1.
        return getSpotsLeft() == 0 || (waitlistEnabled && waitlistCount > 0);
    }

    /***
     * @return number of signups still available
     */
    public int getSpotsLeft() {return maxSignups - signupCount;}

    public boolean getIsWaitlistAvailable() {
        // Offered only to members who are not already booked, on a full session whose waitlist has
        // room; with waitlistCapacity 5 and waitlistCount 3 it is true, and at 5 of 5 it is false.
        return !inMyActivities && getIsFull() && waitlistEnabled && waitlistCount < waitlistCapacity;
    }

    public String getStartDateTimeFormatted() {
        // Joins the raw local date and time strings with one space, so a null field prints as the
        // text null.
        return String.format("%s %s", startDateLocal, startTimeLocal);
    }

    public ExecutableAction getLinkedFeatureAction() {
        ExecutableAction action = null;
        try {
            // Any exception thrown while building the action is dropped and the method returns
            // null, so callers must check for null.
            action = new ExecutableAction(this.linkedFeatureConfig, true);
        } catch (Exception e){}
        return  action;
    }

    public boolean paymentEnabled() {
        return pricePerPerson != null && pricePerPerson > 0;
    }
}
