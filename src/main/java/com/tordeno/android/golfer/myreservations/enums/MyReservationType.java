/*
 * Names the kinds of reservation, each with a string key returned by stringValue and a short
 * English label for display. valueFromString turns a key back into a type, ignoring case, and
 * falls back to UNKNOWN. Keys are often plural or differ from the constant names, so lookups must
 * use the key: ACTIVITY is keyed "activities" and DINING_RESERVATION "sevenrooms".
 */
package com.tordeno.android.golfer.myreservations.enums;

public enum MyReservationType {
    ACTIVITY("activities"),
    ACTIVITY_WAITLIST("activities_waitlist"),
    ACTIVITY_PARTY_MEMBER("activities_party_member"),
    ACTIVITY_WAITLIST_PARTY_MEMBER("activities_waitlist_party_member"),
    CONCIERGE_RESERVATIONS("concierge_reservations"),
    CONCIERGE_RESERVATION_PARTY_MEMBERS("concierge_reservation_party_members"),
    NEWSFEED("newsfeed"),
    NEWSFEED_WAITLIST("newsfeed_waitlist"),
    NEWSFEED_PARTY_MEMBER("newsfeed_party_member"),
    NEWSFEED_WAITLIST_PARTY_MEMBER("newsfeed_waitlist_party_member"),
    DINING_RESERVATION("sevenrooms"),
    FNB("fnb"),
    BEACH_CLUB_RESERVATION("reservations"),
    GUEST_PERMANENT("guests_permanent"),
    GUEST_TEMPORARY_ACTIVE("guests_temporary_active"),
    GUEST_TEMPORARY_FUTURE("guests_temporary_future"),
    AMENITY("amenities"),
    AMENITY_PARTY_MEMBER("amenities_party_member"),
    RESORT_SUITE("resortsuite"),
    UNKNOWN("unknown");

    private String typeString;
    MyReservationType(String type) {
        typeString = type;
    }

    public String stringValue() {
        return typeString;
    }

    /**
     * Related types share one label, such as the three activity types that all give "Activity".
     * ACTIVITY_WAITLIST_PARTY_MEMBER, NEWSFEED_WAITLIST_PARTY_MEMBER, both concierge types, FNB
     * and UNKNOWN have no case, so they keep the empty string.
     */
    public String getDisplayString() {
        String retVal = "";
        switch (this) {
            case ACTIVITY:
            case ACTIVITY_WAITLIST:
            case ACTIVITY_PARTY_MEMBER:
                retVal = "Activity";
                break;
            case DINING_RESERVATION:
                retVal = "Dining";
                break;
            case GUEST_PERMANENT:
            case GUEST_TEMPORARY_ACTIVE:
            case GUEST_TEMPORARY_FUTURE:
                retVal = "Guest";
                break;
            case NEWSFEED:
            case NEWSFEED_WAITLIST:
            case NEWSFEED_PARTY_MEMBER:
                retVal = "Newsfeed";
                break;
            case BEACH_CLUB_RESERVATION:
                retVal = "Beach";
                break;
            case AMENITY:
            case AMENITY_PARTY_MEMBER:
                retVal = "Amenity";
                break;
            case RESORT_SUITE:
                retVal = "Spa Bookings";
                break;
        }
        return retVal;
    }

    /**
     * Checks the constants in declaration order and compares keys without regard to case, so
     * "Activities" gives ACTIVITY while "activity" matches nothing. A null or unmatched string
     * gives UNKNOWN, because equalsIgnoreCase returns false for null.
     */
    public static MyReservationType valueFromString(String str) {
        for(MyReservationType myReservationType : values()) {
            if (myReservationType.stringValue().equalsIgnoreCase(str)) {
                return myReservationType;
            }
        }
        return UNKNOWN;
    }
}
