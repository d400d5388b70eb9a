/*
 * Names the actions offered on a reservation, each with a lowercase key returned by stringValue
 * and a fixed English label. valueFromString turns a key back into an action, ignoring case, and
 * falls back to UNKNOWN. The key does not always match the constant name: CALENDAR uses
 * add_to_calendar.
 */
package com.tordeno.android.golfer.myreservations.enums;

public enum MyReservationAction {
    VIEW("view"),
    CHECK_IN("check_in"),
    CANCEL("cancel"),
    EDIT("edit"),
    UPDATE_PARTY_SIZE("update_party_size"),
    UPDATE_PARTY_SIZE_WITH_ATTENDEES("update_party_size_with_attendees"),
    SHARE("share"),
    UNKNOWN("unknown"),
    CALENDAR("add_to_calendar");

    private String actionString;

    MyReservationAction(String action) {
        actionString = action;
    }

    public String stringValue() {
        return actionString;
    }

    /**
     * Each action maps to a fixed label, and UNKNOWN maps to an empty string.
     */
    public String getDisplayString(MyReservationType type) {
        String retVal = "";
        switch (this) {
            case UNKNOWN:
                retVal = "";
                break;
            case VIEW:
                retVal = "View";
                break;
            case EDIT:
                retVal = "Edit";
                break;
            case UPDATE_PARTY_SIZE:
                retVal = "Update Party Size";
                break;
            case UPDATE_PARTY_SIZE_WITH_ATTENDEES:
                retVal = "Update Attendees";
                break;
            case CHECK_IN:
                retVal = "Check In";
                break;
            case CANCEL:
                retVal = "Cancel";
                break;
            case SHARE:
                retVal = "Share";
                break;
            case CALENDAR:
                retVal = "Add to Calendar";
                break;
        }
        return retVal;
    }

    /**
     * Checks the constants in declaration order and compares keys without regard to case, so
     * "CHECK_IN" and "check_in" both give CHECK_IN. A null or unmatched string gives UNKNOWN,
     * because equalsIgnoreCase returns false for null.
     */
    public static MyReservationAction valueFromString(String str) {
        for(MyReservationAction myReservationAction : values()) {
            if (myReservationAction.stringValue().equalsIgnoreCase(str)) {
                return myReservationAction;
            }
        }
        return UNKNOWN;
    }
}
