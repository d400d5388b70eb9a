/*
 * Holds filter criteria for guest registrations: a guest name plus access and status choices,
 * which start as an empty name and ALL.
 */
package com.tordeno.android.golfer.guestregistration.models;

public class GuestRegistrationFilter {

    public enum GuestRegistrationFilterAccess {
        ALL,
        TEMPORARY,
        PERMANENT,
    }

    public enum GuestRegistrationFilterStatus {
        ALL,
        ACTIVE,
        FUTURE,
        EXPIRED,
    }

    public String guestName = "";
    public GuestRegistrationFilterAccess filterAccess = GuestRegistrationFilterAccess.ALL;
    public GuestRegistrationFilterStatus filterStatus = GuestRegistrationFilterStatus.ALL;
}
